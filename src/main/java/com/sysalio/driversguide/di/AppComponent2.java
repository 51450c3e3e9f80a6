/*
 * Builds the application's dependency graph and hands its objects to activities, fragments, view
 * models, adapters and services. initialize wires module and factory objects into a chain of
 * providers. The chain runs from the context and database helper to the stores, from HTTP clients
 * and Retrofit instances to the API interfaces, and from those to the account, vehicle-info and
 * privacy-consent managers. Each public inject method forwards to a private helper that calls the
 * matching injector's static setters with values pulled from those providers. Some values, namely
 * auth sessions, URLs, the authenticator and a few module results, are recomputed at each
 * injection instead of being kept. Builder requires an ApplicationModule and creates every other
 * module itself.
 */
package com.sysalio.driversguide.di;

import android.content.SharedPreferences;

import com.sysalio.driversguide.BaseActivity;
import com.sysalio.driversguide.BaseActivityInjector;
import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.DriversGuideApplicationInjector;
import com.sysalio.driversguide.account.AccountManager;
import com.sysalio.driversguide.account.PrivacyConsentManager;
import com.sysalio.driversguide.account.TokenStore;
import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.core.SessionTag;
import com.sysalio.driversguide.database.batch.ApiSettings;
import com.sysalio.driversguide.database.batch.AppPreferences;
import com.sysalio.driversguide.database.batch.ManualsDatabaseHelper;
import com.sysalio.driversguide.manual.AccountStore;
import com.sysalio.driversguide.manual.BookmarkStore;
import com.sysalio.driversguide.manual.CustomerStore;
import com.sysalio.driversguide.manual.DelayTimer;
import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.manual.PdfMetadataCache;
import com.sysalio.driversguide.manual.PrivacyPolicyStore;
import com.sysalio.driversguide.net.AccountApi;
import com.sysalio.driversguide.net.HttpClientFactory;
import com.sysalio.driversguide.net.PrivacyPolicyApi;
import com.sysalio.driversguide.net.StatusApi;
import com.sysalio.driversguide.net.TokenApi;
import com.sysalio.driversguide.net.VehicleInfoLoader;
import com.sysalio.driversguide.service.AnimationDownloadService;
import com.sysalio.driversguide.service.AnimationDownloadServiceInjector;
import com.sysalio.driversguide.service.DownloadRegistry;
import com.sysalio.driversguide.service.ManualSetupService;
import com.sysalio.driversguide.service.ManualSetupServiceInjector;
import com.sysalio.driversguide.service.PdfDownloadService;
import com.sysalio.driversguide.service.PdfDownloadServiceInjector;
import com.sysalio.driversguide.ui.account.manage.AccountFragment;
import com.sysalio.driversguide.ui.account.manage.AccountViewModel;
import com.sysalio.driversguide.ui.account.manage.ProfileBindings;
import com.sysalio.driversguide.ui.account.policy.PolicyAcceptanceFragment;
import com.sysalio.driversguide.ui.account.policy.PolicyAcceptanceViewModel;
import com.sysalio.driversguide.ui.account.policy.PolicyHolderSetters;
import com.sysalio.driversguide.ui.account.policy.PolicyStateSetters;
import com.sysalio.driversguide.ui.bindings.form.FormBindings;
import com.sysalio.driversguide.ui.bindings.form.VehicleSelectionViewModel;
import com.sysalio.driversguide.ui.bindings.ComponentBindings;
import com.sysalio.driversguide.ui.bindings.LoginViewModel;
import com.sysalio.driversguide.ui.common.subentry.SubentryFragment;
import com.sysalio.driversguide.ui.common.subentry.SubentryFragmentInjector;
import com.sysalio.driversguide.ui.feedback.RatingDialogFragment;
import com.sysalio.driversguide.ui.feedback.RatingDialogInjector;
import com.sysalio.driversguide.ui.garage.GarageFragment;
import com.sysalio.driversguide.ui.garage.GarageFragmentInjector;
import com.sysalio.driversguide.ui.home.HomeFragment;
import com.sysalio.driversguide.ui.home.HomeFragmentInjector;
import com.sysalio.driversguide.ui.home.article.ArticleViewerFragment;
import com.sysalio.driversguide.ui.home.article.ArticleViewerInjector;
import com.sysalio.driversguide.ui.home.bookmark.BookmarkFragment;
import com.sysalio.driversguide.ui.home.bookmark.BookmarkFragmentInjector;
import com.sysalio.driversguide.ui.home.illustration.IllustrationFragmentInjector;
import com.sysalio.driversguide.ui.home.illustration.IllustrationSearchFragment;
import com.sysalio.driversguide.ui.home.illustration.smartview.Exterior360Fragment;
import com.sysalio.driversguide.ui.home.illustration.smartview.Exterior360FragmentInjector;
import com.sysalio.driversguide.ui.home.illustration.smartview.InteriorPanoramicFragment;
import com.sysalio.driversguide.ui.home.illustration.smartview.InteriorPanoramicFragmentInjector;
import com.sysalio.driversguide.ui.home.illustration.smartview.Smartview360Fragment;
import com.sysalio.driversguide.ui.home.illustration.smartview.Smartview360FragmentInjector;
import com.sysalio.driversguide.ui.home.imprint.ImprintFragment;
import com.sysalio.driversguide.ui.home.imprint.ImprintFragment2;
import com.sysalio.driversguide.ui.home.imprint.ImprintFragmentSetters;
import com.sysalio.driversguide.ui.home.imprint.ImprintSetterHelper;
import com.sysalio.driversguide.ui.home.imprint.about.AboutHandbookFragment;
import com.sysalio.driversguide.ui.home.imprint.about.AboutHandbookFragmentSetters;
import com.sysalio.driversguide.ui.home.imprint.faq.FaqAdapter;
import com.sysalio.driversguide.ui.home.imprint.faq.FAQFragmentBinder;
import com.sysalio.driversguide.ui.home.imprint.faq.FaqFragment;
import com.sysalio.driversguide.ui.home.pdf.PdfDocumentInjector;
import com.sysalio.driversguide.ui.home.pdf.PdfListFragment;
import com.sysalio.driversguide.ui.home.pdf.PdfViewModel;
import com.sysalio.driversguide.ui.home.pdf.PdfViewerInjector;
import com.sysalio.driversguide.ui.home.search.SearchByTextFragment;
import com.sysalio.driversguide.ui.home.search.SearchByTextFragmentInjector;
import com.sysalio.driversguide.ui.home.toc.ownersmanual.OwnersManualSubentriesFragment;
import com.sysalio.driversguide.ui.home.toc.ownersmanual.OwnersManualSubentriesFragmentInjector;
import com.sysalio.driversguide.ui.loading.DownloadStatusDialogFragment;
import com.sysalio.driversguide.ui.loading.DownloadStatusFieldSetters;
import com.sysalio.driversguide.ui.injection.SubentryServiceInjector;
import com.sysalio.driversguide.ui.manualsetup.ManualSetupFragment;
import com.sysalio.driversguide.ui.manualsetup.ManualSetupInjector;
import com.sysalio.driversguide.ui.newownersmanual.NewOwnersManualAdapter;
import com.sysalio.driversguide.ui.newownersmanual.NewOwnersManualFragment;
import com.sysalio.driversguide.ui.newownersmanual.NewOwnersManualFragmentInjector;
import com.sysalio.driversguide.ui.newownersmanual.OwnersManualFieldInjector;
import com.sysalio.driversguide.ui.splash.SplashFragment;
import com.sysalio.driversguide.ui.splash.SplashFragmentInjector;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Authenticator;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import java.security.KeyPairGenerator;
import java.security.KeyStore;

/**
 * Implements AppComponent. Instances come only from Builder.build(), because the constructor is
 * private.
 */
public final class AppComponent2 implements AppComponent {
  /**
   * Every Provider field from here down is assigned once in initialize and wrapped by DoubleCheck.
   * Its first get() creates the object, and every later get() from any injection method returns
   * that same object for the life of the component.
   */
  private Provider<DownloadRegistry> downloadRegistry;

  private Provider<ManualsDatabaseHelper> manualsDatabaseHelper;

  private Provider<ManualStore> manualStore;

  private Provider<AnalyticsTracker2> analyticsTracker;

  private Provider<OkHttpClient> okHttpClient;

  private Provider<SharedPreferences> sharedPreferences;

  private Provider<AppPreferences> appPreferences;

  private Provider<DelayTimer> delayTimer;

  private Provider<Gson> gson;

  private Provider<KeyStore> keyStore;

  /**
   * retrofitService, retrofitApi and apiService are three separate memoized Retrofit providers
   * built from different inputs. retrofitApi feeds statusApi, retrofitService feeds tokenApi and
   * privacyPolicyApi, and apiService feeds accountApi, so each API interface is tied to its own
   * Retrofit configuration.
   */
  private Provider<Retrofit> retrofitService;

  private Provider<TokenStore> tokenStore;

  private Provider<Retrofit> retrofitApi;

  private Provider<StatusApi> statusApi;

  private Provider<HttpClientFactory> httpClientFactory;

  private Provider<CustomerStore> customerStore;

  private Provider<PdfMetadataCache> pdfMetadataCache;

  private Provider<TokenApi> tokenApi;

  private Provider<KeyPairGenerator> keyPairGenerator;

  private Provider<AccountApi> accountApi;

  private Provider<SessionTag> sessionTag;

  private Provider<BookmarkStore> bookmarkStore;

  private Provider<PrivacyConsentManager> privacyConsentManager;

  private Provider<AccountManager> accountManager;

  private Provider<PrivacyPolicyStore> privacyPolicyStore;

  private Provider<VehicleInfoLoader> vehicleInfoLoader;

  private Provider<Retrofit> apiService;

  private Provider<AccountStore> accountStore;

  private Provider<PrivacyPolicyApi> privacyPolicyApi;

  /**
   * The fields from here down are not memoized. applicationModule, settingsModule and
   * networkModule are the Builder's module objects, read later by the helper and injection
   * methods. appContext holds the Builder's OwnersManualModule. The rest are factory objects
   * passed into the DoubleCheck providers above.
   */
  private ApplicationModule applicationModule;

  private AuthModule settingsModule;

  private NetworkModule networkModule;

  private DataSourceFactory storageModule;

  private DataStoreFactory retrofitModule;

  private ApiKeyFactory okHttpModule;

  private LoggingInterceptorFactory loggingModule;

  private AuthInterceptorFactory clientModule;

  private OwnersManualModule appContext;

  private OkHttpClientFactory2 keyStorage;

  private SessionValidFactory sessionModule;

  private ApiHeadersFactory policyStore;

  private ContextFactory contextProvider;

  private LoginBaseUrlFactory accountModule;

  private GcdmAuthInterceptorFactory syncManager;

  /**
   * Entry point for creating the component. build() on the returned Builder fails unless
   * setClientModule was called first.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Passes a session from createSession to AuthInterceptorFactory.provideAuthInterceptor. It is
   * called only from injectManualSetupServiceMembers, so each authenticator is bound to the
   * session that existed when that service was injected.
   */
  private Authenticator createAuthenticator() {
    return AuthInterceptorFactory.provideAuthInterceptor(settingsModule, createSession());
  }

  /**
   * Creates a session and asks settingsModule.isSessionValid about it. The boolean is evaluated
   * once per GarageFragment injection and passed to injectMigrationEnabled, so a later change in
   * session state does not reach a fragment that is already injected.
   */
  private boolean hasActiveSubscription() {
    return settingsModule.isSessionValid(createSession());
  }

  /**
   * Every URL helper and both auth helpers route through this method. Each call invokes
   * settingsModule.createAuthSession again with the context taken from applicationModule, and
   * nothing is cached. It reads fields that initialize assigns, so it is only usable after
   * construction.
   */
  private ApiSettings createSession() {
    return settingsModule.createAuthSession(ContextFactory.proxyProvideContext(applicationModule));
  }

  /**
   * Returns the URL that LoginUrlFactory.provideLoginUrl derives from provideAccessToken's login
   * base URL. Each call therefore builds a new session through createSession. injectSplash passes
   * the result to injectDeepLinkUrl.
   */
  private String provideDeviceId() {
    return LoginUrlFactory.provideLoginUrl(settingsModule, provideAccessToken());
  }

  /**
   * Returns the login base URL for a freshly created session. provideDeviceId and provideLocale
   * both call this method, so one splash injection creates two sessions, one for each URL.
   */
  private String provideAccessToken() {
    return LoginBaseUrlFactory.provideLoginBaseUrl(settingsModule, createSession());
  }

  /**
   * Returns the register URL that RegisterUrlFactory derives from the same kind of login base URL.
   * injectSplash hands it to injectRegisterUrl.
   */
  private String provideLocale() {
    return RegisterUrlFactory.proxyProvideRegisterUrl(settingsModule, provideAccessToken());
  }

  /**
   * Private, so Builder.build() is the only way to construct the component. build() checks and
   * fills in the modules first.
   */
  private AppComponent2(Builder builder) {

    initialize(builder);

  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // contextProvider comes first because the database helper, the preference providers, the
    // tracker and several network factories all take it.
    this.contextProvider = ContextFactory.create(builder.applicationModule);
    // manualsDatabaseHelper is the shared base for manualStore, accountStore, customerStore,
    // bookmarkStore and pdfMetadataCache. All of them see the same single instance.
    this.manualsDatabaseHelper = DoubleCheck.provider(StorageFactory.create(builder.applicationModule, contextProvider));
    // manualStore must follow manualsDatabaseHelper. analyticsTracker and delayTimer on the next
    // lines capture manualStore in turn.
    this.manualStore = DoubleCheck.provider(PreferencesFactory2.create(builder.applicationModule, manualsDatabaseHelper));
    this.analyticsTracker = DoubleCheck.provider(LocalDatabaseFactory.create(builder.applicationModule, contextProvider, manualStore));
    this.appPreferences = DoubleCheck.provider(CacheStorageFactory.create(builder.applicationModule, contextProvider));
    this.delayTimer = DoubleCheck.provider(ContextServiceFactory.create(builder.applicationModule, contextProvider, manualStore));
    // storageModule and httpClientFactory come from networkModule. Their only consumer in
    // initialize is vehicleInfoLoader, further down.
    this.storageModule = DataSourceFactory.create(builder.networkModule);
    this.httpClientFactory = DoubleCheck.provider(ClientFactoryProvider.create(builder.networkModule));
    // retrofitModule is an input of okHttpModule, clientModule, sessionModule, accountModule and
    // policyStore, so it must be assigned before all five.
    this.retrofitModule = DataStoreFactory.create(builder.settingsModule, contextProvider);
    this.okHttpModule = ApiKeyFactory.create(builder.settingsModule, retrofitModule);
    this.loggingModule = LoggingInterceptorFactory.create(builder.settingsModule);
    this.clientModule = AuthInterceptorFactory.create(builder.settingsModule, retrofitModule);
    // okHttpClient combines loggingModule and clientModule, both built from settingsModule.
    // retrofitApi then pairs it with okHttpModule, and statusApi is the only API built on
    // retrofitApi.
    this.okHttpClient = DoubleCheck.provider(OkHttpClientFactory.create(builder.settingsModule, loggingModule, clientModule));
    this.retrofitApi = DoubleCheck.provider(RetrofitFactory.create(builder.networkModule, okHttpModule, okHttpClient));
    this.statusApi = DoubleCheck.provider(AuthServiceFactory.create(builder.networkModule, retrofitApi));
    this.sessionModule = SessionValidFactory.create(builder.settingsModule, retrofitModule);
    // keyPairGenerator and keyStore both come from builder.keyStoreHelper and are the key-material
    // inputs of tokenStore. tokenStore is then captured by syncManager and accountManager and is
    // also injected into SplashFragment.
    this.keyPairGenerator = DoubleCheck.provider(KeyPairGeneratorFactory.create(builder.keyStoreHelper));
    this.keyStore = DoubleCheck.provider(KeyStoreFactory.create(builder.keyStoreHelper));
    this.tokenStore = DoubleCheck.provider(KeyStoreHelperFactory.create(builder.networkModule, contextProvider, keyPairGenerator, keyStore));
    // keyStorage is the networkModule-backed factory used by both retrofitService and apiService.
    // Its static provideOkHttpClient is also called directly in injectSubEntry and
    // injectOwnersManual.
    this.keyStorage = OkHttpClientFactory2.create(builder.networkModule);
    this.accountModule = LoginBaseUrlFactory.create(builder.settingsModule, retrofitModule);
    this.policyStore = ApiHeadersFactory.create(builder.networkModule, contextProvider, retrofitModule, okHttpModule);
    // retrofitService is shared by tokenApi and privacyPolicyApi. Both get the same Retrofit
    // instance because it is memoized.
    this.retrofitService = DoubleCheck.provider(RetrofitFactory2.create(builder.networkModule, accountModule, keyStorage, policyStore, loggingModule));
    this.tokenApi = DoubleCheck.provider(VehicleApiFactory.create(builder.networkModule, retrofitService));
    // syncManager needs tokenStore and tokenApi already assigned. apiService, built
    // next, is the only consumer of syncManager shown here.
    this.syncManager = GcdmAuthInterceptorFactory.create(builder.networkModule, tokenStore, tokenApi);
    // apiService takes syncManager where retrofitService takes policyStore. accountApi is the only
    // API built on it.
    this.apiService = DoubleCheck.provider(RetrofitFactory3.create(builder.networkModule, keyStorage, accountModule, syncManager, loggingModule));
    this.accountApi = DoubleCheck.provider(ServiceFactory.create(builder.networkModule, apiService));
    // accountStore must be assigned before customerStore, which captures it together with the
    // database helper.
    this.accountStore = DoubleCheck.provider(TokenStoreFactory.create(builder.applicationModule, manualsDatabaseHelper));
    this.customerStore = DoubleCheck.provider(ClientSessionFactory.create(builder.applicationModule, manualsDatabaseHelper, accountStore));
    // sharedPreferences and gson are the two inputs of privacyPolicyStore. accountManager and
    // privacyConsentManager both capture privacyPolicyStore.
    this.sharedPreferences = DoubleCheck.provider(PreferencesProviderFactory.create(builder.applicationModule, contextProvider));
    this.gson = DoubleCheck.provider(GsonFactory.create(builder.applicationModule));
    this.privacyPolicyStore = DoubleCheck.provider(PreferencesFactory.create(builder.applicationModule, sharedPreferences, gson));
    // accountManager captures eight providers: context, token store, account API, token API, and
    // the customer, account, privacy-policy and manual stores. Every one of those fields has to be
    // set before this line.
    this.accountManager = DoubleCheck.provider(SessionRepositoryFactory.create(builder.networkModule, contextProvider, tokenStore, accountApi, tokenApi, customerStore, accountStore, privacyPolicyStore, manualStore));
    // vehicleInfoLoader depends on accountManager. It must stay after the AccountManager binding.
    this.vehicleInfoLoader = DoubleCheck.provider(DataRepositoryFactory.create(builder.networkModule, storageModule, httpClientFactory, statusApi, sessionModule, accountManager));
    this.sessionTag = DoubleCheck.provider(DownloadTagFactory.create(builder.downloadTagModule));
    // appContext keeps the OwnersManualModule object itself.
    // OwnersManualFactory.provideOwnersManual and
    // LongClickListenerFactory.provideLongClickListener are called on it at each injection, not
    // through a memoized provider.
    this.appContext = builder.ownersManualModule;
    // privacyPolicyApi reuses the memoized retrofitService. It feeds privacyConsentManager, which
    // also needs privacyPolicyStore and contextProvider from above.
    this.privacyPolicyApi = DoubleCheck.provider(ApiServiceFactory2.create(builder.networkModule, retrofitService));
    this.privacyConsentManager = DoubleCheck.provider(ServiceRepositoryFactory.create(builder.networkModule, privacyPolicyApi, privacyPolicyStore, contextProvider));
    // settingsModule, applicationModule and networkModule are read only by the helper and
    // injection methods, which run after construction, so assigning them late is enough.
    // initialize itself reads the Builder's modules directly.
    this.settingsModule = builder.settingsModule;
    this.applicationModule = builder.applicationModule;
    // Nothing in initialize reads downloadRegistry, bookmarkStore or pdfMetadataCache. Only the
    // injection methods use them.
    this.downloadRegistry = DoubleCheck.provider(ServiceProviderFactory.create(builder.applicationModule));
    this.bookmarkStore = DoubleCheck.provider(SettingsStoreFactory.create(builder.applicationModule, manualsDatabaseHelper));
    this.networkModule = builder.networkModule;
    this.pdfMetadataCache = DoubleCheck.provider(ApiServiceFactory.create(builder.applicationModule, manualsDatabaseHelper));
  }

  /**
   * The get() calls here create analyticsTracker, appPreferences and delayTimer the first time any
   * of them is requested. Later activities receive those same instances.
   */
  private BaseActivity injectMainComponent(BaseActivity instance) {
    BaseActivityInjector.injectAnalyticsTracker(instance, analyticsTracker.get());
    BaseActivityInjector.injectFeedbackConfig(instance, appPreferences.get());
    BaseActivityInjector.injectSessionTracker(instance, delayTimer.get());
    return instance;
  }

  /**
   * The application receives the same tracker and preferences instances that activities and
   * fragments get, because both providers are memoized.
   */
  private DriversGuideApplication injectApplicationMembers(DriversGuideApplication instance) {
    DriversGuideApplicationInjector.injectAnalyticsTracker(instance, analyticsTracker.get());
    DriversGuideApplicationInjector.injectFeedbackConfig(instance, appPreferences.get());
    return instance;
  }

  /**
   * Sets twelve members, the most of any helper. provideOwnersManual is called on appContext
   * afresh. The two URL helpers at the end each build their own session through createSession.
   */
  private SplashFragment injectSplash(SplashFragment instance) {
    SplashFragmentInjector.injectAnalyticsTracker(instance, analyticsTracker.get());
    SplashFragmentInjector.injectPreferences(instance, appPreferences.get());
    SplashFragmentInjector.injectMetadataLoader(instance, vehicleInfoLoader.get());
    SplashFragmentInjector.injectManualRepository(instance, manualStore.get());
    SplashFragmentInjector.injectAppTracker(instance, sessionTag.get());
    SplashFragmentInjector.injectManualNavigator(instance, OwnersManualFactory.provideOwnersManual(appContext));
    SplashFragmentInjector.injectLoginManager(instance, tokenStore.get());
    SplashFragmentInjector.injectVehicleManager(instance, accountManager.get());
    SplashFragmentInjector.injectCustomerRepository(instance, customerStore.get());
    SplashFragmentInjector.injectPolicyManager(instance, privacyConsentManager.get());
    SplashFragmentInjector.injectDeepLinkUrl(instance, provideDeviceId());
    SplashFragmentInjector.injectRegisterUrl(instance, provideLocale());
    return instance;
  }

  /**
   * The values, not the setter names, say what is passed. setManualStore receives accountManager,
   * setManualRepository receives manualStore and setSetupHandler receives sessionTag.
   */
  private ManualSetupFragment injectManualSetupFragmentMembers(ManualSetupFragment instance) {
    ManualSetupInjector.setManualStore(instance, accountManager.get());
    ManualSetupInjector.setDownloadService(instance, downloadRegistry.get());
    ManualSetupInjector.setTracker(instance, analyticsTracker.get());
    ManualSetupInjector.setManualRepository(instance, manualStore.get());
    ManualSetupInjector.setSetupHandler(instance, sessionTag.get());
    return instance;
  }

  /**
   * injectTrackingHelper receives accountManager, not analyticsTracker.
   */
  private HomeFragment injectHome(HomeFragment instance) {
    HomeFragmentInjector.injectManualRepository(instance, manualStore.get());
    HomeFragmentInjector.injectTrackingHelper(instance, accountManager.get());
    HomeFragmentInjector.injectPolicyRepository(instance, privacyConsentManager.get());
    return instance;
  }

  private SearchByTextFragment injectSearch(SearchByTextFragment instance) {
    SearchByTextFragmentInjector.setRepository(instance, manualStore.get());
    SearchByTextFragmentInjector.setSearchTracker(instance, analyticsTracker.get());
    return instance;
  }

  private GarageFragment injectGarage(GarageFragment instance) {
    GarageFragmentInjector.injectManualRepository(instance, manualStore.get());
    GarageFragmentInjector.injectAccountRepository(instance, customerStore.get());
    GarageFragmentInjector.injectBookmarkRepository(instance, bookmarkStore.get());
    GarageFragmentInjector.injectMetadataLoader(instance, vehicleInfoLoader.get());
    GarageFragmentInjector.injectDownloadService(instance, downloadRegistry.get());
    GarageFragmentInjector.injectAccountManager(instance, accountManager.get());
    GarageFragmentInjector.injectMigrationEnabled(instance, hasActiveSubscription());
    GarageFragmentInjector.injectPrivacyPolicyManager(instance, privacyConsentManager.get());
    return instance;
  }

  private ArticleViewerFragment injectArticle(ArticleViewerFragment instance) {
    ArticleViewerInjector.injectManualRepository(instance, manualStore.get());
    ArticleViewerInjector.injectBookmarkRepository(instance, bookmarkStore.get());
    ArticleViewerInjector.injectAnalyticsTracker(instance, analyticsTracker.get());
    return instance;
  }

  /**
   * Sets the same four kinds of values as injectNewOwnersManualAdapterMembers, through a different
   * injector class. The tracker, loader and store are the shared instances, while the
   * provideOwnersManual value is obtained again for each call.
   */
  private NewOwnersManualFragment injectNewOwnersManualPresenter(
      NewOwnersManualFragment instance) {
    NewOwnersManualFragmentInjector.setTracker(instance, analyticsTracker.get());
    NewOwnersManualFragmentInjector.setMetadataLoader(instance, vehicleInfoLoader.get());
    NewOwnersManualFragmentInjector.setVinRepository(instance, manualStore.get());
    NewOwnersManualFragmentInjector.setProgressListener(instance, OwnersManualFactory.provideOwnersManual(appContext));
    return instance;
  }

  /**
   * Each public inject method only forwards to a private helper, and the instance the helper
   * returns is discarded.
   */
  @Override
  public void injectMainActivity(BaseActivity instance) {
    injectMainComponent(instance);
  }

  @Override
  public void injectApplication(DriversGuideApplication instance) {
    injectApplicationMembers(instance);
  }

  @Override
  public void injectSplashFragment(SplashFragment instance) {
    injectSplash(instance);
  }

  @Override
  public void injectManualSetupFragment(ManualSetupFragment instance) {
    injectManualSetupFragmentMembers(instance);
  }

  @Override
  public void injectHomeFragment(HomeFragment instance) {
    injectHome(instance);
  }

  @Override
  public void injectSearchByTextFragment(SearchByTextFragment instance) {
    injectSearch(instance);
  }

  @Override
  public void injectGarageFragment(GarageFragment instance) {
    injectGarage(instance);
  }

  @Override
  public void injectArticleFragment(ArticleViewerFragment instance) {
    injectArticle(instance);
  }

  @Override
  public void injectNewOwnersManualFragment(NewOwnersManualFragment instance) {
    injectNewOwnersManualPresenter(instance);
  }

  /**
   * Uses the same shared tracker, loader and manual store as the fragment. setListener gets a
   * fresh provideOwnersManual result from appContext.
   */
  private NewOwnersManualAdapter injectNewOwnersManualAdapterMembers(NewOwnersManualAdapter instance) {
    OwnersManualFieldInjector.setTracker(instance, analyticsTracker.get());
    OwnersManualFieldInjector.setMetadataLoader(instance, vehicleInfoLoader.get());
    OwnersManualFieldInjector.setVinRepository(instance, manualStore.get());
    OwnersManualFieldInjector.setListener(instance, OwnersManualFactory.provideOwnersManual(appContext));
    return instance;
  }

  @Override
  public void injectNewOwnersManualAdapter(NewOwnersManualAdapter instance) {
    injectNewOwnersManualAdapterMembers(instance);
  }

  @Override
  public void injectSubEntryAdapter(SubentryFragment instance) {
    injectSubEntry(instance);
  }

  @Override
  public void injectDownloadStatusDialogFragment(DownloadStatusDialogFragment instance) {
    injectDownloadStatus(instance);
  }

  @Override
  public void injectBookmarkFragment(BookmarkFragment instance) {
    injectBookmark(instance);
  }

  @Override
  public void injectIllustrationFragment(IllustrationSearchFragment instance) {
    injectIllustration(instance);
  }

  @Override
  public void injectManualDetailFragment(OwnersManualSubentriesFragment instance) {
    injectOwnersManual(instance);
  }

  @Override
  public void injectImprintFragment(ImprintFragment2 instance) {
    injectImprintFragmentTwo(instance);
  }

  @Override
  public void injectImprintFragment(ImprintFragment instance) {
    injectImprint(instance);
  }

  @Override
  public void injectImprintAboutFragment(AboutHandbookFragment instance) {
    injectAboutHandbook(instance);
  }

  @Override
  public void injectFeedbackFragment(RatingDialogFragment instance) {
    injectFeedback(instance);
  }

  @Override
  public void injectSmartViewAdapter(Exterior360Fragment instance) {
    injectExterior360(instance);
  }

  @Override
  public void injectSmartViewHolder(InteriorPanoramicFragment instance) {
    injectInteriorPanoramic(instance);
  }

  /**
   * setImageLoader gets the result of calling OkHttpClientFactory2.provideOkHttpClient on
   * networkModule at injection time. That value is not memoized here, so each SubentryFragment
   * receives whatever that call returns.
   */
  private SubentryFragment injectSubEntry(SubentryFragment instance) {
    SubentryFragmentInjector.setRepository(instance, manualStore.get());
    SubentryFragmentInjector.setUuidProvider(instance, downloadRegistry.get());
    SubentryFragmentInjector.setImageLoader(instance, OkHttpClientFactory2.provideOkHttpClient(networkModule));
    SubentryFragmentInjector.setAnalyticsTracker(instance, analyticsTracker.get());
    return instance;
  }

  @Override
  public void injectSmartViewFragment(Smartview360Fragment instance) {
    injectSmartview360(instance);
  }

  @Override
  public void injectFaqAdapter(FaqAdapter instance) {
    injectFaq(instance);
  }

  @Override
  public void injectPdfListFragment(PdfListFragment instance) {
    injectPdfView(instance);
  }

  @Override
  public void injectPolicyAcceptanceFragment(PolicyAcceptanceFragment instance) {
    injectPolicyAcceptance(instance);
  }

  @Override
  public void injectManualSetupService(ManualSetupService instance) {
    injectManualSetupServiceMembers(instance);
  }

  @Override
  public void injectAnimationDownloadService(AnimationDownloadService instance) {
    injectAnimationDownloadServiceMembers(instance);
  }

  @Override
  public void injectPdfDownloadService(PdfDownloadService instance) {
    injectPdfDownloadServiceMembers(instance);
  }

  @Override
  public void injectManualDetailViewHolder(com.sysalio.driversguide.ui.injection.PdfViewModel instance) {
    injectDetailRetry(instance);
  }

  @Override
  public void injectPdfViewModel(PdfViewModel instance) {
    injectPdfViewModelMembers(instance);
  }

  @Override
  public void injectAccountManageFragment(LoginViewModel instance) {
    injectLoginViewModelMembers(instance);
  }

  @Override
  public void injectAccountManageDialog(AccountViewModel instance) {
    injectAccountViewModel(instance);
  }

  @Override
  public void injectVehicleSelectionViewModel(VehicleSelectionViewModel instance) {
    injectVehicleSelectionMembers(instance);
  }

  /**
   * The download registry given here is the same instance the download services register with,
   * since downloadRegistry is memoized.
   */
  private DownloadStatusDialogFragment injectDownloadStatus(
      DownloadStatusDialogFragment instance) {
    DownloadStatusFieldSetters.setDownloadService(instance, downloadRegistry.get());
    DownloadStatusFieldSetters.setAnalyticsTracker(instance, analyticsTracker.get());
    return instance;
  }

  @Override
  public void injectPolicyAcceptanceViewModel(PolicyAcceptanceViewModel instance) {
    injectPolicyAcceptanceViewModelMembers(instance);
  }

  /**
   * The bookmark and article screens receive the same bookmarkStore instance, which is also
   * injected into GarageFragment and ManualSetupService.
   */
  private BookmarkFragment injectBookmark(BookmarkFragment instance) {
    BookmarkFragmentInjector.injectManualRepository(instance, manualStore.get());
    BookmarkFragmentInjector.injectBookmarkRepository(instance, bookmarkStore.get());
    BookmarkFragmentInjector.injectTracker(instance, analyticsTracker.get());
    return instance;
  }

  /**
   * injectDataStore receives analyticsTracker, not a store. manualStore goes to
   * injectSearchRepository.
   */
  private IllustrationSearchFragment injectIllustration(IllustrationSearchFragment instance) {
    IllustrationFragmentInjector.injectDataStore(instance, analyticsTracker.get());
    IllustrationFragmentInjector.injectSearchRepository(instance, manualStore.get());
    return instance;
  }

  /**
   * setRouter receives the same kind of unmemoized provideOkHttpClient result that injectSubEntry
   * passes as its image loader.
   */
  private OwnersManualSubentriesFragment injectOwnersManual(OwnersManualSubentriesFragment instance) {
    OwnersManualSubentriesFragmentInjector.setRepository(instance, manualStore.get());
    OwnersManualSubentriesFragmentInjector.setRouter(instance, OkHttpClientFactory2.provideOkHttpClient(networkModule));
    OwnersManualSubentriesFragmentInjector.setSearchTracker(instance, analyticsTracker.get());
    return instance;
  }

  /**
   * ImprintFragment2 and ImprintFragment get identical values through separate setter classes.
   * AboutHandbookFragment, below, gets only the preferences.
   */
  private ImprintFragment2 injectImprintFragmentTwo(ImprintFragment2 instance) {
    ImprintFragmentSetters.setSettings(instance, appPreferences.get());
    ImprintFragmentSetters.setAnalyticsManager(instance, analyticsTracker.get());
    return instance;
  }

  private ImprintFragment injectImprint(ImprintFragment instance) {
    ImprintSetterHelper.setSettings(instance, appPreferences.get());
    ImprintSetterHelper.setAnalyticsManager(instance, analyticsTracker.get());
    return instance;
  }

  private AboutHandbookFragment injectAboutHandbook(AboutHandbookFragment instance) {
    AboutHandbookFragmentSetters.setSettings(instance, appPreferences.get());
    return instance;
  }

  /**
   * The rating dialog gets the same appPreferences instance that the application and BaseActivity
   * receive as their feedback config.
   */
  private RatingDialogFragment injectFeedback(RatingDialogFragment instance) {
    RatingDialogInjector.setPreferences(instance, appPreferences.get());
    RatingDialogInjector.setAnalyticsTracker(instance, analyticsTracker.get());
    return instance;
  }

  /**
   * injectNavigator receives analyticsTracker and injectViewModel receives manualStore. The
   * interior panoramic view gets only manualStore, and Smartview360 also gets appPreferences.
   */
  private Exterior360Fragment injectExterior360(Exterior360Fragment instance) {
    Exterior360FragmentInjector.injectNavigator(instance, analyticsTracker.get());
    Exterior360FragmentInjector.injectViewModel(instance, manualStore.get());
    return instance;
  }

  private InteriorPanoramicFragment injectInteriorPanoramic(InteriorPanoramicFragment instance) {
    InteriorPanoramicFragmentInjector.injectViewModel(instance, manualStore.get());
    return instance;
  }

  private Smartview360Fragment injectSmartview360(Smartview360Fragment instance) {
    Smartview360FragmentInjector.injectAnalyticsTracker(instance, analyticsTracker.get());
    Smartview360FragmentInjector.injectManualStore(instance, manualStore.get());
    Smartview360FragmentInjector.injectAppPreferences(instance, appPreferences.get());
    return instance;
  }

  private FaqAdapter injectFaq(FaqAdapter instance) {
    FAQFragmentBinder.bindAnalyticsTracker(instance, analyticsTracker.get());
    return instance;
  }

  /**
   * setDocument gets only manualStore. The PDF metadata cache goes to PdfViewModel and the two
   * download services instead.
   */
  private PdfListFragment injectPdfView(PdfListFragment instance) {
    PdfDocumentInjector.setDocument(instance, manualStore.get());
    return instance;
  }

  /**
   * This fragment and PolicyAcceptanceViewModel both receive privacyConsentManager and
   * accountManager, under different setter names.
   */
  private PolicyAcceptanceFragment injectPolicyAcceptance(PolicyAcceptanceFragment instance) {
    PolicyHolderSetters.setDriverState(instance, privacyConsentManager.get());
    PolicyHolderSetters.setPolicySettings(instance, accountManager.get());
    return instance;
  }

  /**
   * The downloadRegistry and pdfMetadataCache given here are the same instances PdfDownloadService
   * receives, and the registry is shared with AnimationDownloadService as well.
   */
  private ManualSetupService injectManualSetupServiceMembers(ManualSetupService instance) {
    ManualSetupServiceInjector.injectDownloadRegistry(instance, downloadRegistry.get());
    ManualSetupServiceInjector.injectManualRepository(instance, manualStore.get());
    ManualSetupServiceInjector.injectSetupState(instance, bookmarkStore.get());
    ManualSetupServiceInjector.injectPdfRepository(instance, pdfMetadataCache.get());
    // createAuthenticator builds a fresh session and authenticator for every service injection, while
    // the other four members are shared singletons.
    ManualSetupServiceInjector.injectAuthenticator(instance, createAuthenticator());
    return instance;
  }

  /**
   * Receives only the registry and the manual store. Unlike the PDF and setup services, it gets no
   * pdfMetadataCache.
   */
  private AnimationDownloadService injectAnimationDownloadServiceMembers(
      AnimationDownloadService instance) {
    AnimationDownloadServiceInjector.injectDownloadRegistry(instance, downloadRegistry.get());
    AnimationDownloadServiceInjector.injectManualRepository(instance, manualStore.get());
    return instance;
  }

  private PdfDownloadService injectPdfDownloadServiceMembers(PdfDownloadService instance) {
    PdfDownloadServiceInjector.injectDownloadRegistry(instance, downloadRegistry.get());
    PdfDownloadServiceInjector.injectManualRepository(instance, manualStore.get());
    PdfDownloadServiceInjector.injectPdfRepository(instance, pdfMetadataCache.get());
    return instance;
  }

  /**
   * This PdfViewModel is the type in the ui.injection package, separate from the ui.home.pdf
   * PdfViewModel handled by injectPdfViewModelMembers.
   */
  private com.sysalio.driversguide.ui.injection.PdfViewModel injectDetailRetry(com.sysalio.driversguide.ui.injection.PdfViewModel instance) {
    SubentryServiceInjector.setService(instance, downloadRegistry.get());
    SubentryServiceInjector.setCatalog(instance, manualStore.get());
    return instance;
  }

  private PdfViewModel injectPdfViewModelMembers(PdfViewModel instance) {
    PdfViewerInjector.setDocumentSource(instance, manualStore.get());
    PdfViewerInjector.setPageSource(instance, pdfMetadataCache.get());
    return instance;
  }

  /**
   * setLongClickListener receives a value from LongClickListenerFactory, computed from appContext
   * on each injection.
   */
  private LoginViewModel injectLoginViewModelMembers(LoginViewModel instance) {
    ComponentBindings.setPrimaryData(instance, accountManager.get());
    ComponentBindings.setSecondaryData(instance, appPreferences.get());
    ComponentBindings.setLongClickListener(instance, LongClickListenerFactory.provideLongClickListener(appContext));
    return instance;
  }

  /**
   * setAddress receives customerStore and setContact receives manualStore, so the setter names do
   * not match the objects passed.
   */
  private AccountViewModel injectAccountViewModel(AccountViewModel instance) {
    ProfileBindings.setPersonalInfo(instance, accountManager.get());
    ProfileBindings.setAddress(instance, customerStore.get());
    ProfileBindings.setContact(instance, manualStore.get());
    return instance;
  }

  private VehicleSelectionViewModel injectVehicleSelectionMembers(VehicleSelectionViewModel instance) {
    FormBindings.setEntity(instance, manualStore.get());
    FormBindings.setOwner(instance, accountManager.get());
    return instance;
  }

  private PolicyAcceptanceViewModel injectPolicyAcceptanceViewModelMembers(
      PolicyAcceptanceViewModel instance) {
    PolicyStateSetters.setAccountSettings(instance, accountManager.get());
    PolicyStateSetters.setAccountDriverState(instance, privacyConsentManager.get());
    return instance;
  }

  @Override
  public void injectAccountFragment(AccountFragment instance) {
  }

  @Override
  public void injectFaqFragment(FaqFragment instance) {
  }

  /**
   * Collects module objects for the component. Only ApplicationModule can be supplied from
   * outside, through setClientModule. The other five fields have no setter and are filled in by
   * build().
   */
  public static final class Builder {
    private ApplicationModule applicationModule;

    private NetworkModule networkModule;

    private AuthModule settingsModule;

    private KeyStoreHelper keyStoreHelper;

    private DownloadTagModule downloadTagModule;

    private OwnersManualModule ownersManualModule;

    private Builder() {
    }

    /**
     * Throws IllegalStateException when setClientModule was never called, because the context,
     * database helper and stores all depend on ApplicationModule. Every other module is created
     * with its no-argument constructor when unset, and since those modules have no setters, that
     * happens on every build.
     */
    public AppComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (settingsModule == null) {
        this.settingsModule = new AuthModule();
      }
      if (keyStoreHelper == null) {
        this.keyStoreHelper = new KeyStoreHelper();
      }
      if (downloadTagModule == null) {
        this.downloadTagModule = new DownloadTagModule();
      }
      if (ownersManualModule == null) {
        this.ownersManualModule = new OwnersManualModule();
      }
      return new AppComponent2(this);
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException on null, so a built component never
     * holds a null ApplicationModule. Calling this method twice keeps the last module given.
     */
    public Builder setClientModule(ApplicationModule clientModule) {
      Preconditions.checkNotNull(clientModule);
      this.applicationModule = clientModule;
      return this;
    }
  }
}
