/*
 * Maps Android layout resource IDs and root-view tags to the data binding classes that wrap
 * inflated view trees, and maps numeric binding property IDs back to their names. A layout ID is
 * first turned into a dense internal index from 1 to 61 through layoutIndexById. getDataBinder
 * then reads the root view's tag and hands off to one of two grouped switch methods. Each case
 * compares the tag against the tag strings that layout can carry and picks one binding class per
 * tag. getLayoutId goes the reverse way, from tag string to layout ID, and convertBrIdToString
 * turns a property ID into its name. All lookup tables are static and filled once by static
 * initializers; the methods shown only read them.
 */
package com.sysalio.driversguide;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysalio.driversguide.databinding.AboutHandbookBinding;
import com.sysalio.driversguide.databinding.AccountManageBinding2;
import com.sysalio.driversguide.databinding.AppBarTextBinding;
import com.sysalio.driversguide.databinding.ArticleBinding2;
import com.sysalio.driversguide.databinding.BookmarkBinding2;
import com.sysalio.driversguide.databinding.BookmarkItemBinding;
import com.sysalio.driversguide.databinding.DisclaimerBinding;
import com.sysalio.driversguide.databinding.DownloadStatusBinding;
import com.sysalio.driversguide.databinding.DownloadVinBinding;
import com.sysalio.driversguide.databinding.EmptyFrameBinding;
import com.sysalio.driversguide.databinding.Exterior360HotspotBinding2;
import com.sysalio.driversguide.databinding.FabMenuBinding;
import com.sysalio.driversguide.databinding.FaqItemBinding;
import com.sysalio.driversguide.databinding.FeedbackBinding;
import com.sysalio.driversguide.databinding.FeedbackItemBinding;
import com.sysalio.driversguide.databinding.FragmentArticleViewerBinding;
import com.sysalio.driversguide.databinding.FragmentExterior360ViewLandBinding;
import com.sysalio.driversguide.databinding.FragmentFaqDetailBinding;
import com.sysalio.driversguide.databinding.FragmentHomeBindingImpl;
import com.sysalio.driversguide.databinding.FragmentInteriorPanoramicViewBinding;
import com.sysalio.driversguide.databinding.FragmentLoginBinding;
import com.sysalio.driversguide.databinding.FragmentNewOwnersManualFullscreenBinding;
import com.sysalio.driversguide.databinding.FragmentOwnersManualSubentriesBinding;
import com.sysalio.driversguide.databinding.FragmentSearchByTextBinding;
import com.sysalio.driversguide.databinding.FragmentSmartview360Binding;
import com.sysalio.driversguide.databinding.FragmentSubentryBinding;
import com.sysalio.driversguide.databinding.FragmentVideoMigrationBinding;
import com.sysalio.driversguide.databinding.GarageItemBinding;
import com.sysalio.driversguide.databinding.GarageListBinding;
import com.sysalio.driversguide.databinding.GarageListItemBinding;
import com.sysalio.driversguide.databinding.GarageProgressBinding;
import com.sysalio.driversguide.databinding.HomeFragmentBinding;
import com.sysalio.driversguide.databinding.HotspotImageBindingImpl;
import com.sysalio.driversguide.databinding.IllustrationBinding;
import com.sysalio.driversguide.databinding.IllustrationBinding3;
import com.sysalio.driversguide.databinding.IllustrationFragmentBinding;
import com.sysalio.driversguide.databinding.IllustrationItemBinding;
import com.sysalio.driversguide.databinding.ImprintBinding;
import com.sysalio.driversguide.databinding.ImprintEntryBinding;
import com.sysalio.driversguide.databinding.ImprintFaqBinding;
import com.sysalio.driversguide.databinding.ImprintListBinding;
import com.sysalio.driversguide.databinding.LegalDisclaimerBinding;
import com.sysalio.driversguide.databinding.ListItemBinding;
import com.sysalio.driversguide.databinding.ListItemImprintSwitchBinding;
import com.sysalio.driversguide.databinding.ListItemTableOfContentsBinding;
import com.sysalio.driversguide.databinding.ListItemVehicleSelectionBinding;
import com.sysalio.driversguide.databinding.LoginBinding;
import com.sysalio.driversguide.databinding.LoginBinding2;
import com.sysalio.driversguide.databinding.LoginBindingImpl;
import com.sysalio.driversguide.databinding.ManualPdfBinding;
import com.sysalio.driversguide.databinding.ManualSetupBinding;
import com.sysalio.driversguide.databinding.ManualSetupBinding2;
import com.sysalio.driversguide.databinding.NewOwnersManualContainerBindingImpl;
import com.sysalio.driversguide.databinding.OptionItemBindingImpl;
import com.sysalio.driversguide.databinding.OwnersManualDetailBinding;
import com.sysalio.driversguide.databinding.PdfFabSearchBinding;
import com.sysalio.driversguide.databinding.PlaceholderImageBinding;
import com.sysalio.driversguide.databinding.PrivacyAcceptanceBinding;
import com.sysalio.driversguide.databinding.PrivacyPolicyBinding;
import com.sysalio.driversguide.databinding.ProgressCardBinding;
import com.sysalio.driversguide.databinding.ProgressTextBinding;
import com.sysalio.driversguide.databinding.RatingFeedbackBinding;
import com.sysalio.driversguide.databinding.SearchResultBinding;
import com.sysalio.driversguide.databinding.SettingsItemBinding;
import com.sysalio.driversguide.databinding.SplashScreenBinding;
import com.sysalio.driversguide.databinding.SubentryRowBinding;
import com.sysalio.driversguide.databinding.ToolbarContentBinding;
import com.sysalio.driversguide.databinding.VinDialogBinding;
import com.sysalio.driversguide.databinding.ViewProgressDialogBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the abstract lookups of the data binding library's DataBinderMapper: from view and
 * layout ID to binding, from tag to layout ID, and from property ID to name. collectDependencies
 * names a further mapper to be consulted alongside this one.
 */
public class GeneratedDataBinderMapper extends DataBinderMapper {
  /**
   * Keys are R.layout resource IDs and values are internal indices 1 to 61. The capacity of 61
   * matches the number of entries put below, so the array does not need to grow.
   * SparseIntArray.get returns 0 for a missing key, which is why callers test for a value above
   * zero rather than for absence. The switch statements run on this index, not the resource ID, so
   * (index - 1) / 50 can split the cases into groups.
   */
  private static final SparseIntArray layoutIndexById = new SparseIntArray(61);

  static {
    // Numbering starts at 1 because 0 is what a lookup of a missing key returns. Giving any layout
    // index 0 would make it indistinguishable from an unknown layout, and getDataBinder would
    // return null for it.
    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.activity_single_fragment, 1);

    // The indices run without gaps, and every one from 1 to 61 needs a matching case in
    // createFirstGroupBinder or createSecondGroupBinder. An index without a case makes
    // getDataBinder return null for a layout this table claims to know.
    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.button_download_demo_vehicle, 2);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.fragment_about_handbook, 3);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.fragment_account, 4);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.fragment_article_viewer, 5);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.fragment_base_toolbar, 6);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.fragment_bookmark, 7);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.fragment_download_status, 8);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.fragment_exterior_360_view, 9);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.fragment_faq, 10);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.fragment_faq_detail, 11);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.fragment_feedback, 12);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.fragment_garage, 13);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.fragment_home, 14);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.fragment_imprint, 15);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.fragment_imprint_card, 16);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.fragment_interior_panoramic_view, 17);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.fragment_login, 18);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.fragment_manual_setup, 19);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.fragment_new_owners_manual, 20);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.fragment_new_owners_manual_fullscreen, 21);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.fragment_opt_analytics, 22);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.fragment_owners_manual_subentries, 23);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.fragment_pdf_list, 24);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.fragment_pdf_viewer, 25);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.fragment_policy_accept, 26);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.fragment_search_by_illustration, 27);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.fragment_search_by_text, 28);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.fragment_smartview_360, 29);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.fragment_splash, 30);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.fragment_static_illustration, 31);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.fragment_subentry, 32);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.fragment_vehicle_selection, 33);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.fragment_video_migration, 34);

    // From here on the entries are list-row and view layouts. They share the same index space and
    // dispatch path as the fragment layouts above.
    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.list_faq_entry, 35);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.list_item_bookmark, 36);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.list_item_garage_vehicle, 37);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.list_item_illustration_entry, 38);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.list_item_image_progress, 39);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.list_item_imprint_switch, 40);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.list_item_imprint_text, 41);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.list_item_index_entry, 42);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.list_item_pdf, 43);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.list_item_subentry, 44);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.list_item_table_of_contents, 45);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.list_item_vehicle_selection, 46);

    // Index 47 is one of three layouts, with 55 and 61, whose binding classes are constructed from
    // an array of root views. Such an index needs a case in the View[] overload of getDataBinder
    // as well as in its group method.
    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.view_download_status, 47);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.view_fab_scrim, 48);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.view_feedback_confirmation, 49);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.view_feedback_rating, 50);

    // Index 51 is the first one handled by createSecondGroupBinder, since (51 - 1) / 50 = 1.
    // Indices 51 to 61 all go there.
    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.view_legal_disclaimer, 51);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.view_legal_disclaimer_content, 52);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.view_loading_dialog, 53);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.view_login, 54);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.view_manual_update_status, 55);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.view_new_owners_manual, 56);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.view_progress_dialog, 57);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.view_search_fab, 58);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.view_splash_overlay, 59);

    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.view_toolbar, 60);

    // The highest index is 61. A new layout after it needs a case in createSecondGroupBinder. Past
    // index 100 it would also need a third group method and a case 2 in the dispatching switch,
    // because (101 - 1) / 50 = 2 has no case and falls through to the null return.
    layoutIndexById.put(com.sysalio.driversguide.china.R.layout.view_vin_entry, 61);
  }

  /**
   * Returns the further mappers the framework queries besides this one: here exactly one, from the
   * library's base adapters package.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single mapper added. A new list and a new mapper instance are
    // created on every call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a layout inflated as one root view. It returns null when layoutId is
   * not in layoutIndexById. It throws RuntimeException when a known layout's root has no tag. The
   * group methods throw IllegalArgumentException when the tag names no variant known for that
   * layout.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Translates the resource ID to the internal index. Unknown IDs give 0.
    int localizedLayoutId = layoutIndexById.get(layoutId);
    // For an ID outside the table, the method skips straight to the null return without reading
    // the tag. So an untagged root view of a layout this mapper does not know does not throw.
    if(localizedLayoutId > 0) {
      // The tag is a string such as layout/fragment_home_0 or layout-sw600dp/fragment_home_0. The
      // part before the slash names the resource directory the inflated layout came from, and that
      // decides which binding class fits the view tree.
      final Object tag = view.getTag();
      // Without a tag no variant can be chosen, so the method fails here rather than guessing a
      // binding class.
      if(tag == null) {
        // This is a plain RuntimeException, not IllegalArgumentException. A catch block written
        // for the tag-mismatch case will therefore not catch a missing tag.
        throw new java.lang.RuntimeException("view must have a tag");
      }
      // Layout indices are handled in groups of 50 per factory method
      switch((localizedLayoutId - 1) / 50) {
        // Indices 1 to 50. For example, index 14 (fragment_home) gives (14 - 1) / 50 = 0.
        case 0: {
          // Passes the internal index, not the resource ID, along with the tag already checked to
          // be non-null.
          return createFirstGroupBinder(component, view, localizedLayoutId, tag);
        }
        // Indices 51 to 61. For example, index 54 (view_login) gives (54 - 1) / 50 = 1.
        case 1: {
          return createSecondGroupBinder(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached only when layoutId is not in layoutIndexById. Every mapped index from 1 to 61
    // reaches a group whose switch either returns a binding or throws.
    return null;
  }

  /**
   * Handles indices 1 to 50. Each case compares the tag with the variant tags for that layout and
   * either constructs the matching binding around view or throws.
   */
  private final ViewDataBinding createFirstGroupBinder(DataBindingComponent bindingComponent,
      View view, int internalId, Object tag) {
    // internalId is the dense index from layoutIndexById, not an R.layout value.
    switch (internalId) {
    // The string constant sits on the left of equals, so a tag that is not a String simply fails
    // the comparison and ends at the throw rather than raising some other exception.
    case  1:
      // Only these exact strings match, including the _0 suffix. A root tag with any other
      // spelling fails the comparison.
      if("layout/activity_single_fragment_0".equals(tag)) {
        return new EmptyFrameBinding(bindingComponent, view);
      }
      // Reached when the tag belongs to another layout or to a variant not listed here. The
      // message includes the received tag, which shows which layout was actually inflated under
      // this layout ID.
      throw new IllegalArgumentException("The tag for activity_single_fragment is invalid. Received: " + tag);
    case  2:
      if("layout/button_download_demo_vehicle_0".equals(tag)) {
        return new DownloadVinBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for button_download_demo_vehicle is invalid. Received: " + tag);
    case  3:
      if("layout/fragment_about_handbook_0".equals(tag)) {
        return new AboutHandbookBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for fragment_about_handbook is invalid. Received: " + tag);
    case  4:
      if("layout/fragment_account_0".equals(tag)) {
        return new AccountManageBinding2(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for fragment_account is invalid. Received: " + tag);
    // Two variants share this layout ID: the sw600dp tag yields ArticleBinding2 and the default
    // tag yields FragmentArticleViewerBinding. Because the two tag strings differ, the order of
    // the checks does not change the result.
    case  5:
      if("layout-sw600dp/fragment_article_viewer_0".equals(tag)) {
        return new ArticleBinding2(bindingComponent, view);
      }
      if("layout/fragment_article_viewer_0".equals(tag)) {
        return new FragmentArticleViewerBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for fragment_article_viewer is invalid. Received: " + tag);
    case  6:
      if("layout/fragment_base_toolbar_0".equals(tag)) {
        return new ToolbarContentBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for fragment_base_toolbar is invalid. Received: " + tag);
    case  7:
      if("layout/fragment_bookmark_0".equals(tag)) {
        return new BookmarkBinding2(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for fragment_bookmark is invalid. Received: " + tag);
    case  8:
      if("layout/fragment_download_status_0".equals(tag)) {
        return new DownloadStatusBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for fragment_download_status is invalid. Received: " + tag);
    // The landscape and default variants of one layout get distinct binding classes. A view
    // inflated from layout-land carries the layout-land tag and gets
    // FragmentExterior360ViewLandBinding; otherwise Exterior360HotspotBinding2.
    case  9:
      if("layout-land/fragment_exterior_360_view_0".equals(tag)) {
        return new FragmentExterior360ViewLandBinding(bindingComponent, view);
      }
      if("layout/fragment_exterior_360_view_0".equals(tag)) {
        return new Exterior360HotspotBinding2(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for fragment_exterior_360_view is invalid. Received: " + tag);
    case  10:
      if("layout/fragment_faq_0".equals(tag)) {
        return new ImprintFaqBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for fragment_faq is invalid. Received: " + tag);
    case  11:
      if("layout/fragment_faq_detail_0".equals(tag)) {
        return new FragmentFaqDetailBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for fragment_faq_detail is invalid. Received: " + tag);
    case  12:
      if("layout/fragment_feedback_0".equals(tag)) {
        return new FeedbackBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for fragment_feedback is invalid. Received: " + tag);
    case  13:
      if("layout/fragment_garage_0".equals(tag)) {
        return new GarageListBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for fragment_garage is invalid. Received: " + tag);
    // fragment_home has an sw600dp variant and a default variant. Both tags must also be keys in
    // InnerLayoutIdLookup so that getLayoutId resolves either one to the same resource ID.
    case  14:
      if("layout-sw600dp/fragment_home_0".equals(tag)) {
        return new FragmentHomeBindingImpl(bindingComponent, view);
      }
      if("layout/fragment_home_0".equals(tag)) {
        return new HomeFragmentBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
    case  15:
      if("layout/fragment_imprint_0".equals(tag)) {
        return new ImprintListBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for fragment_imprint is invalid. Received: " + tag);
    case  16:
      if("layout/fragment_imprint_card_0".equals(tag)) {
        return new ImprintBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for fragment_imprint_card is invalid. Received: " + tag);
    case  17:
      if("layout/fragment_interior_panoramic_view_0".equals(tag)) {
        return new FragmentInteriorPanoramicViewBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for fragment_interior_panoramic_view is invalid. Received: " + tag);
    case  18:
      if("layout/fragment_login_0".equals(tag)) {
        return new FragmentLoginBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
    // As with fragment_home, the sw600dp and default variants of fragment_manual_setup yield two
    // different binding classes, ManualSetupBinding2 and ManualSetupBinding.
    case  19:
      if("layout-sw600dp/fragment_manual_setup_0".equals(tag)) {
        return new ManualSetupBinding2(bindingComponent, view);
      }
      if("layout/fragment_manual_setup_0".equals(tag)) {
        return new ManualSetupBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for fragment_manual_setup is invalid. Received: " + tag);
    case  20:
      if("layout/fragment_new_owners_manual_0".equals(tag)) {
        return new NewOwnersManualContainerBindingImpl(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for fragment_new_owners_manual is invalid. Received: " + tag);
    case  21:
      if("layout/fragment_new_owners_manual_fullscreen_0".equals(tag)) {
        return new FragmentNewOwnersManualFullscreenBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for fragment_new_owners_manual_fullscreen is invalid. Received: " + tag);
    case  22:
      if("layout/fragment_opt_analytics_0".equals(tag)) {
        return new PrivacyAcceptanceBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for fragment_opt_analytics is invalid. Received: " + tag);
    case  23:
      if("layout/fragment_owners_manual_subentries_0".equals(tag)) {
        return new FragmentOwnersManualSubentriesBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for fragment_owners_manual_subentries is invalid. Received: " + tag);
    case  24:
      if("layout/fragment_pdf_list_0".equals(tag)) {
        return new PdfFabSearchBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for fragment_pdf_list is invalid. Received: " + tag);
    case  25:
      if("layout/fragment_pdf_viewer_0".equals(tag)) {
        return new ManualPdfBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for fragment_pdf_viewer is invalid. Received: " + tag);
    case  26:
      if("layout/fragment_policy_accept_0".equals(tag)) {
        return new PrivacyPolicyBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for fragment_policy_accept is invalid. Received: " + tag);
    case  27:
      if("layout/fragment_search_by_illustration_0".equals(tag)) {
        return new IllustrationBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for fragment_search_by_illustration is invalid. Received: " + tag);
    case  28:
      if("layout/fragment_search_by_text_0".equals(tag)) {
        return new FragmentSearchByTextBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for fragment_search_by_text is invalid. Received: " + tag);
    // This layout has three variants, more than any other here: sw600dp, default and land, each
    // with its own binding class. A tag from a further qualifier directory would reach the throw
    // unless another check is added.
    case  29:
      if("layout-sw600dp/fragment_smartview_360_0".equals(tag)) {
        return new IllustrationBinding3(bindingComponent, view);
      }
      if("layout/fragment_smartview_360_0".equals(tag)) {
        return new FragmentSmartview360Binding(bindingComponent, view);
      }
      if("layout-land/fragment_smartview_360_0".equals(tag)) {
        return new IllustrationFragmentBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for fragment_smartview_360 is invalid. Received: " + tag);
    case  30:
      if("layout/fragment_splash_0".equals(tag)) {
        return new ListItemBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for fragment_splash is invalid. Received: " + tag);
    case  31:
      if("layout/fragment_static_illustration_0".equals(tag)) {
        return new HotspotImageBindingImpl(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for fragment_static_illustration is invalid. Received: " + tag);
    case  32:
      if("layout/fragment_subentry_0".equals(tag)) {
        return new FragmentSubentryBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for fragment_subentry is invalid. Received: " + tag);
    case  33:
      if("layout/fragment_vehicle_selection_0".equals(tag)) {
        return new LoginBinding2(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for fragment_vehicle_selection is invalid. Received: " + tag);
    case  34:
      if("layout/fragment_video_migration_0".equals(tag)) {
        return new FragmentVideoMigrationBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for fragment_video_migration is invalid. Received: " + tag);
    case  35:
      if("layout/list_faq_entry_0".equals(tag)) {
        return new FaqItemBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for list_faq_entry is invalid. Received: " + tag);
    case  36:
      if("layout/list_item_bookmark_0".equals(tag)) {
        return new BookmarkItemBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for list_item_bookmark is invalid. Received: " + tag);
    // The caller receives GarageListItemBinding or GarageItemBinding depending on which variant of
    // the row was inflated. The declared return type is only ViewDataBinding either way.
    case  37:
      if("layout-sw600dp/list_item_garage_vehicle_0".equals(tag)) {
        return new GarageListItemBinding(bindingComponent, view);
      }
      if("layout/list_item_garage_vehicle_0".equals(tag)) {
        return new GarageItemBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for list_item_garage_vehicle is invalid. Received: " + tag);
    case  38:
      if("layout/list_item_illustration_entry_0".equals(tag)) {
        return new IllustrationItemBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for list_item_illustration_entry is invalid. Received: " + tag);
    case  39:
      if("layout/list_item_image_progress_0".equals(tag)) {
        return new PlaceholderImageBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for list_item_image_progress is invalid. Received: " + tag);
    case  40:
      if("layout/list_item_imprint_switch_0".equals(tag)) {
        return new ListItemImprintSwitchBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for list_item_imprint_switch is invalid. Received: " + tag);
    case  41:
      if("layout/list_item_imprint_text_0".equals(tag)) {
        return new ImprintEntryBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for list_item_imprint_text is invalid. Received: " + tag);
    case  42:
      if("layout/list_item_index_entry_0".equals(tag)) {
        return new SearchResultBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for list_item_index_entry is invalid. Received: " + tag);
    case  43:
      if("layout/list_item_pdf_0".equals(tag)) {
        return new OptionItemBindingImpl(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for list_item_pdf is invalid. Received: " + tag);
    case  44:
      if("layout/list_item_subentry_0".equals(tag)) {
        return new SubentryRowBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for list_item_subentry is invalid. Received: " + tag);
    case  45:
      if("layout/list_item_table_of_contents_0".equals(tag)) {
        return new ListItemTableOfContentsBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for list_item_table_of_contents is invalid. Received: " + tag);
    case  46:
      if("layout/list_item_vehicle_selection_0".equals(tag)) {
        return new ListItemVehicleSelectionBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for list_item_vehicle_selection is invalid. Received: " + tag);
    // The binding for view_download_status is built from an array of root views. Here the single
    // view is wrapped in a one-element array; the View[] overload builds the same class from the
    // full array it receives.
    case  47:
      if("layout/view_download_status_0".equals(tag)) {
        return new ProgressTextBinding(bindingComponent, new View[]{view});
      }
      throw new IllegalArgumentException("The tag for view_download_status is invalid. Received: " + tag);
    case  48:
      if("layout/view_fab_scrim_0".equals(tag)) {
        return new SettingsItemBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for view_fab_scrim is invalid. Received: " + tag);
    case  49:
      if("layout/view_feedback_confirmation_0".equals(tag)) {
        return new FeedbackItemBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for view_feedback_confirmation is invalid. Received: " + tag);
    // Index 50 is the last one in this group, since (50 - 1) / 50 = 0. Index 51 already belongs to
    // createSecondGroupBinder.
    case  50:
      if("layout/view_feedback_rating_0".equals(tag)) {
        return new RatingFeedbackBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for view_feedback_rating is invalid. Received: " + tag);
    }
    // Reached only for an internalId outside 1 to 50. getDataBinder never passes one here, because
    // its dispatch sends only 1 to 50 to this method.
    return null;
  }

  /**
   * Handles indices 51 to 61 with the same per-case tag check as createFirstGroupBinder.
   */
  private final ViewDataBinding createSecondGroupBinder(DataBindingComponent bindingComponent,
      View view, int internalId, Object tag) {
    switch (internalId) {
    case  51:
      if("layout/view_legal_disclaimer_0".equals(tag)) {
        return new LegalDisclaimerBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for view_legal_disclaimer is invalid. Received: " + tag);
    case  52:
      if("layout/view_legal_disclaimer_content_0".equals(tag)) {
        return new DisclaimerBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for view_legal_disclaimer_content is invalid. Received: " + tag);
    case  53:
      if("layout/view_loading_dialog_0".equals(tag)) {
        return new ProgressCardBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for view_loading_dialog is invalid. Received: " + tag);
    // Here the default tag is checked before the sw600dp one, the reverse of the other two-variant
    // cases. Since the strings differ, either order selects the same binding.
    case  54:
      if("layout/view_login_0".equals(tag)) {
        return new LoginBinding(bindingComponent, view);
      }
      if("layout-sw600dp/view_login_0".equals(tag)) {
        return new LoginBindingImpl(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for view_login is invalid. Received: " + tag);
    // Like index 47, this binding takes an array of root views, so the single view is wrapped in a
    // one-element array.
    case  55:
      if("layout/view_manual_update_status_0".equals(tag)) {
        return new GarageProgressBinding(bindingComponent, new View[]{view});
      }
      throw new IllegalArgumentException("The tag for view_manual_update_status is invalid. Received: " + tag);
    case  56:
      if("layout/view_new_owners_manual_0".equals(tag)) {
        return new VinDialogBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for view_new_owners_manual is invalid. Received: " + tag);
    case  57:
      if("layout/view_progress_dialog_0".equals(tag)) {
        return new ViewProgressDialogBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for view_progress_dialog is invalid. Received: " + tag);
    case  58:
      if("layout/view_search_fab_0".equals(tag)) {
        return new FabMenuBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for view_search_fab is invalid. Received: " + tag);
    case  59:
      if("layout/view_splash_overlay_0".equals(tag)) {
        return new SplashScreenBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for view_splash_overlay is invalid. Received: " + tag);
    case  60:
      if("layout/view_toolbar_0".equals(tag)) {
        return new AppBarTextBinding(bindingComponent, view);
      }
      throw new IllegalArgumentException("The tag for view_toolbar is invalid. Received: " + tag);
    // The third array-based binding. With 47 and 55 it is one of exactly three indices the View[]
    // overload handles.
    case  61:
      if("layout/view_vin_entry_0".equals(tag)) {
        return new OwnersManualDetailBinding(bindingComponent, new View[]{view});
      }
      throw new IllegalArgumentException("The tag for view_vin_entry is invalid. Received: " + tag);
    }
    // Reached only for an internalId outside 51 to 61, which getDataBinder does not pass here.
    return null;
  }

  /**
   * Builds a binding for a layout inflated as several root views. Only indices 47, 55 and 61 are
   * handled. Any other layout in the table returns null even with a valid tag, so single-root
   * layouts go through the View overload.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the lookup, which guarantees that views[0] below
    // exists.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same resource-ID-to-index translation as the single-view overload; 0 means unknown.
    int localizedLayoutId = layoutIndexById.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is read and checked. Tags on the remaining views in the array
      // are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new java.lang.RuntimeException("view must have a tag");
      }
      // No grouping by (index - 1) / 50 is needed here because only three indices take part.
      switch(localizedLayoutId) {
        // Each of these three layouts has only a default variant, so one comparison decides
        // between building the binding and throwing.
        case  47: {
          if("layout/view_download_status_0".equals(tag)) {
            // The whole array is handed to the binding constructor, unlike the single-view path,
            // which passes a one-element array.
            return new ProgressTextBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for view_download_status is invalid. Received: " + tag);
        }
        case  55: {
          if("layout/view_manual_update_status_0".equals(tag)) {
            return new GarageProgressBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for view_manual_update_status is invalid. Received: " + tag);
        }
        case  61: {
          if("layout/view_vin_entry_0".equals(tag)) {
            return new OwnersManualDetailBinding(component, views);
          }
          throw new IllegalArgumentException("The tag for view_vin_entry is invalid. Received: " + tag);
        }
      }
    }
    // Reached for unknown layouts and for known layouts whose binding is not built from an array.
    return null;
  }

  /**
   * Reverse of the tag checks: turns a tag string into its R.layout ID. Variant tags of one
   * layout, such as layout/view_login_0 and layout-sw600dp/view_login_0, both give the same ID.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag is answered with 0 before the map is touched, so InnerLayoutIdLookup is not
    // initialized for it.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup.sKeys runs that class's static initializer, so the
    // map is filled on the first non-null lookup rather than when this class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unknown tag also gives 0, the same value as a null tag, so a caller cannot tell the two
    // cases apart from the result.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a numeric binding property ID into its name through InnerBrLookup.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an ID without an entry, and that null is passed on
    // unchanged. The IDs filled in here run from 0 to 158 without gaps.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Holds the ID-to-name table for convertBrIdToString. As a nested class, its static initializer
   * runs on the first use of sKeys rather than when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 159 equals the number of entries, IDs 0 through 158.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(159);

    static {
      // ID 0 is the name _all. The remaining names take consecutive IDs from 1 upward, with one
      // name per ID.
      sKeys.put(0, "_all");
      sKeys.put(1, "accountButtonVisibility");
      sKeys.put(2, "adapter");
      sKeys.put(3, "addManualBackgroundColor");
      sKeys.put(4, "addManualFabVisibility");
      sKeys.put(5, "analyticsManager");
      sKeys.put(6, "answer");
      sKeys.put(7, "autoRotateAction");
      sKeys.put(8, "availabilityHeaderText");
      sKeys.put(9, "background");
      sKeys.put(10, "backgroundColor");
      sKeys.put(11, "body");
      sKeys.put(12, "bookmarkDeleteCheckBoxVisibility");
      sKeys.put(13, "bookmarkName");
      sKeys.put(14, "bookmarkSelectedForDeletion");
      sKeys.put(15, "bottomImageProgressAdapter");
      sKeys.put(16, "bottomImageProgressLayoutManager");
      sKeys.put(17, "bottomItemDecoration");
      sKeys.put(18, "buttonEnabled");
      sKeys.put(19, "buttonLabel");
      sKeys.put(20, "buttons360Visibility");
      sKeys.put(21, "buttonsBackground");
      sKeys.put(22, "checkboxVisibility");
      sKeys.put(23, "chinesePrivacyPolicyVisibility");
      sKeys.put(24, "contentMarginBottom");
      sKeys.put(25, "contentPaddingTop");
      sKeys.put(26, "contentVisibility");
      sKeys.put(27, "copyVinDrawable");
      sKeys.put(28, "copyVinTextColor");
      sKeys.put(29, "copyVinTextString");
      sKeys.put(30, "copyVinVisibility");
      sKeys.put(31, "cosyImageScaleType");
      sKeys.put(32, "currentPosition");
      sKeys.put(33, "debugVisibility");
      sKeys.put(34, "demoManualVisibility");
      sKeys.put(35, "description");
      sKeys.put(36, "descriptionVisibility");
      sKeys.put(37, "disclaimerHeadlineText");
      sKeys.put(38, "disclaimerSkipped");
      sKeys.put(39, "downloadProgressHeader");
      sKeys.put(40, "downloadProgressIndicator");
      sKeys.put(41, "email");
      sKeys.put(42, "emptyStateVisibility");
      sKeys.put(43, "errorHintText");
      sKeys.put(44, "errorHintVisibility");
      sKeys.put(45, "fabIcon");
      sKeys.put(46, "fabMarginBottomPx");
      sKeys.put(47, "fabMenuExpanded");
      sKeys.put(48, "fabMenuVisibility");
      sKeys.put(49, "fabViewModel");
      sKeys.put(50, "faqEntryAdapter");
      sKeys.put(51, "feedbackConfirmationAction");
      sKeys.put(52, "feedbackConfirmationMessage");
      sKeys.put(53, "feedbackConfirmationVisibility");
      sKeys.put(54, "feedbackPromptVisibility");
      sKeys.put(55, "filePath");
      sKeys.put(56, "finishedVisibility");
      sKeys.put(57, "firstName");
      sKeys.put(58, "ftcContentVisibility");
      sKeys.put(59, "ftcLinkVisibility");
      sKeys.put(60, "hasShownIntroAnimation");
      sKeys.put(61, "headline");
      sKeys.put(62, "homeViewModel");
      sKeys.put(63, "hotspots");
      sKeys.put(64, "icon");
      sKeys.put(65, "iconResId");
      sKeys.put(66, "iconTint");
      sKeys.put(67, "iconVisibility");
      sKeys.put(68, "illustration");
      sKeys.put(69, "illustrationVisibility");
      sKeys.put(70, "image");
      sKeys.put(71, "imageVisibility");
      sKeys.put(72, "imprintVisibility");
      sKeys.put(73, "index");
      sKeys.put(74, "indexEntryAdapter");
      sKeys.put(75, "integrationLevel");
      sKeys.put(76, "interiorExteriorToggleImage");
      sKeys.put(77, "interiorVisible");
      sKeys.put(78, "itemDecoration");
      sKeys.put(79, "itemViewModel");
      sKeys.put(80, "javaScriptEnabled");
      sKeys.put(81, "landscape");
      sKeys.put(82, "lastName");
      sKeys.put(83, "layoutManager");
      sKeys.put(84, "leftButtonAlpha");
      sKeys.put(85, "leftButtonClickable");
      sKeys.put(86, "leftButtonIcon");
      sKeys.put(87, "legalContentViewModel");
      sKeys.put(88, "legalDisclaimerViewVisibility");
      sKeys.put(89, "letterSpacing");
      sKeys.put(90, "listVisibility");
      sKeys.put(91, "loadingVisibility");
      sKeys.put(92, "loginViewModel");
      sKeys.put(93, "logoDrawable");
      sKeys.put(94, "manualLinksEndColumn");
      sKeys.put(95, "manualLinksSingleColumn");
      sKeys.put(96, "manualLinksStartColumn");
      sKeys.put(97, "name");
      sKeys.put(98, "olderModelWarningVisibility");
      sKeys.put(99, "onBoardingListener");
      sKeys.put(100, "onBoardingVisibility");
      sKeys.put(101, "paddingTop");
      sKeys.put(102, "pdfAdapter");
      sKeys.put(103, "pressedRowHotspot");
      sKeys.put(104, "privacyPolicyAccepted");
      sKeys.put(105, "privacyPolicyPrimaryText");
      sKeys.put(106, "progress");
      sKeys.put(107, "question");
      sKeys.put(108, "rating");
      sKeys.put(109, "ratingLabel");
      sKeys.put(110, "rightButtonAlpha");
      sKeys.put(111, "rightButtonClickable");
      sKeys.put(112, "rotationListener");
      sKeys.put(113, "scrimVisibility");
      sKeys.put(114, "scrollToTopFabVisibility");
      sKeys.put(115, "searchByIllustrationAvailable");
      sKeys.put(116, "searchByTextAvailable");
      sKeys.put(117, "seekbarLabelLeftMarginPercent");
      sKeys.put(118, "spanCount");
      sKeys.put(119, "subentriesAdapter");
      sKeys.put(120, "subentryLayoutManager");
      sKeys.put(121, "subtitle");
      sKeys.put(122, "subtitleVisibility");
      sKeys.put(123, "switchEnabled");
      sKeys.put(124, "switchLabel");
      sKeys.put(125, "tableOfContentsViewModel");
      sKeys.put(126, "tbid");
      sKeys.put(127, "text");
      sKeys.put(128, "textColor");
      sKeys.put(129, "textZoomPercentage");
      sKeys.put(130, "title");
      sKeys.put(131, "titleFontPath");
      sKeys.put(132, "titleTextSize");
      sKeys.put(133, "toolbarViewModel");
      sKeys.put(134, "topImageProgressAdapter");
      sKeys.put(135, "topImageProgressLayoutManager");
      sKeys.put(136, "topItemDecoration");
      sKeys.put(137, "updateItemColor");
      sKeys.put(138, "updateText");
      sKeys.put(139, "vehicleAdapter");
      sKeys.put(140, "vehicleBrandImage");
      sKeys.put(141, "vehicleBrandLogoImage");
      sKeys.put(142, "vehicleDeleteCheckBoxVisibility");
      sKeys.put(143, "vehicleDownloadProgressVisibility");
      sKeys.put(144, "vehicleImage");
      sKeys.put(145, "vehicleImages");
      sKeys.put(146, "vehicleName");
      sKeys.put(147, "vehicleSelectedForDeletion");
      sKeys.put(148, "vehicleUpdateButtonVisibility");
      sKeys.put(149, "vehicleUpdateTextVisibility");
      sKeys.put(150, "vehicleVin");
      sKeys.put(151, "verticalScrollPosition");
      sKeys.put(152, "view360Visibility");
      sKeys.put(153, "viewModel");
      sKeys.put(154, "vin");
      sKeys.put(155, "vinEntryViewModel");
      sKeys.put(156, "vinError");
      sKeys.put(157, "vinFullyPopulated");
      sKeys.put(158, "webViewClient");
    }
  }

  /**
   * Holds the tag-to-layout-ID table for getLayoutId. Like InnerBrLookup, it is filled on first
   * access to sKeys.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The map holds 69 entries, more than the 61 layouts, because eight variant tags (seven
     * sw600dp or land variants, plus the second smartview one) share a layout ID with a default
     * tag. HashMap rounds an initial capacity of 69 up to 128 buckets, with a resize threshold of
     * 96 at the default load factor, so these puts cause no resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(69);

    static {
      // Every tag accepted by the getDataBinder switches is also a key here. A tag added there but
      // not here would make getLayoutId return 0 for a view the mapper can bind.
      sKeys.put("layout/activity_single_fragment_0", com.sysalio.driversguide.china.R.layout.activity_single_fragment);
      sKeys.put("layout/button_download_demo_vehicle_0", com.sysalio.driversguide.china.R.layout.button_download_demo_vehicle);
      sKeys.put("layout/fragment_about_handbook_0", com.sysalio.driversguide.china.R.layout.fragment_about_handbook);
      sKeys.put("layout/fragment_account_0", com.sysalio.driversguide.china.R.layout.fragment_account);
      // Two keys, one value: the sw600dp and default tags of fragment_article_viewer resolve to
      // the same resource ID, although getDataBinder builds different binding classes for them.
      sKeys.put("layout-sw600dp/fragment_article_viewer_0", com.sysalio.driversguide.china.R.layout.fragment_article_viewer);
      sKeys.put("layout/fragment_article_viewer_0", com.sysalio.driversguide.china.R.layout.fragment_article_viewer);
      sKeys.put("layout/fragment_base_toolbar_0", com.sysalio.driversguide.china.R.layout.fragment_base_toolbar);
      sKeys.put("layout/fragment_bookmark_0", com.sysalio.driversguide.china.R.layout.fragment_bookmark);
      sKeys.put("layout/fragment_download_status_0", com.sysalio.driversguide.china.R.layout.fragment_download_status);
      // The layout-land and default tags of fragment_exterior_360_view both give one ID.
      sKeys.put("layout-land/fragment_exterior_360_view_0", com.sysalio.driversguide.china.R.layout.fragment_exterior_360_view);
      sKeys.put("layout/fragment_exterior_360_view_0", com.sysalio.driversguide.china.R.layout.fragment_exterior_360_view);
      sKeys.put("layout/fragment_faq_0", com.sysalio.driversguide.china.R.layout.fragment_faq);
      sKeys.put("layout/fragment_faq_detail_0", com.sysalio.driversguide.china.R.layout.fragment_faq_detail);
      sKeys.put("layout/fragment_feedback_0", com.sysalio.driversguide.china.R.layout.fragment_feedback);
      sKeys.put("layout/fragment_garage_0", com.sysalio.driversguide.china.R.layout.fragment_garage);
      sKeys.put("layout-sw600dp/fragment_home_0", com.sysalio.driversguide.china.R.layout.fragment_home);
      sKeys.put("layout/fragment_home_0", com.sysalio.driversguide.china.R.layout.fragment_home);
      sKeys.put("layout/fragment_imprint_0", com.sysalio.driversguide.china.R.layout.fragment_imprint);
      sKeys.put("layout/fragment_imprint_card_0", com.sysalio.driversguide.china.R.layout.fragment_imprint_card);
      sKeys.put("layout/fragment_interior_panoramic_view_0", com.sysalio.driversguide.china.R.layout.fragment_interior_panoramic_view);
      sKeys.put("layout/fragment_login_0", com.sysalio.driversguide.china.R.layout.fragment_login);
      sKeys.put("layout-sw600dp/fragment_manual_setup_0", com.sysalio.driversguide.china.R.layout.fragment_manual_setup);
      sKeys.put("layout/fragment_manual_setup_0", com.sysalio.driversguide.china.R.layout.fragment_manual_setup);
      sKeys.put("layout/fragment_new_owners_manual_0", com.sysalio.driversguide.china.R.layout.fragment_new_owners_manual);
      sKeys.put("layout/fragment_new_owners_manual_fullscreen_0", com.sysalio.driversguide.china.R.layout.fragment_new_owners_manual_fullscreen);
      sKeys.put("layout/fragment_opt_analytics_0", com.sysalio.driversguide.china.R.layout.fragment_opt_analytics);
      sKeys.put("layout/fragment_owners_manual_subentries_0", com.sysalio.driversguide.china.R.layout.fragment_owners_manual_subentries);
      sKeys.put("layout/fragment_pdf_list_0", com.sysalio.driversguide.china.R.layout.fragment_pdf_list);
      sKeys.put("layout/fragment_pdf_viewer_0", com.sysalio.driversguide.china.R.layout.fragment_pdf_viewer);
      sKeys.put("layout/fragment_policy_accept_0", com.sysalio.driversguide.china.R.layout.fragment_policy_accept);
      sKeys.put("layout/fragment_search_by_illustration_0", com.sysalio.driversguide.china.R.layout.fragment_search_by_illustration);
      sKeys.put("layout/fragment_search_by_text_0", com.sysalio.driversguide.china.R.layout.fragment_search_by_text);
      // All three fragment_smartview_360 tags, sw600dp, default and land, map to one ID.
      sKeys.put("layout-sw600dp/fragment_smartview_360_0", com.sysalio.driversguide.china.R.layout.fragment_smartview_360);
      sKeys.put("layout/fragment_smartview_360_0", com.sysalio.driversguide.china.R.layout.fragment_smartview_360);
      sKeys.put("layout-land/fragment_smartview_360_0", com.sysalio.driversguide.china.R.layout.fragment_smartview_360);
      sKeys.put("layout/fragment_splash_0", com.sysalio.driversguide.china.R.layout.fragment_splash);
      sKeys.put("layout/fragment_static_illustration_0", com.sysalio.driversguide.china.R.layout.fragment_static_illustration);
      sKeys.put("layout/fragment_subentry_0", com.sysalio.driversguide.china.R.layout.fragment_subentry);
      sKeys.put("layout/fragment_vehicle_selection_0", com.sysalio.driversguide.china.R.layout.fragment_vehicle_selection);
      sKeys.put("layout/fragment_video_migration_0", com.sysalio.driversguide.china.R.layout.fragment_video_migration);
      sKeys.put("layout/list_faq_entry_0", com.sysalio.driversguide.china.R.layout.list_faq_entry);
      sKeys.put("layout/list_item_bookmark_0", com.sysalio.driversguide.china.R.layout.list_item_bookmark);
      sKeys.put("layout-sw600dp/list_item_garage_vehicle_0", com.sysalio.driversguide.china.R.layout.list_item_garage_vehicle);
      sKeys.put("layout/list_item_garage_vehicle_0", com.sysalio.driversguide.china.R.layout.list_item_garage_vehicle);
      sKeys.put("layout/list_item_illustration_entry_0", com.sysalio.driversguide.china.R.layout.list_item_illustration_entry);
      sKeys.put("layout/list_item_image_progress_0", com.sysalio.driversguide.china.R.layout.list_item_image_progress);
      sKeys.put("layout/list_item_imprint_switch_0", com.sysalio.driversguide.china.R.layout.list_item_imprint_switch);
      sKeys.put("layout/list_item_imprint_text_0", com.sysalio.driversguide.china.R.layout.list_item_imprint_text);
      sKeys.put("layout/list_item_index_entry_0", com.sysalio.driversguide.china.R.layout.list_item_index_entry);
      sKeys.put("layout/list_item_pdf_0", com.sysalio.driversguide.china.R.layout.list_item_pdf);
      sKeys.put("layout/list_item_subentry_0", com.sysalio.driversguide.china.R.layout.list_item_subentry);
      sKeys.put("layout/list_item_table_of_contents_0", com.sysalio.driversguide.china.R.layout.list_item_table_of_contents);
      sKeys.put("layout/list_item_vehicle_selection_0", com.sysalio.driversguide.china.R.layout.list_item_vehicle_selection);
      sKeys.put("layout/view_download_status_0", com.sysalio.driversguide.china.R.layout.view_download_status);
      sKeys.put("layout/view_fab_scrim_0", com.sysalio.driversguide.china.R.layout.view_fab_scrim);
      sKeys.put("layout/view_feedback_confirmation_0", com.sysalio.driversguide.china.R.layout.view_feedback_confirmation);
      sKeys.put("layout/view_feedback_rating_0", com.sysalio.driversguide.china.R.layout.view_feedback_rating);
      sKeys.put("layout/view_legal_disclaimer_0", com.sysalio.driversguide.china.R.layout.view_legal_disclaimer);
      sKeys.put("layout/view_legal_disclaimer_content_0", com.sysalio.driversguide.china.R.layout.view_legal_disclaimer_content);
      sKeys.put("layout/view_loading_dialog_0", com.sysalio.driversguide.china.R.layout.view_loading_dialog);
      // Here too both view_login tags share one ID, matching the two checks in
      // createSecondGroupBinder.
      sKeys.put("layout/view_login_0", com.sysalio.driversguide.china.R.layout.view_login);
      sKeys.put("layout-sw600dp/view_login_0", com.sysalio.driversguide.china.R.layout.view_login);
      sKeys.put("layout/view_manual_update_status_0", com.sysalio.driversguide.china.R.layout.view_manual_update_status);
      sKeys.put("layout/view_new_owners_manual_0", com.sysalio.driversguide.china.R.layout.view_new_owners_manual);
      sKeys.put("layout/view_progress_dialog_0", com.sysalio.driversguide.china.R.layout.view_progress_dialog);
      sKeys.put("layout/view_search_fab_0", com.sysalio.driversguide.china.R.layout.view_search_fab);
      sKeys.put("layout/view_splash_overlay_0", com.sysalio.driversguide.china.R.layout.view_splash_overlay);
      sKeys.put("layout/view_toolbar_0", com.sysalio.driversguide.china.R.layout.view_toolbar);
      // Like every value in this map, this ID is also a key of layoutIndexById. An ID returned by
      // getLayoutId can therefore be passed to getDataBinder and reach a case.
      sKeys.put("layout/view_vin_entry_0", com.sysalio.driversguide.china.R.layout.view_vin_entry);
    }
  }
}
