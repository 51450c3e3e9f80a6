package com.sysalio.driversguide.ui.garage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.SingleFragmentActivity;

import java.util.ArrayList;

/**
 * Class to hold single instance of {@link GarageFragment}.
 */
public class GarageActivity extends SingleFragmentActivity {

    /**
     * Returns an intent to be used to start the {@link GarageActivity}.
     */
    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, GarageActivity.class);
    }

    /**
     * Returns an intent to be used to start the {@link GarageActivity}.
     */
    public static Intent newIntent(Context packageContext, boolean showBackButton) {
        Intent intent = newIntent(packageContext);
        intent.putExtra("show_back_button", showBackButton);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 with RESULT_OK is the only case that starts video migration.
        if (requestCode == 1
                && resultCode == Activity.RESULT_OK) {
            // Get our Garage fragment
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // The instanceof check also rejects null, so the null test is redundant but harmless.
            if (fragment != null && fragment instanceof GarageFragment) {
                // And start video migration procedure
                ((GarageFragment) fragment).startVideoMigration();
            }
        }

        // Called after the migration start, so the base handling runs last.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected Fragment createFragment() {
        ArrayList<String> vins2Migrate = getIntent()
                .getStringArrayListExtra("video_migration_vins_to_update");

        // If we have any vins to migrate, the fragment is created for the migration
        if (vins2Migrate != null) {
            return GarageFragment.newMigrationInstance(vins2Migrate, this);
        }

        // The back button is shown by default when the extra is absent.
        boolean showBackButton = getIntent().getBooleanExtra("show_back_button", true);
        return GarageFragment.newInstance(showBackButton, this);
    }

    @Override
    protected boolean shouldTransition() {
        return false;
    }
}
