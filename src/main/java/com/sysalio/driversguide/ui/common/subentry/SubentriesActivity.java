/*
 * Hosts a single SubentryFragment for one manual link and table-of-contents section. Callers build
 * the launch intent with createIntent, which stores both values as serializable extras. onCreate
 * reads the section, and createFragment reads the link and passes both to
 * SubentryFragment.newInstance.
 */
package com.sysalio.driversguide.ui.common.subentry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.sysalio.driversguide.SingleFragmentActivity2;
import com.sysalio.driversguide.model.data.ManualLink;
import com.sysalio.driversguide.ui.home.toc.TocSection;

public class SubentriesActivity extends SingleFragmentActivity2 {

  private static String EXTRA_MANUAL_LINK = "manual_link";
  private static String EXTRA_ITEM_TYPE = "table_of_contents_item_type";

  private TocSection itemType;

  public static Intent createIntent(Context context, ManualLink link, TocSection type) {
    Intent intent = new Intent(context, SubentriesActivity.class);
    intent.putExtra(EXTRA_MANUAL_LINK, link);
    intent.putExtra(EXTRA_ITEM_TYPE, type);

    return intent;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Read before super.onCreate so that itemType is already set if the superclass creates the
    // fragment during its own onCreate.
    itemType = (TocSection) getIntent().getSerializableExtra(EXTRA_ITEM_TYPE);

    super.onCreate(savedInstanceState);
  }

  @Override
  protected Fragment createFragment() {
    return SubentryFragment.newInstance((ManualLink) getIntent().getSerializableExtra(EXTRA_MANUAL_LINK), itemType);
  }
}
