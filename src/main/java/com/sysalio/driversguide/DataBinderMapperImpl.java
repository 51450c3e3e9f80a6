/*
 * Resolves Android Data Binding requests for this module. Given a layout resource ID and an
 * inflated root view, or an array of root views, it constructs the matching binding class, using
 * the view's tag string to choose among screen-size and orientation variants of one layout. The
 * static layoutIds table turns a layout resource ID into a local index from 1 to 63. getDataBinder
 * splits that index into groups of fifty, so bindFirstGroup and bindSecondGroup each switch over
 * part of the range. Two holder classes, loaded on first use, serve the reverse lookups:
 * getLayoutId maps a tag to a layout resource ID, and convertBrIdToString maps a numeric variable
 * ID to its name.
 */
package com.sysalio.driversguide;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.china.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import databinding.ActivitySingleFragmentBindingImpl;
import databinding.ButtonDownloadDemoVehicleBindingImpl;
import databinding.FragmentAboutHandbookBindingImpl;
import databinding.FragmentAccountBindingImpl;
import databinding.FragmentArticleViewerBindingImpl;
import databinding.FragmentArticleViewerBindingSw600dpImpl;
import databinding.FragmentBaseToolbarBindingImpl;
import databinding.FragmentBookmarkBindingImpl;
import databinding.FragmentDownloadStatusBindingImpl;
import databinding.FragmentExterior360ViewBindingImpl;
import databinding.FragmentExterior360ViewBindingLandImpl;
import databinding.FragmentFaqBindingImpl;
import databinding.FragmentFaqDetailBindingImpl;
import databinding.FragmentFeedbackBindingImpl;
import databinding.FragmentGarageBindingImpl;
import databinding.FragmentHomeBindingImpl;
import databinding.FragmentHomeBindingSw600dpImpl;
import databinding.FragmentImprintBindingImpl;
import databinding.FragmentImprintCardBindingImpl;
import databinding.FragmentInteriorPanoramicViewBindingImpl;
import databinding.FragmentLoginBindingImpl;
import databinding.FragmentManualSetupBindingImpl;
import databinding.FragmentManualSetupBindingSw600dpImpl;
import databinding.FragmentNewOwnersManualBindingImpl;
import databinding.FragmentNewOwnersManualFullscreenBindingImpl;
import databinding.FragmentOptAnalyticsBindingImpl;
import databinding.FragmentOwnersManualSubentriesBindingImpl;
import databinding.FragmentPdfListBindingImpl;
import databinding.FragmentPdfViewerBindingImpl;
import databinding.FragmentPolicyAcceptBindingImpl;
import databinding.FragmentSearchByIllustrationBindingImpl;
import databinding.FragmentSearchByTextBindingImpl;
import databinding.FragmentSmartview360BindingImpl;
import databinding.FragmentSmartview360BindingLandImpl;
import databinding.FragmentSmartview360BindingSw600dpImpl;
import databinding.FragmentSplashBindingImpl;
import databinding.FragmentStaticIllustrationBindingImpl;
import databinding.FragmentSubentryBindingImpl;
import databinding.FragmentVehicleSelectionBindingImpl;
import databinding.FragmentVideoMigrationBindingImpl;
import databinding.ListFaqEntryBindingImpl;
import databinding.ListItemBookmarkBindingImpl;
import databinding.ListItemGarageVehicleBindingImpl;
import databinding.ListItemGarageVehicleBindingSw600dpImpl;
import databinding.ListItemIllustrationEntryBindingImpl;
import databinding.ListItemImageProgressBindingImpl;
import databinding.ListItemImprintDebugBindingImpl;
import databinding.ListItemImprintSwitchBindingImpl;
import databinding.ListItemImprintTextBindingImpl;
import databinding.ListItemPdfBindingImpl;
import databinding.ListItemSearchItemBindingImpl;
import databinding.ListItemSubentryBindingImpl;
import databinding.ListItemTableOfContentsBindingImpl;
import databinding.ListItemVehicleSelectionBindingImpl;
import databinding.ViewDownloadStatusBindingImpl;
import databinding.ViewEmptyStateBindingImpl;
import databinding.ViewFabScrimBindingImpl;
import databinding.ViewFeedbackConfirmationBindingImpl;
import databinding.ViewFeedbackRatingBindingImpl;
import databinding.ViewLegalDisclaimerBindingImpl;
import databinding.ViewLegalDisclaimerContentBindingImpl;
import databinding.ViewLoadingDialogBindingImpl;
import databinding.ViewLoginBindingImpl;
import databinding.ViewLoginBindingSw600dpImpl;
import databinding.ViewManualUpdateStatusBindingImpl;
import databinding.ViewNewOwnersManualBindingImpl;
import databinding.ViewProgressDialogBindingImpl;
import databinding.ViewSearchFabBindingImpl;
import databinding.ViewSplashOverlayBindingImpl;
import databinding.ViewToolbarBindingImpl;
import databinding.ViewVinEntryBindingImpl;

/**
 * Has no instance fields, so every instance shares the same static tables, and each method reads
 * only those tables and its own arguments. The tables are filled in static initializers and only
 * read afterwards in the code shown, so layoutIds, the tag map and the case labels must be kept in
 * step whenever a layout is added, removed or renamed.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps a layout resource ID to the local index used by the switch statements, from 1 to 63.
   * SparseIntArray.get returns 0 for a missing key, so 0 is never used as an index and callers
   * treat any value above zero as a known layout. The capacity of 63 equals the number of entries
   * put in the static block further down.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(63);

  /**
   * Holder for the tag-to-layout map. Java initializes a nested class only on its first active
   * use, so this map is filled on the first getLayoutId call and not when DataBinderMapperImpl
   * itself loads.
   */
  private static class LayoutIdMap {

    /**
     * Keys are view tags of the form directory/layout-name_0, and several keys for one layout,
     * such as default, sw600dp and land, map to the same resource ID. The map holds 71 entries, 63
     * layouts plus 8 extra variant tags, which matches the initial capacity.
     */
    static final HashMap<String, Integer> layoutIdByTag = new HashMap<>(71);

    static {
      // Each key must match, character for character, the string compared in bindFirstGroup or
      // bindSecondGroup for the same layout. Otherwise getLayoutId would accept a tag that
      // getDataBinder rejects, or the reverse.
      layoutIdByTag.put("layout/activity_single_fragment_0", R.layout.activity_single_fragment);
      // Like most layouts here, this one has a single tag from the default layout directory. Only
      // seven layouts also have a sw600dp or land variant.
      layoutIdByTag.put("layout/button_download_demo_vehicle_0", R.layout.button_download_demo_vehicle);
      layoutIdByTag.put("layout/fragment_about_handbook_0", R.layout.fragment_about_handbook);
      layoutIdByTag.put("layout/fragment_account_0", R.layout.fragment_account);
      // One boxed value is held and reused for each variant tag of the same layout, so the sw600dp
      // and default tags of fragment_article_viewer resolve to the same resource ID.
      Integer tempLayout = R.layout.fragment_article_viewer;
      // The sw600dp tag marks a view inflated from the smallest-width 600dp directory, and
      // bindFirstGroup case 5 builds a separate binding class for it.
      layoutIdByTag.put("layout-sw600dp/fragment_article_viewer_0", tempLayout);
      layoutIdByTag.put("layout/fragment_article_viewer_0", tempLayout);
      layoutIdByTag.put("layout/fragment_base_toolbar_0", R.layout.fragment_base_toolbar);
      layoutIdByTag.put("layout/fragment_bookmark_0", R.layout.fragment_bookmark);
      layoutIdByTag.put("layout/fragment_download_status_0", R.layout.fragment_download_status);
      // The land tag marks the landscape directory's copy of this layout. getLayoutId returns one
      // resource ID for either tag, while bindFirstGroup case 9 builds a different binding class
      // for each.
      tempLayout = R.layout.fragment_exterior_360_view;
      layoutIdByTag.put("layout-land/fragment_exterior_360_view_0", tempLayout);
      layoutIdByTag.put("layout/fragment_exterior_360_view_0", tempLayout);
      layoutIdByTag.put("layout/fragment_faq_0", R.layout.fragment_faq);
      layoutIdByTag.put("layout/fragment_faq_detail_0", R.layout.fragment_faq_detail);
      layoutIdByTag.put("layout/fragment_feedback_0", R.layout.fragment_feedback);
      layoutIdByTag.put("layout/fragment_garage_0", R.layout.fragment_garage);
      tempLayout = R.layout.fragment_home;
      layoutIdByTag.put("layout-sw600dp/fragment_home_0", tempLayout);
      layoutIdByTag.put("layout/fragment_home_0", tempLayout);
      layoutIdByTag.put("layout/fragment_imprint_0", R.layout.fragment_imprint);
      layoutIdByTag.put("layout/fragment_imprint_card_0", R.layout.fragment_imprint_card);
      layoutIdByTag.put("layout/fragment_interior_panoramic_view_0", R.layout.fragment_interior_panoramic_view);
      layoutIdByTag.put("layout/fragment_login_0", R.layout.fragment_login);
      tempLayout = R.layout.fragment_manual_setup;
      layoutIdByTag.put("layout-sw600dp/fragment_manual_setup_0", tempLayout);
      layoutIdByTag.put("layout/fragment_manual_setup_0", tempLayout);
      layoutIdByTag.put("layout/fragment_new_owners_manual_0", R.layout.fragment_new_owners_manual);
      layoutIdByTag.put("layout/fragment_new_owners_manual_fullscreen_0", R.layout.fragment_new_owners_manual_fullscreen);
      layoutIdByTag.put("layout/fragment_opt_analytics_0", R.layout.fragment_opt_analytics);
      layoutIdByTag.put("layout/fragment_owners_manual_subentries_0", R.layout.fragment_owners_manual_subentries);
      layoutIdByTag.put("layout/fragment_pdf_list_0", R.layout.fragment_pdf_list);
      layoutIdByTag.put("layout/fragment_pdf_viewer_0", R.layout.fragment_pdf_viewer);
      layoutIdByTag.put("layout/fragment_policy_accept_0", R.layout.fragment_policy_accept);
      layoutIdByTag.put("layout/fragment_search_by_illustration_0", R.layout.fragment_search_by_illustration);
      layoutIdByTag.put("layout/fragment_search_by_text_0", R.layout.fragment_search_by_text);
      // fragment_smartview_360 has three tags, sw600dp, default and land, all mapped to one
      // resource ID. Case 29 in bindFirstGroup constructs a separate binding class for each of
      // them.
      tempLayout = R.layout.fragment_smartview_360;
      layoutIdByTag.put("layout-sw600dp/fragment_smartview_360_0", tempLayout);
      layoutIdByTag.put("layout/fragment_smartview_360_0", tempLayout);
      // The land tag is put last here, and it is likewise tested last in case 29. The order has no
      // effect on either lookup, because each key is distinct and compared exactly.
      layoutIdByTag.put("layout-land/fragment_smartview_360_0", tempLayout);
      layoutIdByTag.put("layout/fragment_splash_0", R.layout.fragment_splash);
      layoutIdByTag.put("layout/fragment_static_illustration_0", R.layout.fragment_static_illustration);
      layoutIdByTag.put("layout/fragment_subentry_0", R.layout.fragment_subentry);
      layoutIdByTag.put("layout/fragment_vehicle_selection_0", R.layout.fragment_vehicle_selection);
      layoutIdByTag.put("layout/fragment_video_migration_0", R.layout.fragment_video_migration);
      layoutIdByTag.put("layout/list_faq_entry_0", R.layout.list_faq_entry);
      layoutIdByTag.put("layout/list_item_bookmark_0", R.layout.list_item_bookmark);
      tempLayout = R.layout.list_item_garage_vehicle;
      layoutIdByTag.put("layout-sw600dp/list_item_garage_vehicle_0", tempLayout);
      layoutIdByTag.put("layout/list_item_garage_vehicle_0", tempLayout);
      layoutIdByTag.put("layout/list_item_illustration_entry_0", R.layout.list_item_illustration_entry);
      layoutIdByTag.put("layout/list_item_image_progress_0", R.layout.list_item_image_progress);
      layoutIdByTag.put("layout/list_item_imprint_debug_0", R.layout.list_item_imprint_debug);
      layoutIdByTag.put("layout/list_item_imprint_switch_0", R.layout.list_item_imprint_switch);
      layoutIdByTag.put("layout/list_item_imprint_text_0", R.layout.list_item_imprint_text);
      layoutIdByTag.put("layout/list_item_pdf_0", R.layout.list_item_pdf);
      layoutIdByTag.put("layout/list_item_search_item_0", R.layout.list_item_search_item);
      layoutIdByTag.put("layout/list_item_subentry_0", R.layout.list_item_subentry);
      layoutIdByTag.put("layout/list_item_table_of_contents_0", R.layout.list_item_table_of_contents);
      layoutIdByTag.put("layout/list_item_vehicle_selection_0", R.layout.list_item_vehicle_selection);
      layoutIdByTag.put("layout/view_download_status_0", R.layout.view_download_status);
      layoutIdByTag.put("layout/view_empty_state_0", R.layout.view_empty_state);
      layoutIdByTag.put("layout/view_fab_scrim_0", R.layout.view_fab_scrim);
      layoutIdByTag.put("layout/view_feedback_confirmation_0", R.layout.view_feedback_confirmation);
      layoutIdByTag.put("layout/view_feedback_rating_0", R.layout.view_feedback_rating);
      layoutIdByTag.put("layout/view_legal_disclaimer_0", R.layout.view_legal_disclaimer);
      layoutIdByTag.put("layout/view_legal_disclaimer_content_0", R.layout.view_legal_disclaimer_content);
      layoutIdByTag.put("layout/view_loading_dialog_0", R.layout.view_loading_dialog);
      // For view_login the default tag is put before the sw600dp one. As with the other layouts,
      // the order of puts does not change what a lookup returns.
      tempLayout = R.layout.view_login;
      layoutIdByTag.put("layout/view_login_0", tempLayout);
      layoutIdByTag.put("layout-sw600dp/view_login_0", tempLayout);
      layoutIdByTag.put("layout/view_manual_update_status_0", R.layout.view_manual_update_status);
      layoutIdByTag.put("layout/view_new_owners_manual_0", R.layout.view_new_owners_manual);
      layoutIdByTag.put("layout/view_progress_dialog_0", R.layout.view_progress_dialog);
      layoutIdByTag.put("layout/view_search_fab_0", R.layout.view_search_fab);
      layoutIdByTag.put("layout/view_splash_overlay_0", R.layout.view_splash_overlay);
      layoutIdByTag.put("layout/view_toolbar_0", R.layout.view_toolbar);
      // This is the last put. From here on the map is only read, by getLayoutId.
      layoutIdByTag.put("layout/view_vin_entry_0", R.layout.view_vin_entry);
    }
  }

  /**
   * Holder for binding variable names indexed by numeric ID. Like LayoutIdMap, it is initialized
   * only on first use, which here is the first call to convertBrIdToString.
   */
  private static class BindingVariableNames {

    /**
     * IDs run contiguously from 0 to 165. After the entry at 0, the names are sorted by name, so
     * inserting a variable in the middle shifts every later ID by one.
     */
    static final SparseArray<String> nameById;

    static {
      // The capacity of 166 equals the number of IDs, 0 through 165, so the array is sized for all
      // entries up front.
      nameById = new SparseArray<>(166);

      // ID 0 holds _all and comes before the named variables. Each later ID is one greater than
      // the one before it.
      nameById.put(0, "_all");
      nameById.put(1, "accountButtonVisibility");
      nameById.put(2, "adapter");
      nameById.put(3, "addManualBackgroundColor");
      nameById.put(4, "addManualFabVisibility");
      nameById.put(5, "answer");
      nameById.put(6, "autoRotateAction");
      nameById.put(7, "availabilityHeaderText");
      nameById.put(8, "background");
      nameById.put(9, "backgroundColor");
      nameById.put(10, "body");
      nameById.put(11, "bookmarkDeleteCheckBoxVisibility");
      nameById.put(12, "bookmarkName");
      nameById.put(13, "bookmarkSelectedForDeletion");
      nameById.put(14, "bookmarkStandardItemVisibility");
      nameById.put(15, "bottomImageProgressAdapter");
      nameById.put(16, "bottomImageProgressLayoutManager");
      nameById.put(17, "bottomItemDecoration");
      nameById.put(18, "buttonEnabled");
      nameById.put(19, "buttonLabel");
      nameById.put(20, "buttons360Visibility");
      nameById.put(21, "buttonsBackground");
      nameById.put(22, "checkboxVisibility");
      nameById.put(23, "chinesePrivacyPolicyVisibility");
      nameById.put(24, "contentMarginBottom");
      nameById.put(25, "contentPaddingTop");
      nameById.put(26, "contentVisibility");
      nameById.put(27, "copyVinDrawable");
      nameById.put(28, "copyVinTextColor");
      nameById.put(29, "copyVinTextString");
      nameById.put(30, "copyVinVisibility");
      nameById.put(31, "cosyImageScaleType");
      nameById.put(32, "currentPosition");
      nameById.put(33, "debugVisibility");
      nameById.put(34, "demoManualVisibility");
      nameById.put(35, "description");
      nameById.put(36, "descriptionVisibility");
      nameById.put(37, "disclaimerHeadlineText");
      nameById.put(38, "disclaimerSkipped");
      nameById.put(39, "downloadProgressHeader");
      nameById.put(40, "downloadProgressIndicator");
      nameById.put(41, "editButtonTitle");
      nameById.put(42, "editModeItemsVisibility");
      nameById.put(43, "email");
      nameById.put(44, "emptyStateVisibility");
      nameById.put(45, "errorHintText");
      nameById.put(46, "errorHintVisibility");
      nameById.put(47, "fabIcon");
      nameById.put(48, "fabMarginBottomPx");
      nameById.put(49, "fabMenuExpanded");
      nameById.put(50, "fabMenuVisibility");
      nameById.put(51, "fabViewModel");
      nameById.put(52, "faqEntryAdapter");
      nameById.put(53, "feedbackConfirmationAction");
      nameById.put(54, "feedbackConfirmationMessage");
      nameById.put(55, "feedbackConfirmationVisibility");
      nameById.put(56, "feedbackPromptVisibility");
      nameById.put(57, "filePath");
      nameById.put(58, "finishedVisibility");
      nameById.put(59, "firstName");
      nameById.put(60, "ftcContentVisibility");
      nameById.put(61, "ftcLinkVisibility");
      nameById.put(62, "hasShownIntroAnimation");
      nameById.put(63, "headline");
      nameById.put(64, "homeViewModel");
      nameById.put(65, "hotspots");
      nameById.put(66, "icon");
      nameById.put(67, "iconResId");
      nameById.put(68, "iconTint");
      nameById.put(69, "iconVisibility");
      nameById.put(70, "illustration");
      nameById.put(71, "illustrationVisibility");
      nameById.put(72, "image");
      nameById.put(73, "imageVisibility");
      nameById.put(74, "imprintVisibility");
      nameById.put(75, "index");
      nameById.put(76, "indexEntryAdapter");
      nameById.put(77, "integrationLevel");
      nameById.put(78, "interiorExteriorToggleImage");
      nameById.put(79, "interiorVisible");
      nameById.put(80, "itemDecoration");
      nameById.put(81, "itemViewModel");
      nameById.put(82, "javaScriptEnabled");
      nameById.put(83, "landscape");
      nameById.put(84, "lastName");
      nameById.put(85, "layoutManager");
      nameById.put(86, "leftButtonAlpha");
      nameById.put(87, "leftButtonClickable");
      nameById.put(88, "leftButtonIcon");
      nameById.put(89, "legalContentViewModel");
      nameById.put(90, "legalDisclaimerViewVisibility");
      nameById.put(91, "letterSpacing");
      nameById.put(92, "listVisibility");
      nameById.put(93, "loadingVisibility");
      nameById.put(94, "loginViewModel");
      nameById.put(95, "logoDrawable");
      nameById.put(96, "manualLinksEndColumn");
      nameById.put(97, "manualLinksSingleColumn");
      nameById.put(98, "manualLinksStartColumn");
      nameById.put(99, "maxValue");
      nameById.put(100, "name");
      nameById.put(101, "olderModelWarningVisibility");
      nameById.put(102, "onBoardingListener");
      nameById.put(103, "onBoardingVisibility");
      nameById.put(104, "pdfAdapter");
      nameById.put(105, "pressedRowHotspot");
      nameById.put(106, "privacyPolicyAccepted");
      nameById.put(107, "privacyPolicyPrimaryText");
      nameById.put(108, "progress");
      nameById.put(109, "question");
      nameById.put(110, "rating");
      nameById.put(111, "ratingLabel");
      nameById.put(112, "rightButtonAlpha");
      nameById.put(113, "rightButtonClickable");
      nameById.put(114, "rotationListener");
      nameById.put(115, "scrimVisibility");
      nameById.put(116, "scrollToTopFabVisibility");
      nameById.put(117, "searchByIllustrationAvailable");
      nameById.put(118, "searchByTextAvailable");
      nameById.put(119, "searchIconVisibility");
      nameById.put(120, "searchItemsCount");
      nameById.put(121, "seekbarLabelLeftMarginPercent");
      nameById.put(122, "selected");
      nameById.put(123, "spanCount");
      nameById.put(124, "standardModeItemsVisibility");
      nameById.put(125, "subentriesAdapter");
      nameById.put(126, "subentryLayoutManager");
      nameById.put(127, "subtitle");
      nameById.put(128, "subtitleVisibility");
      nameById.put(129, "switchEnabled");
      nameById.put(130, "switchLabel");
      nameById.put(131, "tableOfContentsViewModel");
      nameById.put(132, "tbid");
      nameById.put(133, "text");
      nameById.put(134, "textColor");
      nameById.put(135, "textZoomPercentage");
      nameById.put(136, "title");
      nameById.put(137, "titleFontPath");
      nameById.put(138, "titleTextSize");
      nameById.put(139, "toolbarViewModel");
      nameById.put(140, "topImageProgressAdapter");
      nameById.put(141, "topImageProgressLayoutManager");
      nameById.put(142, "topItemDecoration");
      nameById.put(143, "updateItemColor");
      nameById.put(144, "updateText");
      nameById.put(145, "vehicleAdapter");
      nameById.put(146, "vehicleBrandImage");
      nameById.put(147, "vehicleBrandLogoImage");
      nameById.put(148, "vehicleDeleteCheckBoxVisibility");
      nameById.put(149, "vehicleDownloadProgressVisibility");
      nameById.put(150, "vehicleImage");
      nameById.put(151, "vehicleImages");
      nameById.put(152, "vehicleName");
      nameById.put(153, "vehicleSelectedForDeletion");
      nameById.put(154, "vehicleUpdateButtonVisibility");
      nameById.put(155, "vehicleUpdateTextVisibility");
      nameById.put(156, "vehicleViewModels");
      nameById.put(157, "vehicleVin");
      nameById.put(158, "verticalScrollPosition");
      nameById.put(159, "view360Visibility");
      nameById.put(160, "viewModel");
      nameById.put(161, "vin");
      nameById.put(162, "vinEntryViewModel");
      nameById.put(163, "vinError");
      nameById.put(164, "vinFullyPopulated");
      nameById.put(165, "webViewClient");
    }
  }

  static {
    // Index numbers run from 1 upward in the same order as the tag map, and each must equal the
    // case label that builds that layout's binding. If an index changed here but its case did not,
    // the view would reach a different case and fail that case's tag check. For example,
    // R.layout.fragment_home maps to 14, so a view tagged layout-sw600dp/fragment_home_0 goes to
    // group (14 - 1) / 50 = 0, then to case 14, and is built as FragmentHomeBindingSw600dpImpl.
    layoutIds.put(R.layout.activity_single_fragment, 1);
    layoutIds.put(R.layout.button_download_demo_vehicle, 2);
    layoutIds.put(R.layout.fragment_about_handbook, 3);
    layoutIds.put(R.layout.fragment_account, 4);
    layoutIds.put(R.layout.fragment_article_viewer, 5);
    layoutIds.put(R.layout.fragment_base_toolbar, 6);
    layoutIds.put(R.layout.fragment_bookmark, 7);
    layoutIds.put(R.layout.fragment_download_status, 8);
    layoutIds.put(R.layout.fragment_exterior_360_view, 9);
    layoutIds.put(R.layout.fragment_faq, 10);
    layoutIds.put(R.layout.fragment_faq_detail, 11);
    layoutIds.put(R.layout.fragment_feedback, 12);
    layoutIds.put(R.layout.fragment_garage, 13);
    layoutIds.put(R.layout.fragment_home, 14);
    layoutIds.put(R.layout.fragment_imprint, 15);
    layoutIds.put(R.layout.fragment_imprint_card, 16);
    layoutIds.put(R.layout.fragment_interior_panoramic_view, 17);
    layoutIds.put(R.layout.fragment_login, 18);
    layoutIds.put(R.layout.fragment_manual_setup, 19);
    layoutIds.put(R.layout.fragment_new_owners_manual, 20);
    layoutIds.put(R.layout.fragment_new_owners_manual_fullscreen, 21);
    layoutIds.put(R.layout.fragment_opt_analytics, 22);
    layoutIds.put(R.layout.fragment_owners_manual_subentries, 23);
    layoutIds.put(R.layout.fragment_pdf_list, 24);
    layoutIds.put(R.layout.fragment_pdf_viewer, 25);
    layoutIds.put(R.layout.fragment_policy_accept, 26);
    layoutIds.put(R.layout.fragment_search_by_illustration, 27);
    layoutIds.put(R.layout.fragment_search_by_text, 28);
    // This layout gets one index, 29, even though it has three tags. The tag chooses the variant
    // inside case 29.
    layoutIds.put(R.layout.fragment_smartview_360, 29);
    layoutIds.put(R.layout.fragment_splash, 30);
    layoutIds.put(R.layout.fragment_static_illustration, 31);
    layoutIds.put(R.layout.fragment_subentry, 32);
    layoutIds.put(R.layout.fragment_vehicle_selection, 33);
    layoutIds.put(R.layout.fragment_video_migration, 34);
    layoutIds.put(R.layout.list_faq_entry, 35);
    layoutIds.put(R.layout.list_item_bookmark, 36);
    layoutIds.put(R.layout.list_item_garage_vehicle, 37);
    layoutIds.put(R.layout.list_item_illustration_entry, 38);
    layoutIds.put(R.layout.list_item_image_progress, 39);
    layoutIds.put(R.layout.list_item_imprint_debug, 40);
    layoutIds.put(R.layout.list_item_imprint_switch, 41);
    layoutIds.put(R.layout.list_item_imprint_text, 42);
    layoutIds.put(R.layout.list_item_pdf, 43);
    layoutIds.put(R.layout.list_item_search_item, 44);
    layoutIds.put(R.layout.list_item_subentry, 45);
    layoutIds.put(R.layout.list_item_table_of_contents, 46);
    layoutIds.put(R.layout.list_item_vehicle_selection, 47);
    // Index 48 is one of the three layouts, with 57 and 63, whose bindings are built from a View
    // array and which the View[] overload of getDataBinder also handles.
    layoutIds.put(R.layout.view_download_status, 48);
    layoutIds.put(R.layout.view_empty_state, 49);
    layoutIds.put(R.layout.view_fab_scrim, 50);
    layoutIds.put(R.layout.view_feedback_confirmation, 51);
    layoutIds.put(R.layout.view_feedback_rating, 52);
    layoutIds.put(R.layout.view_legal_disclaimer, 53);
    layoutIds.put(R.layout.view_legal_disclaimer_content, 54);
    layoutIds.put(R.layout.view_loading_dialog, 55);
    // view_login, index 56, falls in the second group because (56 - 1) / 50 = 1.
    layoutIds.put(R.layout.view_login, 56);
    layoutIds.put(R.layout.view_manual_update_status, 57);
    layoutIds.put(R.layout.view_new_owners_manual, 58);
    layoutIds.put(R.layout.view_progress_dialog, 59);
    layoutIds.put(R.layout.view_search_fab, 60);
    layoutIds.put(R.layout.view_splash_overlay, 61);
    layoutIds.put(R.layout.view_toolbar, 62);
    // 63 is the highest index. Since (63 - 1) / 50 = 1, no layout reaches a third group.
    layoutIds.put(R.layout.view_vin_entry, 63);
  }

  /**
   * Builds the binding for a single root view. It returns null when layoutId is not in layoutIds.
   * It throws RuntimeException when the view has no tag, and IllegalArgumentException when the tag
   * is not one of the strings listed for the resolved layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // A layout ID missing from the table reads as 0. That fails the check below and leads to the
    // null at the end of the method.
    int localizedLayoutId = layoutIds.get(layoutId);
    // The tag is read only for known layouts, so an untagged view whose layout is unknown still
    // gets null instead of an exception.
    if(localizedLayoutId > 0) {
      // The root view's tag identifies which directory's variant was inflated. It must be set
      // before this call is made.
      final Object tag = view.getTag();
      if(tag == null) {
        // An untagged root cannot be matched to any variant, so this throws at once instead of
        // returning null.
        throw new RuntimeException("view must have a tag");
      }
      // local ids are dispatched in groups of 50
      int group = (localizedLayoutId - 1) / 50;
      // Example: index 50, view_fab_scrim, gives (50 - 1) / 50 = 0 and goes to bindFirstGroup,
      // while index 51, view_feedback_confirmation, gives 50 / 50 = 1 and goes to bindSecondGroup.
      // Subtracting 1 first is what keeps index 50 in the first group.
      switch(group) {
        case 0: {
          return bindFirstGroup(component, view, localizedLayoutId, tag);
        }
        // Indices 51 to 100 land here. An index above 100 matches neither case and falls through
        // to the null below.
        case 1: {
          return bindSecondGroup(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for layouts this mapper does not know. It is also reached if a group method returns
    // null from its own end, which happens only for an index outside that group's cases.
    return null;
  }

  /**
   * Handles indices 1 to 50. Each case compares the tag with every tag string listed for that
   * layout and constructs the matching binding class from the component and the root view. A tag
   * that matches none of them is reported along with the value received.
   */
  private ViewDataBinding bindFirstGroup(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      case 1: {
        // equals is called on the string literal, so a tag that is not a String simply fails the
        // match instead of throwing a ClassCastException.
        if ("layout/activity_single_fragment_0".equals(tag)) {
          return new ActivitySingleFragmentBindingImpl(component, view);
        }
        // String concatenation calls toString on the received tag, so the message shows whatever
        // object was set as the tag, for example a tag that belongs to a different layout.
        throw new IllegalArgumentException("The tag for activity_single_fragment is invalid. Received: " + tag);
      }
      case 2: {
        if ("layout/button_download_demo_vehicle_0".equals(tag)) {
          return new ButtonDownloadDemoVehicleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for button_download_demo_vehicle is invalid. Received: " + tag);
      }
      case 3: {
        if ("layout/fragment_about_handbook_0".equals(tag)) {
          return new FragmentAboutHandbookBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_about_handbook is invalid. Received: " + tag);
      }
      case 4: {
        if ("layout/fragment_account_0".equals(tag)) {
          return new FragmentAccountBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_account is invalid. Received: " + tag);
      }
      // fragment_article_viewer has a sw600dp variant and a default variant, each with its own
      // binding class, and the tag alone decides which one is built.
      case 5: {
        // The sw600dp test comes first. Because equals needs an exact match, the order of the two
        // tests does not change which class is built.
        if ("layout-sw600dp/fragment_article_viewer_0".equals(tag)) {
          return new FragmentArticleViewerBindingSw600dpImpl(component, view);
        }
        if ("layout/fragment_article_viewer_0".equals(tag)) {
          return new FragmentArticleViewerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_article_viewer is invalid. Received: " + tag);
      }
      case 6: {
        if ("layout/fragment_base_toolbar_0".equals(tag)) {
          return new FragmentBaseToolbarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_base_toolbar is invalid. Received: " + tag);
      }
      case 7: {
        if ("layout/fragment_bookmark_0".equals(tag)) {
          return new FragmentBookmarkBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bookmark is invalid. Received: " + tag);
      }
      case 8: {
        if ("layout/fragment_download_status_0".equals(tag)) {
          return new FragmentDownloadStatusBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_download_status is invalid. Received: " + tag);
      }
      // A view from the landscape directory carries the layout-land tag and gets the Land binding.
      // A view from the default directory carries the plain layout tag and gets the ordinary one.
      case 9: {
        if ("layout-land/fragment_exterior_360_view_0".equals(tag)) {
          return new FragmentExterior360ViewBindingLandImpl(component, view);
        }
        if ("layout/fragment_exterior_360_view_0".equals(tag)) {
          return new FragmentExterior360ViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_exterior_360_view is invalid. Received: " + tag);
      }
      case 10: {
        if ("layout/fragment_faq_0".equals(tag)) {
          return new FragmentFaqBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_faq is invalid. Received: " + tag);
      }
      case 11: {
        if ("layout/fragment_faq_detail_0".equals(tag)) {
          return new FragmentFaqDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_faq_detail is invalid. Received: " + tag);
      }
      case 12: {
        if ("layout/fragment_feedback_0".equals(tag)) {
          return new FragmentFeedbackBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_feedback is invalid. Received: " + tag);
      }
      case 13: {
        if ("layout/fragment_garage_0".equals(tag)) {
          return new FragmentGarageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_garage is invalid. Received: " + tag);
      }
      // fragment_home follows the same two-variant pattern as case 5. A tablet-width view tagged
      // layout-sw600dp/fragment_home_0 gets FragmentHomeBindingSw600dpImpl.
      case 14: {
        if ("layout-sw600dp/fragment_home_0".equals(tag)) {
          return new FragmentHomeBindingSw600dpImpl(component, view);
        }
        if ("layout/fragment_home_0".equals(tag)) {
          return new FragmentHomeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
      }
      case 15: {
        if ("layout/fragment_imprint_0".equals(tag)) {
          return new FragmentImprintBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_imprint is invalid. Received: " + tag);
      }
      case 16: {
        if ("layout/fragment_imprint_card_0".equals(tag)) {
          return new FragmentImprintCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_imprint_card is invalid. Received: " + tag);
      }
      case 17: {
        if ("layout/fragment_interior_panoramic_view_0".equals(tag)) {
          return new FragmentInteriorPanoramicViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_interior_panoramic_view is invalid. Received: " + tag);
      }
      case 18: {
        if ("layout/fragment_login_0".equals(tag)) {
          return new FragmentLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
      }
      // fragment_manual_setup also has a sw600dp variant. Both of its tags appear in the tag map
      // and map to one resource ID.
      case 19: {
        if ("layout-sw600dp/fragment_manual_setup_0".equals(tag)) {
          return new FragmentManualSetupBindingSw600dpImpl(component, view);
        }
        if ("layout/fragment_manual_setup_0".equals(tag)) {
          return new FragmentManualSetupBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_manual_setup is invalid. Received: " + tag);
      }
      case 20: {
        if ("layout/fragment_new_owners_manual_0".equals(tag)) {
          return new FragmentNewOwnersManualBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_owners_manual is invalid. Received: " + tag);
      }
      case 21: {
        if ("layout/fragment_new_owners_manual_fullscreen_0".equals(tag)) {
          return new FragmentNewOwnersManualFullscreenBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_new_owners_manual_fullscreen is invalid. Received: " + tag);
      }
      case 22: {
        if ("layout/fragment_opt_analytics_0".equals(tag)) {
          return new FragmentOptAnalyticsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_opt_analytics is invalid. Received: " + tag);
      }
      case 23: {
        if ("layout/fragment_owners_manual_subentries_0".equals(tag)) {
          return new FragmentOwnersManualSubentriesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_owners_manual_subentries is invalid. Received: " + tag);
      }
      case 24: {
        if ("layout/fragment_pdf_list_0".equals(tag)) {
          return new FragmentPdfListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_pdf_list is invalid. Received: " + tag);
      }
      case 25: {
        if ("layout/fragment_pdf_viewer_0".equals(tag)) {
          return new FragmentPdfViewerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_pdf_viewer is invalid. Received: " + tag);
      }
      case 26: {
        if ("layout/fragment_policy_accept_0".equals(tag)) {
          return new FragmentPolicyAcceptBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_policy_accept is invalid. Received: " + tag);
      }
      case 27: {
        if ("layout/fragment_search_by_illustration_0".equals(tag)) {
          return new FragmentSearchByIllustrationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_by_illustration is invalid. Received: " + tag);
      }
      case 28: {
        if ("layout/fragment_search_by_text_0".equals(tag)) {
          return new FragmentSearchByTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_by_text is invalid. Received: " + tag);
      }
      // Three variants are tested: sw600dp, default and land. A view inflated from the landscape
      // directory carries the layout-land tag, fails the first two tests and matches the third.
      case 29: {
        if ("layout-sw600dp/fragment_smartview_360_0".equals(tag)) {
          return new FragmentSmartview360BindingSw600dpImpl(component, view);
        }
        if ("layout/fragment_smartview_360_0".equals(tag)) {
          return new FragmentSmartview360BindingImpl(component, view);
        }
        if ("layout-land/fragment_smartview_360_0".equals(tag)) {
          return new FragmentSmartview360BindingLandImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_smartview_360 is invalid. Received: " + tag);
      }
      case 30: {
        if ("layout/fragment_splash_0".equals(tag)) {
          return new FragmentSplashBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_splash is invalid. Received: " + tag);
      }
      case 31: {
        if ("layout/fragment_static_illustration_0".equals(tag)) {
          return new FragmentStaticIllustrationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_static_illustration is invalid. Received: " + tag);
      }
      case 32: {
        if ("layout/fragment_subentry_0".equals(tag)) {
          return new FragmentSubentryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_subentry is invalid. Received: " + tag);
      }
      case 33: {
        if ("layout/fragment_vehicle_selection_0".equals(tag)) {
          return new FragmentVehicleSelectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_vehicle_selection is invalid. Received: " + tag);
      }
      case 34: {
        if ("layout/fragment_video_migration_0".equals(tag)) {
          return new FragmentVideoMigrationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_video_migration is invalid. Received: " + tag);
      }
      case 35: {
        if ("layout/list_faq_entry_0".equals(tag)) {
          return new ListFaqEntryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_faq_entry is invalid. Received: " + tag);
      }
      case 36: {
        if ("layout/list_item_bookmark_0".equals(tag)) {
          return new ListItemBookmarkBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_bookmark is invalid. Received: " + tag);
      }
      // list_item_garage_vehicle is the only list item layout with a sw600dp variant. Both tags
      // lead here, because they share index 37.
      case 37: {
        if ("layout-sw600dp/list_item_garage_vehicle_0".equals(tag)) {
          return new ListItemGarageVehicleBindingSw600dpImpl(component, view);
        }
        if ("layout/list_item_garage_vehicle_0".equals(tag)) {
          return new ListItemGarageVehicleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_garage_vehicle is invalid. Received: " + tag);
      }
      case 38: {
        if ("layout/list_item_illustration_entry_0".equals(tag)) {
          return new ListItemIllustrationEntryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_illustration_entry is invalid. Received: " + tag);
      }
      case 39: {
        if ("layout/list_item_image_progress_0".equals(tag)) {
          return new ListItemImageProgressBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_image_progress is invalid. Received: " + tag);
      }
      case 40: {
        if ("layout/list_item_imprint_debug_0".equals(tag)) {
          return new ListItemImprintDebugBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_imprint_debug is invalid. Received: " + tag);
      }
      case 41: {
        if ("layout/list_item_imprint_switch_0".equals(tag)) {
          return new ListItemImprintSwitchBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_imprint_switch is invalid. Received: " + tag);
      }
      case 42: {
        if ("layout/list_item_imprint_text_0".equals(tag)) {
          return new ListItemImprintTextBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_imprint_text is invalid. Received: " + tag);
      }
      case 43: {
        if ("layout/list_item_pdf_0".equals(tag)) {
          return new ListItemPdfBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_pdf is invalid. Received: " + tag);
      }
      case 44: {
        if ("layout/list_item_search_item_0".equals(tag)) {
          return new ListItemSearchItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_search_item is invalid. Received: " + tag);
      }
      case 45: {
        if ("layout/list_item_subentry_0".equals(tag)) {
          return new ListItemSubentryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_subentry is invalid. Received: " + tag);
      }
      case 46: {
        if ("layout/list_item_table_of_contents_0".equals(tag)) {
          return new ListItemTableOfContentsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_table_of_contents is invalid. Received: " + tag);
      }
      case 47: {
        if ("layout/list_item_vehicle_selection_0".equals(tag)) {
          return new ListItemVehicleSelectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for list_item_vehicle_selection is invalid. Received: " + tag);
      }
      // Index 48 shows the pattern shared with cases 57 and 63, whose bindings take root views as
      // an array.
      case 48: {
        if ("layout/view_download_status_0".equals(tag)) {
          // This binding is constructed from a View array, so the single root view is wrapped in a
          // one-element array. The View[] overload passes its array to the same constructor.
          return new ViewDownloadStatusBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_download_status is invalid. Received: " + tag);
      }
      case 49: {
        if ("layout/view_empty_state_0".equals(tag)) {
          return new ViewEmptyStateBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_empty_state is invalid. Received: " + tag);
      }
      // Index 50 is the last one sent to this method, by the group arithmetic in getDataBinder.
      case 50: {
        if ("layout/view_fab_scrim_0".equals(tag)) {
          return new ViewFabScrimBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_fab_scrim is invalid. Received: " + tag);
      }
    }
    // Reached only for an index outside 1 to 50, which getDataBinder does not pass to this method.
    return null;
  }

  /**
   * Handles indices 51 to 63, using the same compare-then-construct pattern as bindFirstGroup.
   */
  private ViewDataBinding bindSecondGroup(DataBindingComponent component, View view, int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      case 51: {
        if ("layout/view_feedback_confirmation_0".equals(tag)) {
          return new ViewFeedbackConfirmationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_feedback_confirmation is invalid. Received: " + tag);
      }
      case 52: {
        if ("layout/view_feedback_rating_0".equals(tag)) {
          return new ViewFeedbackRatingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_feedback_rating is invalid. Received: " + tag);
      }
      case 53: {
        if ("layout/view_legal_disclaimer_0".equals(tag)) {
          return new ViewLegalDisclaimerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_legal_disclaimer is invalid. Received: " + tag);
      }
      case 54: {
        if ("layout/view_legal_disclaimer_content_0".equals(tag)) {
          return new ViewLegalDisclaimerContentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_legal_disclaimer_content is invalid. Received: " + tag);
      }
      case 55: {
        if ("layout/view_loading_dialog_0".equals(tag)) {
          return new ViewLoadingDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_loading_dialog is invalid. Received: " + tag);
      }
      // view_login tests its default tag first and its sw600dp tag second. Either exact match
      // builds that variant's own binding class.
      case 56: {
        if ("layout/view_login_0".equals(tag)) {
          return new ViewLoginBindingImpl(component, view);
        }
        if ("layout-sw600dp/view_login_0".equals(tag)) {
          return new ViewLoginBindingSw600dpImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_login is invalid. Received: " + tag);
      }
      case 57: {
        if ("layout/view_manual_update_status_0".equals(tag)) {
          // Like case 48, this binding takes a View array, so the single root view is wrapped in a
          // one-element array.
          return new ViewManualUpdateStatusBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_manual_update_status is invalid. Received: " + tag);
      }
      case 58: {
        if ("layout/view_new_owners_manual_0".equals(tag)) {
          return new ViewNewOwnersManualBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_new_owners_manual is invalid. Received: " + tag);
      }
      case 59: {
        if ("layout/view_progress_dialog_0".equals(tag)) {
          return new ViewProgressDialogBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_progress_dialog is invalid. Received: " + tag);
      }
      case 60: {
        if ("layout/view_search_fab_0".equals(tag)) {
          return new ViewSearchFabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_search_fab is invalid. Received: " + tag);
      }
      case 61: {
        if ("layout/view_splash_overlay_0".equals(tag)) {
          return new ViewSplashOverlayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_splash_overlay is invalid. Received: " + tag);
      }
      case 62: {
        if ("layout/view_toolbar_0".equals(tag)) {
          return new ViewToolbarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for view_toolbar is invalid. Received: " + tag);
      }
      case 63: {
        if ("layout/view_vin_entry_0".equals(tag)) {
          // Index 63 is the third layout whose binding takes a View array. The single view is
          // wrapped here, as in cases 48 and 57.
          return new ViewVinEntryBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for view_vin_entry is invalid. Received: " + tag);
      }
    }
    // Reached for any index that is not between 51 and 63.
    return null;
  }

  /**
   * Overload for bindings built from several root views. Only indices 48, 57 and 63 are handled.
   * Any other layout, even one listed in layoutIds, yields null here, and its single-view binding
   * comes only from the other overload.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the lookup, which guarantees that views[0] below
    // exists.
    if(views == null || views.length == 0) {
      return null;
    }
    // As in the single-view overload, a missing layout reads as 0 and falls through to null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked. The whole array, including any views after the
      // first, is passed unchanged to the constructor.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No group split is needed here, because only three cases exist and they are switched on
      // directly.
      switch(localizedLayoutId) {
        case 48: {
          if ("layout/view_download_status_0".equals(tag)) {
            return new ViewDownloadStatusBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_download_status is invalid. Received: " + tag);
        }
        case 57: {
          if ("layout/view_manual_update_status_0".equals(tag)) {
            return new ViewManualUpdateStatusBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_manual_update_status is invalid. Received: " + tag);
        }
        case 63: {
          if ("layout/view_vin_entry_0".equals(tag)) {
            return new ViewVinEntryBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for view_vin_entry is invalid. Received: " + tag);
        }
      }
    }
    // Also returned for known indices other than 48, 57 and 63, such as any layout whose binding
    // takes a single view.
    return null;
  }

  /**
   * Reverse lookup from a view tag to its layout resource ID, returning 0 for a null tag or a tag
   * not in the map. For example, both layout/fragment_home_0 and layout-sw600dp/fragment_home_0
   * return R.layout.fragment_home.
   */
  @Override
  public int getLayoutId(String tag) {
    // The map holds only literal string keys and no null key. This check just returns early with
    // the same 0 that the lookup would produce.
    if (tag == null) {
      return 0;
    }
    // The first access to LayoutIdMap here runs its static initializer, which fills all 71 entries
    // before the get completes.
    Integer tmpVal = LayoutIdMap.layoutIdByTag.get(tag);
    // The null check keeps a missing tag from causing a NullPointerException when the stored
    // Integer is unboxed to int.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a numeric binding variable ID to its name: for example, 160 gives viewModel and 0 gives
   * _all. SparseArray.get returns null for an ID with no entry, so any ID below 0 or above 165
   * yields null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call here initializes BindingVariableNames, which fills all 166 names.
    String tmpVal = BindingVariableNames.nameById.get(localId);
    return tmpVal;
  }

  /**
   * Returns the other mappers that the framework can consult for layouts and variables this one
   * lacks. Each call builds a new list holding new mapper instances.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // The class is fully qualified because it has the same simple name as this class. It is the
    // mapper from the AndroidX data binding baseAdapters package.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // The second dependency is the mapper from a separate core package, also fully qualified
    // because of the shared class name. The list keeps the order in which the two are added.
    result.add(new com.sysalio.driversguidecore.DataBinderMapperImpl());
    return result;
  }
}
