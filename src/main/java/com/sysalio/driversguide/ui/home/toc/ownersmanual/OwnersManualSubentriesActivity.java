/*
 * Opens the owners manual subentry screen: newIntent packs a link target, an entry uid and a
 * NavSection into extras, and createFragment unpacks the target and uid into a new
 * OwnersManualSubentriesFragment.
 */
package com.sysalio.driversguide.ui.home.toc.ownersmanual;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.sysalio.driversguide.SingleFragmentActivity2;
import com.sysalio.driversguide.analytics.NavSection;
import com.sysalio.driversguide.model.data.ManualEntry;
import com.sysalio.driversguide.model.data.ManualLink;

public class OwnersManualSubentriesActivity extends SingleFragmentActivity2 {

    public static Intent newIntent(Context context, ManualLink manualLink,
                                   ManualEntry manualEntry, NavSection navSection) {
        Intent intent = new Intent(context, OwnersManualSubentriesActivity.class);
        // Keys here must match those read in createFragment and stored by the fragment's
        // newInstance.
        intent.putExtra("manual_link_target", manualLink.getTarget());
        intent.putExtra("manual_entry_uid", manualEntry.getUid());
        intent.putExtra("content_group", navSection);
        return intent;
    }

    @Override
    protected Fragment createFragment() {
        // A missing uid extra becomes -1, which is passed on to the fragment unchanged.
        return OwnersManualSubentriesFragment.newInstance(
                getIntent().getStringExtra("manual_link_target"),
                getIntent().getIntExtra("manual_entry_uid", -1)
        );
    }
}
