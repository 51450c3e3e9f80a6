/*
 * Lets callers outside the class fill PolicyAcceptanceViewModel's two managers: setAccountSettings
 * assigns accountManager and setAccountDriverState assigns policyManager, each replacing any
 * earlier value.
 */
package com.sysalio.driversguide.ui.account.policy;

import com.sysalio.driversguide.account.AccountManager;
import com.sysalio.driversguide.account.PrivacyConsentManager;

/**
 * Static setters for the injected fields of {@link PolicyAcceptanceViewModel}.
 */
public final class PolicyStateSetters {

  public static void setAccountSettings(PolicyAcceptanceViewModel holder, AccountManager setion) {
    holder.accountManager = setion;
  }

  public static void setAccountDriverState(PolicyAcceptanceViewModel holder, PrivacyConsentManager setion) {
    holder.policyManager = setion;
  }
}
