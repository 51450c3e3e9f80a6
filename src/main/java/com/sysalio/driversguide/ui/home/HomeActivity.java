/*
 * Hosts the home screen in a single-fragment activity. createFragment picks the HomeFragment
 * factory by whether the launching intent carries a VIN list under the video-migration key, which
 * createIntentWithVins puts there. After a restore, the activity hands itself back to the fragment
 * as navigator, because a recreated fragment loses the navigator its factory set. Results with
 * request code 1 and RESULT_OK go to a GarageFragment when that is what the container holds. On
 * BMW or BMWi tablets the status bar takes the home color.
 */
package com.sysalio.driversguide.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.sysalio.driversguide.Brands;
import com.sysalio.driversguide.SingleFragmentActivity;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.model.data.Brand;
import com.sysalio.driversguide.ui.garage.GarageFragment;
import com.sysalio.driversguide.util.DeviceUtils;

import java.util.ArrayList;

public class HomeActivity extends SingleFragmentActivity {

    @Override
    protected boolean isFeedbackEnabled() {
        return false;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, HomeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // HomeFragment.updateStatusBar applies the same brand and tablet rule on every onStart.
        if ((Brands.defaultBrand == Brand.BMW || Brands.defaultBrand == Brand.BMWi) && DeviceUtils.isTablet((Context) this)) {
            DeviceUtils.setStatusBarColor(this, androidx.core.content.ContextCompat.getColor(this, R.color.home_status_bar_color));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with RESULT_OK is the video migration's answer to the garage shown here.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (requestCode == 1 && resultCode == android.app.Activity.RESULT_OK && fragment instanceof GarageFragment) {
            ((GarageFragment) fragment).startVideoMigration();
        }
        // The base class still receives every result, including the one forwarded to the garage.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof HomeFragment) {
            ((HomeFragment) fragment).setNavigator(this);
        }
    }

    @Override
    protected Fragment createFragment() {
        // Null when the activity was started through plain createIntent.
        ArrayList<String> vinsToUpdate = getIntent().getStringArrayListExtra(HomeFragment.VIDEO_MIGRATION_VINS_TO_UPDATE_KEY);
        if (vinsToUpdate != null) {
            return HomeFragment.newInstanceWithVins(vinsToUpdate, this);
        } else {
            return HomeFragment.newInstance(this);
        }
    }

    public static Intent createIntentWithVins(Context context, ArrayList<String> vinsToUpdate) {
        Intent intent = createIntent(context);
        intent.putStringArrayListExtra(HomeFragment.VIDEO_MIGRATION_VINS_TO_UPDATE_KEY, vinsToUpdate);
        return intent;
    }
}
