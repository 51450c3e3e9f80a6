/*
 * Hosts the splash fragment in a single-fragment activity. On creation it copies a VIN extra from
 * the launching intent into the shared VinHolder. It also forwards the analytics screen's OK
 * result to the splash fragment so that routing can continue.
 */
package com.sysalio.driversguide.ui.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.sysalio.driversguide.FragmentNavigator;
import com.sysalio.driversguide.SingleFragmentActivity;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.ui.newownersmanual.vin.VinHolder;
import com.sysalio.driversguide.util.DeviceUtils;

/**
 * Initial app display activity hosting the splash fragment.
 */
public class SplashActivity extends SingleFragmentActivity {

    /**
     * Creates a new intent.
     *
     * @param context The current context
     * @return A new Intent object
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, SplashActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for the analytics request code continues the routing; any other result
        // is ignored here.
        if (requestCode == SplashFragment.REQUEST_CODE_ANALYTICS
                && resultCode == RESULT_OK) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // The fragment is looked up by container id because the activity keeps no reference to
            // it; the instanceof check guards the cast.
            if (fragment != null && fragment instanceof SplashFragment) {
                ((SplashFragment)fragment).onLegalDisclaimerDone();
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().hasExtra("VIN")) {
            // The VIN is stored before the fragment's screens are built, so code reading VinHolder
            // later in the flow can see it.
            VinHolder.getInstance().setVin(getIntent().getStringExtra("VIN"));
        }

        DeviceUtils.makeStatusBarTransparent(this);
    }

    @Override
    protected boolean isFeedbackEnabled() {
        return false;
    }

    @Override
    protected Fragment createFragment() {
        // The activity passes itself as the navigator, so it must implement FragmentNavigator or
        // this cast throws ClassCastException.
        return SplashFragment.newInstance((FragmentNavigator) this);
    }
}
