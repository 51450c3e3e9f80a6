/*
 * Detailed items screen for the BMW brand. It fills in the shared activity's factory hooks with
 * the BMW quick guide, search, bookmarks, detailed items and SmartScan info fragments, and with
 * BmwMainActivity as the main screen. Each factory call returns a fresh instance.
 */
package com.torvatec.ba.activities;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.torvatec.ba.common.R;
import com.torvatec.ba.common.activities.BaseDetailedItemsActivity;
import com.torvatec.ba.fragments.BmwBookmarkFragment;
import com.torvatec.ba.fragments.BmwDetailedItemsFragment;
import com.torvatec.ba.fragments.BmwQuickGuideFragment;
import com.torvatec.ba.fragments.BmwSearchFragment;
import com.torvatec.ba.fragments.BmwSmartScanInfoFragment;

/**
 * BMW specific detailed items activity that supplies the BMW fragments.
 */
public class BmwDetailedItemsActivity extends BaseDetailedItemsActivity {

  /**
   * This layout id comes from the shared library's R class, which is the one imported here, not
   * from the app's own R that the other BMW activities use.
   */
  @Override
  protected int getLayoutId() {
    return R.layout.activity_detailed_items;
  }


  @Override
  protected Fragment createQuickGuideFragment() {
    return new BmwQuickGuideFragment();
  }


  @Override
  protected Fragment createSearchFragment() {
    return new BmwSearchFragment();
  }


  @Override
  protected Fragment createBookmarksFragment() {
    return new BmwBookmarkFragment();
  }


  @Override
  protected Fragment createDetailedItemsFragment() {
    return new BmwDetailedItemsFragment();
  }


  @Override
  protected Fragment createSMSInfoFragment() {
    return new BmwSmartScanInfoFragment();
  }


  @Override
  protected Activity createMainActivity() {
    return new BmwMainActivity();
  }

}
