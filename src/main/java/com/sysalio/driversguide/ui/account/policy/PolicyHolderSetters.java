/*
 * Lets callers outside the class fill PolicyAcceptanceFragment's two managers: setPolicySettings
 * assigns accountManager and setDriverState assigns policyManager, each replacing any earlier
 * value.
 */
package com.sysalio.driversguide.ui.account.policy;

import com.sysalio.driversguide.account.AccountManager;
import com.sysalio.driversguide.account.PrivacyConsentManager;

/**
 * Static setters for the injected fields of {@link PolicyAcceptanceFragment}.
 */
public final class PolicyHolderSetters {

  public static void setPolicySettings(PolicyAcceptanceFragment holder, AccountManager setion) {
    holder.accountManager = setion;
  }

  public static void setDriverState(PolicyAcceptanceFragment holder, PrivacyConsentManager setion) {
    holder.policyManager = setion;
  }
}
