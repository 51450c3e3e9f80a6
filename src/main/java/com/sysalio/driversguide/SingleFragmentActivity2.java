package com.sysalio.driversguide;

import android.os.Bundle;

import androidx.appcompat.app.a;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.m_2;
import androidx.fragment.app.t;

import com.sysalio.driversguide.china.R;

public abstract class SingleFragmentActivity2 extends BaseActivity {

    // Up navigation closes the activity.
    @Override
    public boolean o() {
        finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DataBindingUtil.setContentView(this, R.layout.activity_single_fragment);

        m_2 fragmentManager = i();
        Fragment fragment = fragmentManager.a(R.id.fragment_container);
        // After recreation the fragment manager has already restored the fragment, so a new one is
        // only added the first time.
        if (fragment == null) {
            fragment = createFragment();
            t fragmentTransaction = fragmentManager.b();
            fragmentTransaction.a(R.id.fragment_container, fragment);
            fragmentTransaction.a();
        }

        a actionBar = m();
        // Up is shown only when a subclass asks for it, and o() then closes the activity.
        if (actionBar != null && showUpButton()) {
          actionBar.e(true);
          actionBar.d(true);
        }
    }

    protected abstract Fragment createFragment();

    protected boolean showUpButton() { return false; }
}
