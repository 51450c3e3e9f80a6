/*
 * Hosts the manual setup screen in a single-fragment activity. Callers build the launch intent
 * with newIntent, passing a VIN and manual metadata, or with newMigrationIntent. createFragment
 * reads those extras back and picks the matching ManualSetupFragment factory.
 */
package com.sysalio.driversguide.ui.manualsetup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.sysalio.driversguide.SingleFragmentActivity2;
import com.sysalio.driversguide.model.data.ManualMetadata;
import com.sysalio.driversguide.util.DeviceUtils;

public class ManualSetupActivity extends SingleFragmentActivity2 {
    @Override
    protected boolean isFeedbackEnabled() {
        // Turns off the base activity's feedback option for this screen.
        return false;
    }

    @Override
    protected Fragment createFragment() {
        Intent intent = getIntent();
        String vin = intent.getStringExtra(VIN);
        ManualMetadata manualMetadata = (ManualMetadata) intent.getSerializableExtra(MANUAL_METADATA);
        // Defaults to false, so intents built by newIntent take the normal path.
        boolean migration = intent.getBooleanExtra(MIGRATION, false);

        Fragment fragment;
        // A migration intent carries no VIN or metadata, so this path ignores them.
        if (migration)
            fragment = ManualSetupFragment.newMigrationInstance();
        else
            fragment = ManualSetupFragment.newInstance(vin, manualMetadata);
        return fragment;
    }

    /**
     * Extra keys carry the class name as a prefix, which keeps them apart from other extras in the
     * intent.
     */
    private static final String VIN = "ManualSetupActivity.vin";
    private static final String MANUAL_METADATA = "ManualSetupActivity.manualMetadata";
    private static final String MIGRATION = "ManualSetupActivity.Migration";

    public static Intent newIntent(Context context, String vin, ManualMetadata manualMetadata) {
        Intent intent = new Intent(context, ManualSetupActivity.class);
        intent.putExtra(VIN, vin);
        intent.putExtra(MANUAL_METADATA, manualMetadata);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only tablets get a transparent status bar; phones keep the default.
        if (DeviceUtils.isTablet(this)) {
            DeviceUtils.makeStatusBarTransparent(this);
        }
    }

    public static Intent newMigrationIntent(Context context) {
        Intent intent = new Intent(context, ManualSetupActivity.class);
        intent.putExtra(MIGRATION, true);
        return intent;
    }
}
