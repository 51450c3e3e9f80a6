/*
 * Each static setter stores one dependency reference into the matching field of the given
 * SplashFragment, without checks. A later call replaces the earlier value.
 */
package com.sysalio.driversguide.ui.splash;

import com.sysalio.driversguide.account.AccountManager;
import com.sysalio.driversguide.account.PrivacyConsentManager;
import com.sysalio.driversguide.account.TokenStore;
import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.core.SessionTag;
import com.sysalio.driversguide.net.VehicleInfoLoader;
import com.sysalio.driversguide.database.batch.AppPreferences;
import com.sysalio.driversguide.manual.CustomerStore;
import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.ui.newownersmanual.vin.ManualNavigator;

/**
 * Assigns the dependencies of SplashFragment. These setters have to run before onCreate() uses the
 * repositories, managers and tracker. The fields are package-private so these setters can reach
 * them without reflection.
 */
public final class SplashFragmentInjector {
  /**
   * Passed into NewOwnersManualViewModel when the new owners manual view is built.
   */
  public static void injectAnalyticsTracker(SplashFragment instance, AnalyticsTracker2 analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  /**
   * The URL is parsed when the register button is clicked, so it has to be set before that
   * click.
   */
  public static void injectRegisterUrl(SplashFragment instance, String registerUrl) {
    instance.registerUrl = registerUrl;
  }

  /**
   * Read by navigateNext and onLegalDisclaimerDone, and passed into LegalDisclaimerViewModel.
   */
  public static void injectPreferences(SplashFragment instance,
      AppPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectMetadataLoader(SplashFragment instance,
      VehicleInfoLoader metadataLoader) {
    // Used by the image migration in onCreate and by the new owners manual view model.
    instance.metadataLoader = metadataLoader;
  }

  public static void injectManualRepository(SplashFragment instance,
      ManualStore manualRepository) {
    // Its manual list is read with blockingGet in onCreate, navigateNext and showHome.
    instance.manualRepository = manualRepository;
  }

  /**
   * Stopped in onCreate and later set as the new owners manual listener.
   */
  public static void injectAppTracker(SplashFragment instance, SessionTag appTracker) {
    instance.appTracker = appTracker;
  }

  public static void injectManualNavigator(SplashFragment instance,
      ManualNavigator manualNavigator) {
    // Handed to VinViewModel, which calls it when the manual button is clicked.
    instance.manualNavigator = manualNavigator;
  }

  public static void injectLoginManager(SplashFragment instance, TokenStore loginManager) {
    instance.loginManager = loginManager;
  }

  /**
   * Supplies the loading state, vehicles, login and account refresh that routing depends on.
   */
  public static void injectVehicleManager(SplashFragment instance, AccountManager vehicleManager) {
    instance.vehicleManager = vehicleManager;
  }

  public static void injectCustomerRepository(SplashFragment instance,
      CustomerStore customerRepository) {
    instance.customerRepository = customerRepository;
  }

  public static void injectPolicyManager(SplashFragment instance,
      PrivacyConsentManager policyManager) {
    // Fetches the policy and supplies the stored consents and policy subject used for the consent
    // check.
    instance.policyManager = policyManager;
  }

  public static void injectDeepLinkUrl(SplashFragment instance, String deepLinkUrl) {
    // Opened by the login button in a Custom Tab.
    instance.deepLinkUrl = deepLinkUrl;
  }
}
