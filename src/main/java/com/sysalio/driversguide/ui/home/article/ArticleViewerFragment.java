/*
 * Shows one manual article in a WebView and plays the animations the page links to as videos.
 * onCreate injects the stores and tracker and restores the playing animation. createContent then
 * builds the search and article view models, binds both, starts loading the target file,
 * subscribes to the animation stream and re-arms a saved scroll position. playAnimation resolves
 * the video source off the main thread, records the animation and opens the player for a result,
 * and onActivityResult reports the returned progress for that animation. Back presses go first to
 * the search view model, then to the web view's history.
 */
package com.sysalio.driversguide.ui.home.article;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.sysalio.driversguide.BaseToolbarFragment;
import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.analytics.AnalyticsTracker;
import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.manual.BookmarkStore;
import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.databinding.ArticleBinding;
import com.sysalio.driversguide.model.data.Animation;
import com.sysalio.driversguide.model.parser.metadata.MetadataException;
import com.sysalio.driversguide.ui.VideoPlayerActivity;
import com.sysalio.driversguide.ui.loading.ErrorDialogFragment;
import com.sysalio.driversguide.ui.loading.SearchViewModel;
import com.sysalio.driversguide.ui.loading.ToolbarViewModel;
import com.sysalio.driversguide.ui.newownersmanual.MetadataProgressDialog;
import com.sysalio.driversguide.util.AnimationFiles;
import com.sysalio.driversguide.util.DeviceUtils;
import com.sysalio.driversguide.util.DownloadErrorCode;

import timber.log.Timber;

/**
 * A Fragment which shows a manual article in a web view and plays the animations linked from it.
 */
@SuppressWarnings("WeakerAccess")
public class ArticleViewerFragment extends BaseToolbarFragment {

    /**
     * Package-private so ArticleViewerInjector can assign it; createContent, playAnimation and
     * onActivityResult read it, so it must be set before the view is created.
     */
    AnalyticsTracker2 analyticsTracker;

    /**
     * Assigned by ArticleViewerInjector and only passed on to the article view model.
     */
    BookmarkStore bookmarkRepository;

    /**
     * Assigned by ArticleViewerInjector; used for search, article loading and the
     * search-by-illustration check.
     */
    ManualStore manualRepository;

    /**
     * Set in createContent; handleBackPress and onHomeClicked dereference it, so they rely on the
     * view existing.
     */
    private ArticleBinding binding;

    /**
     * Created in createContent; onSaveInstanceState reads its scroll position, so saving state
     * also relies on the view having been created.
     */
    private ArticleViewerViewModel viewModel;

    // The animation that is currently playing, if any.
    private Animation playingAnimation;

    /**
     * Create a new instance of the fragment
     */
    public static ArticleViewerFragment newInstance(
            String source,
            String title,
            String target,
            boolean searchResult) {
        // The keys here must match the ones createViewModel and createContent read back.
        ArticleViewerFragment fragment = new ArticleViewerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("source", source);
        bundle.putString("title", title);
        bundle.putString("target", target);
        bundle.putBoolean("search_result", searchResult);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens here, before createContent runs, because createContent reads
        // manualRepository, bookmarkRepository and analyticsTracker.
        DriversGuideApplication.appComponentOf(requireContext()).injectArticleFragment(this);
        // Restoring it lets onActivityResult attribute playback progress to the right animation
        // even when the fragment was recreated while the player was open.
        if (savedInstanceState != null) {
            // recover playing animation from state
            playingAnimation = (Animation) savedInstanceState.getSerializable("playing_animation");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("playing_animation", playingAnimation);
        // createContent reads this back and hands it to the view model as a pending scroll.
        outState.putInt("scroll_position", viewModel.getScrollPosition().get());
    }

    @Override
    protected void handleBackPress() {
        // The search view model gets the press first; if it doesn't consume it, the web view steps
        // back through its history, and only with no history left does the base class handle it.
        Boolean handled = binding.getBaseViewModel().onBackPressed();
        if (!handled) {
            WebView webView = binding.webView;
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.handleBackPress();
            }
        }
    }

    @Override
    protected ToolbarViewModel createViewModel() {
        Bundle bundle = getArguments();
        // Without arguments both values become empty strings; a missing title key yields null,
        // which skips the upper-casing and is passed on as null.
        String source = bundle != null ? bundle.getString("source") : "";
        String title = bundle != null ? bundle.getString("title") : "";
        if (null != title) {
            title = title.toUpperCase();
        }
        return new ToolbarViewModel(requireContext(), source, title);
    }

    @Override
    protected boolean onHomeClicked() {
        WebView webView = binding.webView;
        // Up steps back in page history first; with no history it returns false and leaves the
        // click unhandled here.
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    protected boolean hasUpNavigation() {
        return true;
    }

    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_article_viewer, container, false);

        Context context = requireContext();
        SearchViewModel searchViewModel = new SearchViewModel(context, manualRepository);

        // Relies on arguments being present, as newInstance sets them.
        boolean searchResult = getArguments().getBoolean("search_result", false);

        // The search view model's open state feeds the article view model, which uses it to hide
        // the scroll-to-top button on phones.
        viewModel = new ArticleViewerViewModel(
                context,
                manualRepository,
                bookmarkRepository,
                analyticsTracker,
                searchViewModel.getSearchOpenObservable(),
                searchResult,
                DeviceUtils.isTablet(requireContext()));
        binding.setArticleViewModel(viewModel);
        binding.setBaseViewModel(searchViewModel);

        ViewDataBinding footer = binding.articleFooter;
        if (footer != null) {
            // Search results hide the footer; normal articles show it.
            footer.getRoot().setVisibility(searchResult ? View.GONE : View.VISIBLE);
        }
        // The URL is resolved asynchronously; the page loads once setFilePath notifies the
        // binding.
        viewModel.loadFile(getArguments().getString("target"));

        // Each animation the page links to arrives here and is handed to playAnimation.
        viewModel.getAnimationStream().subscribe(
                this::playAnimation,
                e -> Timber.e(e, "Failed to play animation"));

        manualRepository.hasStartGfxEntries()
                .subscribe(searchViewModel::setSmartviewAvailable,
                        e -> Timber.e(e, "Error setting search by illustration availability"));
        if (savedInstanceState != null) {
            // -1 marks no saved position; a saved one is applied after the page finishes loading
            // instead of jumping to the URL anchor.
            int scrollPosition = savedInstanceState.getInt("scroll_position", -1);
            if (scrollPosition != -1) {
                viewModel.setPendingScroll(scrollPosition);
            }
        }
        return binding.getRoot();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one playAnimation starts the player with; missing progress
        // extras count as 0.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // Track the playback progress that is returned by the Video Player Activity.
            long playerPositionMs = data.getLongExtra("playerPositionMs", 0);
            long videoLengthMs = data.getLongExtra("videoLengthMs", 0);
            analyticsTracker.trackAnimationEnd(playingAnimation, playerPositionMs, videoLengthMs);
        }
    }

    @SuppressLint("CheckResult")
    private void playAnimation(Animation animation) {
        // The blocking dialog appears only when the animation has no video path yet; both the
        // success and error branches dismiss it.
        showLoadingIndicator(animation.getVideoPath() == null);
        Context context = requireContext();
        // The source lookup and Intent creation run on the io scheduler; results come back on the
        // main thread because they start an activity and touch dialogs.
        AnimationFiles.getAnimationSource(context, animation)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(source -> {
                    Intent intent = new Intent(context, VideoPlayerActivity.class);
                    intent.putExtra("Video Path", source);
                    return intent;
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(intent -> {
                    // Update the currently playing animation, so we'll
                    // be able to track its playback progress when the player returns.
                    this.playingAnimation = animation;
                    // playingAnimation is set before the player starts, so the result callback can
                    // pair the progress with this animation.
                    analyticsTracker.trackAnimationStart(animation);
                    showLoadingIndicator(false);
                    startActivityForResult(intent, 1);
                }, error -> {
                    Timber.e(error, "Failed to start video playback");
                    showLoadingIndicator(false);
                    // Only a MetadataException supplies an error code; any other failure is
                    // reported and shown with a null code.
                    @Nullable DownloadErrorCode code = error instanceof MetadataException ? ((MetadataException) error).getMessageFormatter() : null;
                    AnalyticsTracker.INSTANCE.reportThrowable(error, code);
                    showErrorDialog(R.string.popup_unknown_problem_main_content, code);
                });
    }

    private void showLoadingIndicator(boolean show) {
        if (show) {
            DialogFragment dialog = MetadataProgressDialog.newInstance();
            // Not cancelable, so the user can't dismiss it while the source is being fetched.
            dialog.setCancelable(false);
            dialog.show(getFragmentManager(), "loading_video");
        } else {
            // The shared tag ties hiding to the dialog shown above; if none is found, nothing
            // happens.
            Fragment fragment = getFragmentManager().findFragmentByTag("loading_video");
            if (fragment != null) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.remove(fragment);
                // Allowing state loss lets the dialog be removed even when the callback arrives
                // after the fragment's state has been saved.
                transaction.commitAllowingStateLoss();
            }
        }
    }

    private void showErrorDialog(@StringRes int message, @Nullable DownloadErrorCode errorCode) {
        ErrorDialogFragment.newInstance(message, errorCode, false).show(getFragmentManager(), "video_error");
    }
}
