/*
 * Activity that hosts one fragment from createFragment() in a fixed container and can show an up
 * button. Subclasses choose toolbar use, the up button and back behaviour through small
 * overridable hooks.
 */
package com.sysalio.driversguide;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sysalio.driversguide.china.R;

public abstract class SingleFragmentActivity2 extends BaseActivity {

    // Up navigation closes the activity; where the fragment handles back instead, up goes to it as back.
    @Override
    public boolean onSupportNavigateUp() {
        if (!finishOnBack()) {
            onBackPressed();
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DataBindingUtil.setContentView(this, R.layout.activity_single_fragment);

        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);
        // After recreation the fragment manager restores the earlier fragment, so a new one is
        // made only when the container is empty; this avoids a second copy.
        if (fragment == null) {
            fragment = createFragment();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, fragment);
            fragmentTransaction.commit();
        }

        ActionBar actionBar = getSupportActionBar();
        // Up is shown only when a subclass asks for it, and onSupportNavigateUp() then closes the activity.
        if (actionBar != null && hasToolbar() && showUpButton()) {
          actionBar.setDisplayShowHomeEnabled(true);
          actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    protected abstract Fragment createFragment();

    protected boolean showUpButton() { return false; }

    /**
     * The default finishes as a side effect and returns true, so onSupportNavigateUp() skips
     * onBackPressed(). An override that returns false sends up through the back-press stream
     * instead.
     */
    protected boolean finishOnBack() { finish(); return true; }

    protected boolean hasToolbar() { return true; }
}
