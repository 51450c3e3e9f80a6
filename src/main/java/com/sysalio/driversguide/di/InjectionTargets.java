/*
 * Lists the objects that can be handed in for injection: the application, BaseActivity, three
 * services, and view models, fragments and adapters across the account, home, imprint,
 * manual-setup, owner's-manual and splash screens. Each method accepts one existing object and
 * returns nothing. Callers therefore create the object first and pass it to the matching method.
 * AppComponent extends this interface unchanged.
 */
package com.sysalio.driversguide.di;

import com.sysalio.driversguide.BaseActivity;
import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.service.AnimationDownloadService;
import com.sysalio.driversguide.service.ManualSetupService;
import com.sysalio.driversguide.service.PdfDownloadService;
import com.sysalio.driversguide.ui.account.manage.AccountFragment;
import com.sysalio.driversguide.ui.account.manage.AccountViewModel;
import com.sysalio.driversguide.ui.account.policy.PolicyAcceptanceFragment;
import com.sysalio.driversguide.ui.account.policy.PolicyAcceptanceViewModel;
import com.sysalio.driversguide.ui.bindings.form.VehicleSelectionViewModel;
import com.sysalio.driversguide.ui.bindings.LoginViewModel;
import com.sysalio.driversguide.ui.common.subentry.SubentryFragment;
import com.sysalio.driversguide.ui.feedback.RatingDialogFragment;
import com.sysalio.driversguide.ui.garage.GarageFragment;
import com.sysalio.driversguide.ui.home.HomeFragment;
import com.sysalio.driversguide.ui.home.article.ArticleViewerFragment;
import com.sysalio.driversguide.ui.home.bookmark.BookmarkFragment;
import com.sysalio.driversguide.ui.home.illustration.IllustrationSearchFragment;
import com.sysalio.driversguide.ui.home.illustration.smartview.Exterior360Fragment;
import com.sysalio.driversguide.ui.home.illustration.smartview.InteriorPanoramicFragment;
import com.sysalio.driversguide.ui.home.illustration.smartview.Smartview360Fragment;
import com.sysalio.driversguide.ui.home.imprint.ImprintFragment;
import com.sysalio.driversguide.ui.home.imprint.ImprintFragment2;
import com.sysalio.driversguide.ui.home.imprint.about.AboutHandbookFragment;
import com.sysalio.driversguide.ui.home.imprint.faq.FaqAdapter;
import com.sysalio.driversguide.ui.home.imprint.faq.FaqFragment;
import com.sysalio.driversguide.ui.home.pdf.PdfListFragment;
import com.sysalio.driversguide.ui.home.pdf.PdfViewModel;
import com.sysalio.driversguide.ui.home.search.SearchByTextFragment;
import com.sysalio.driversguide.ui.home.toc.ownersmanual.OwnersManualSubentriesFragment;
import com.sysalio.driversguide.ui.loading.DownloadStatusDialogFragment;
import com.sysalio.driversguide.ui.manualsetup.ManualSetupFragment;
import com.sysalio.driversguide.ui.newownersmanual.NewOwnersManualAdapter;
import com.sysalio.driversguide.ui.newownersmanual.NewOwnersManualFragment;
import com.sysalio.driversguide.ui.splash.SplashFragment;

public interface InjectionTargets {
    void injectApplication(DriversGuideApplication application);

    void injectMainActivity(BaseActivity activity);

    void injectAnimationDownloadService(AnimationDownloadService service);

    void injectManualSetupService(ManualSetupService service);

    void injectPdfDownloadService(PdfDownloadService service);

    void injectAccountManageFragment(LoginViewModel viewmodel);

    void injectVehicleSelectionViewModel(VehicleSelectionViewModel viewmodel);

    void injectAccountFragment(AccountFragment fragment);

    void injectAccountManageDialog(AccountViewModel viewmodel);

    void injectPolicyAcceptanceFragment(PolicyAcceptanceFragment fragment);

    void injectPolicyAcceptanceViewModel(PolicyAcceptanceViewModel model);

    void injectDownloadStatusDialogFragment(DownloadStatusDialogFragment target);
    /**
     * Takes the PdfViewModel from the ui.injection package. It is written out in full because the
     * imported PdfViewModel from ui.home.pdf, used by injectPdfViewModel, has the same simple
     * name.
     */
    void injectManualDetailViewHolder(com.sysalio.driversguide.ui.injection.PdfViewModel viewModel);

    void injectSubEntryAdapter(SubentryFragment viewModel);

    void injectFeedbackFragment(RatingDialogFragment fragment);

    void injectGarageFragment (GarageFragment fragment);

    void injectArticleFragment (ArticleViewerFragment fragment);
    void injectBookmarkFragment (BookmarkFragment fragment);
    void injectIllustrationFragment(IllustrationSearchFragment fragment);

    void injectSmartViewFragment(Smartview360Fragment fragment);
    void injectSmartViewAdapter(Exterior360Fragment fragment);
    void injectSmartViewHolder(InteriorPanoramicFragment fragment);

    void injectImprintAboutFragment(AboutHandbookFragment fragment);
    /**
     * injectImprintFragment is overloaded for ImprintFragment and ImprintFragment2. Java picks the
     * overload at compile time from the argument's declared type, not its runtime class.
     */
    void injectImprintFragment(ImprintFragment fragment);
    void injectImprintFragment(ImprintFragment2 fragment);

    void injectFaqFragment(FaqFragment target);
    void injectFaqAdapter (FaqAdapter adapter);

    void injectPdfListFragment(PdfListFragment fragment);
    void injectPdfViewModel(PdfViewModel model);


    void injectHomeFragment(HomeFragment fragment);
    void injectSearchByTextFragment(SearchByTextFragment fragment);
    void injectManualDetailFragment(OwnersManualSubentriesFragment fragment);

    void injectManualSetupFragment(ManualSetupFragment fragment);

    void injectNewOwnersManualFragment(NewOwnersManualFragment fragment);
    /**
     * Each adapter has its own method separate from its fragment's, so injecting a fragment and
     * injecting its adapter are two separate calls.
     */
    void injectNewOwnersManualAdapter(NewOwnersManualAdapter adapter);

    void injectSplashFragment(SplashFragment fragment);
}
