/*
 * Hosts two child fragments in one container and switches between them by showing one and hiding
 * the other: an exterior view, added when the content is created, and an interior panorama, added
 * the first time it is needed. A shared SmartViewModel carries the mode, selected index and angle.
 * Its mode switcher calls switchMode, so mode changes in the model become fragment transactions.
 * On recreation, onCreate drops the restored children and reloads the model state, then
 * createContent rebuilds both children and restores the interior camera point and zoom. onCreate
 * must run first, since createContent uses the view models it builds.
 */
package com.sysalio.driversguide.ui.home.illustration.smartview;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sysalio.driversguide.BaseToolbarFragment;
import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.database.batch.AppPreferences;
import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.databinding.ContentBindingBase;
import com.sysalio.driversguide.ui.home.illustration.HotspotTargetType;
import com.sysalio.driversguide.ui.home.illustration.OnBoardAnimationView;
import com.sysalio.driversguide.ui.loading.SearchViewModel;
import com.sysalio.driversguide.ui.loading.ToolbarViewModel;
import com.sysalio.driversguide.util.DeviceUtils;

import javax.inject.Inject;

import f.b.q0.e_2;

public class Smartview360Fragment extends BaseToolbarFragment {


    private SmartViewModel smartViewModel;

    private SearchViewModel searchViewModel;

    /**
     * Null until showInteriorPanorama first creates it; onSaveInstanceState and
     * getTouchEventHandler both see that null.
     */
    private InteriorPanoramicFragment interiorFragment;

    private Exterior360Fragment exteriorFragment;

    private FragmentManager fragmentManager;

    private String subtitle;

    private OnBoardAnimationView onBoardAnimationView;


    @Inject
    AnalyticsTracker2 analyticsTracker;

    @Inject
    ManualStore manualStore;

    @Inject
    AppPreferences appPreferences;


    /**
     * Null stack and hotspot ids are stored as empty strings, so createViewModel's isEmpty check
     * covers a missing stack id; title and subtitle are stored as given.
     */
    public static Smartview360Fragment newInstance(@Nullable String fragmentStackId, String hotspotId, String title, String subtitle) {
        Smartview360Fragment smartview360Fragment = new Smartview360Fragment();
        Bundle args = new Bundle();
        args.putString("parent_target", fragmentStackId == null ? "" : fragmentStackId);
        args.putString("picture_search_entry_target", hotspotId == null ? "" : hotspotId);
        args.putString("title", title);
        args.putString("subtitle", subtitle);
        smartview360Fragment.setArguments(args);
        return smartview360Fragment;
    }

    /**
     * True shows the interior and hides the exterior, false the reverse. The interior fragment is
     * created first if absent, with a null point and zoom -1, so both fragments exist for the
     * transaction; exteriorFragment must already be set by createContent.
     */
    private void switchMode(boolean showPanoramic) {
        //make sure the interior panorama fragment exists
        showInteriorPanorama(null, -1);
        interiorFragment.resumePanorama(showPanoramic);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.show(showPanoramic ? interiorFragment : exteriorFragment);
        transaction.hide(showPanoramic ? exteriorFragment : interiorFragment);
        transaction.commit();
        //hide onboard animation when showing panorama
        if (showPanoramic && onBoardAnimationView.getVisibility() == View.VISIBLE) {
            onBoardAnimationView.setVisibility(View.GONE);
        }
    }

    /**
     * Tablets keep search, mode controls and toolbar in both orientations. Example: a phone with
     * inPortraitMode false gets setEnabled(false), setVisible(false) and a GONE toolbar.
     */
    private void updateLayout(boolean inPortraitMode) {
        Context ctx = requireContext();

        //Show/ hide search view and mode controls
        searchViewModel.setEnabled(inPortraitMode || DeviceUtils.isTablet(ctx));
        smartViewModel.setVisible(inPortraitMode || DeviceUtils.isTablet(ctx));

        //If we run on a small device and switch from a portrait to a landscape layout, we hide the toolbar, so we have
        //a full screen experience in landscape mode. For larger devices,the toolbar will stay visible.
        if (!inPortraitMode && !DeviceUtils.isTablet(requireContext())) {
            getToolbar().setVisibility(View.GONE);
        } else {
            getToolbar().setVisibility(View.VISIBLE);
        }
    }


    private SearchViewModel createSearchViewModel() {
        SearchViewModel vs = new SearchViewModel(requireContext(), manualStore);
        vs.setSmartviewAvailable(false);
        return vs;

    }

    /**
     * Each mode change from the model, true meaning interior, goes straight to switchMode.
     */
    private void subscribeToModeChanges() {
        smartViewModel.setModeSwitcher((SmartViewModel.InteriorModeListener) interiorMode -> switchMode(interiorMode));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before the restore loop below, which removes children through it.
        fragmentManager = getChildFragmentManager();
        Context context = requireContext();
        DriversGuideApplication.appComponentOf(context).injectSmartViewFragment(this);
        Bundle args = getArguments();
        final String subTitle = args.getString("subtitle");
        this.subtitle = subTitle != null ? subTitle.toUpperCase() : null;
        smartViewModel = new SmartViewModel(context, analyticsTracker, appPreferences);
        searchViewModel = createSearchViewModel();
        if (savedInstanceState != null) {
            //remove all fragments restored by the system, they are created again
            for (Fragment f : fragmentManager.getFragments()) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.remove(f);
                transaction.commit();
            }
            exteriorFragment = null;
            interiorFragment = null;
            //restore the main model from saved bundle
            smartViewModel.setInteriorMode(savedInstanceState.getInt("is_interior", 0) == 1);
            // The keys read here are written in onSaveInstanceState; the index is read from the angle key and the
            // angle from the position key, matching how onSaveInstanceState stores them.
            smartViewModel.setSelectedIndexQuietly(
                    savedInstanceState.getInt("exterior_current_angle", -1)
            );
            smartViewModel.setAngle(savedInstanceState.getInt("exterior_current_position", -1));
        }
    }

    /**
     * When no interior fragment exists, the interior keys are left out, so createContent later
     * reads zoom -1 and the Bundle default of 0f for each angle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        //saves the current playback state of the exterior panorama
        outState.putInt("is_interior", smartViewModel.isInteriorMode() ? 1 : 0);
        outState.putInt("exterior_current_angle", smartViewModel.getSelectedIndex());
        outState.putInt("exterior_current_position", smartViewModel.getAngle());
        //if the interior panorama exists, save its state also
        if (interiorFragment != null) {
            // Fields b, a and c are saved as yaw, pitch and roll; createContent passes them back
            // to point.a in the order pitch, yaw, roll.
            e_2 entry = interiorFragment.getCurrentEntry();
            outState.putInt("interior_zoom_level", interiorFragment.getCurrentIndex());
            outState.putFloat("interior_yaw", entry.b);
            outState.putFloat("interior_zpitch", entry.a);
            outState.putFloat("interior_roll", entry.c);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than landscape, including an undefined one, is treated as
        // portrait.
        updateLayout(newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    protected void handleBackPress() {
        //handles back press in drawers of search view model
        if (!searchViewModel.onBackPressed()) {
            super.handleBackPress();
        }
    }

    @Override
    protected boolean hasUpNavigation() {
        return true;
    }

    @Override
    protected ToolbarViewModel createViewModel() {
        final String defaultTitle = getString(R.string.view_360_label);
        String dgParentId = getArguments().getString("parent_target");
        // The title argument is used only when the parent target's second "/"-separated segment
        // starts with the illustration target; otherwise the localized 360 label is shown.
        // Example: for a parent target of "a/b", segment "b" is checked.
        String hotspotTitle = !TextUtils.isEmpty(dgParentId) && dgParentId.split("/")[1].startsWith(HotspotTargetType.ILLUSTRATION.getTarget()) ?
                getArguments().getString("title") : defaultTitle;
        return new ToolbarViewModel(requireContext(), hotspotTitle, subtitle);
    }

    /**
     * Returns null until the interior fragment has been created.
     */
    public Smartview360Activity.TouchEventHandler getTouchEventHandler() {
        return interiorFragment;
    }

    /**
     * Point and zoom only matter when the fragment is created here; if it already exists, only the
     * model is reattached and both arguments are ignored. A new fragment also becomes the model's
     * gyroscope listener.
     */
    private void showInteriorPanorama(e_2 point, int zoom) {
        if (interiorFragment == null) {
            interiorFragment = InteriorPanoramicFragment.newInstanceWithEntry(smartViewModel, point, zoom);
            smartViewModel.setGyroscopeListener(interiorFragment);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.container_view, interiorFragment, InteriorPanoramicFragment.class.getSimpleName());
            transaction.commit();
        } else {

            interiorFragment.setModel(smartViewModel);
        }
    }


    @Override
    protected View createContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        final ContentBindingBase binding = DataBindingUtil.inflate(inflater, R.layout.fragment_smartview_360, container, false);

        onBoardAnimationView = binding.animationView;

        // Posting to the view makes playAnimation run from the view's message queue, not inside
        // the model callback.
        smartViewModel.setActionListener(() -> onBoardAnimationView.post(() -> onBoardAnimationView.playAnimation()));
        //This is the main model for the fragment
        binding.setIllustrationViewModel(smartViewModel);
        //this one shows / hide search view
        binding.setFabViewModel(searchViewModel);
        //the exterior fragment is never removed.
        exteriorFragment = Exterior360Fragment.newInstance(smartViewModel);

        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.container_view, exteriorFragment, Exterior360Fragment.class.getSimpleName());
        transaction.commit();
        //hook up to local model for switching mode on this fragment level change
        subscribeToModeChanges();

        updateLayout(getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE);

        // Runs only on recreation, after onCreate has restored the model's mode, index and angle.
        if (savedInstanceState != null) {
            e_2 point = new e_2();

            int zoom = savedInstanceState.getInt("interior_zoom_level", -1);
            point.a(
                    savedInstanceState.getFloat("interior_zpitch"),
                    savedInstanceState.getFloat("interior_yaw"),
                    savedInstanceState.getFloat("interior_roll")
            );
            // Created here before switchMode so the restored point and zoom are used; switchMode's
            // own call would otherwise create it with a null point and zoom -1.
            showInteriorPanorama(point, zoom);//load the interior panorama fragment when state is recreated
            switchMode(smartViewModel.isInteriorMode());
        }

        return binding.getRoot();
    }
}
