/*
 * Hosts the policy details screen: createFragment reads the policy text from the launching
 * intent's extras under EXTRA_PRIVACY_POLICY_BODY and hands it to PolicyDetailsFragment.
 */
package com.sysalio.driversguide.ui.home.imprint.privacypolicy;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.sysalio.driversguide.SingleFragmentActivity;
import com.sysalio.driversguide.ui.account.policy.PolicyDetailsFragment;

public class PolicyDetailsActivity extends SingleFragmentActivity {

  public static String EXTRA_PRIVACY_POLICY_BODY = "PRIVACY_POLICY_BODY";

  @Override
  protected boolean isFeedbackEnabled() {
    return false;
  }

  @Override
  protected Fragment createFragment() {
    Bundle args = getIntent().getExtras();

    String body = "";
    if (args != null) {
      body = args.getString(EXTRA_PRIVACY_POLICY_BODY);
    }

    // getString returns null for an absent key, so a missing bundle and a missing key both give an
    // empty body.
    return PolicyDetailsFragment.newInstance(this, body != null ? body : "");
  }
}
