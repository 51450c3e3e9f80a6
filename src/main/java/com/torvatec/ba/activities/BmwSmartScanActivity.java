/*
 * SmartScan screen for the BMW brand; the only thing it adds is a null screen name.
 */
package com.torvatec.ba.activities;

import com.torvatec.ba.common.activities.BaseFragmentActivity;

/**
 * Bmw specific smartscan activity.
 */
public class BmwSmartScanActivity extends BaseFragmentActivity {

  @Override
  protected String getScreenName() {
    return null;
  }
}
