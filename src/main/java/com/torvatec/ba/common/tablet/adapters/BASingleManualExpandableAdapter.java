/*
 * Backs an ExpandableListView that shows exactly one manual as a single group with a single child
 * row. The group row's layout and buttons come from manual.state, which getGroupType returns as
 * the view type, so recycled rows are matched to one of eighteen layouts; the child row is a
 * confirmation strip whose text comes from manual.action. Several group buttons set manual.action,
 * collapse groups here and through OnCollapseItemsClickListener, and toggle the child open; the
 * child's validate or close button then reports the choice through OnExpandableItemsClickListener.
 * Outside code moves the row between states with downloadInProgress, updateInProgress,
 * animationsInProgress, manualProcessing, failedToProcess and resetManualStates, each rewriting
 * the manual and calling notifyDataSetChanged so the row is rebuilt. Both listeners have to be set
 * before any row is tapped, because the click handlers call them directly.
 */
package com.torvatec.ba.common.tablet.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvatec.ba.common.BADataHelper;
import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.ImageResize;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.StringHelper;
import com.torvatec.ba.common.models.BAManual;

/**
 * Update Instruction Manuals list Adapter
 */
public class BASingleManualExpandableAdapter extends BaseExpandableListAdapter {

    // ---------- Constants
    public static final int ACTION_NORMAL = 0;
    /**
     * ACTION_* codes are stored in manual.action and read only by getChildView, where each one
     * picks the prompt text, color and weight of the child row; ACTION_NORMAL (0) above gives the
     * animation download prompt. Group buttons, setAction and failedToProcess write them.
     */
    public static final int ACTION_DELETE = 1;
    public static final int ACTION_CANCEL = 2;
    public static final int ACTION_NO_UPDATE = 3;
    public static final int ACTION_UPDATE = 4;
    public static final int ACTION_DEL_ANIMATIONS = 5;
    public static final int ACTION_ANIM_FAILURE = 6;
    public static final int ACTION_CANCEL_ANIM = 7;
    public static final int ACTION_NO_NETWORK = 8;
    public static final int ACTION_GET_DEFAULT = 9;
    public static final int ACTION_NO_SPACE = 10;
    public static final int ACTION_ANIM_NO_SPACE = 11;

    /** Possible manual states */
    public static final int MANUAL_DEMO_DOWNLOAD = 0;
    /**
     * MANUAL_* codes are stored in manual.state and returned by getGroupType as the group's view
     * type, so each code has its own layout case in getGroupView. They must stay in the range 0 to
     * VIEW_TYPES - 1, here 0 to 17; adding a state needs a new inflate case and a larger
     * VIEW_TYPES, because the list keys its recycled rows by this type.
     */
    public static final int MANUAL_DOWNLOADED = 1;
    public static final int MANUAL_DOWNLOADING = 2;
    public static final int MANUAL_PROCESSING = 3;
    public static final int MANUAL_DISABLED = 4;
    public static final int MANUAL_FAILED = 5;
    public static final int MANUAL_DEMO_DISABLED = 6;
    public static final int MANUAL_DEMO_DL_DISABLED = 7;
    public static final int MANUAL_DEMO_DOWNLOADED = 8;
    public static final int MANUAL_DEMO_DOWNLOADING = 9;
    public static final int MANUAL_UPDATING = 10;
    public static final int MANUAL_COMPLETE = 11;
    public static final int MANUAL_COMPLETE_DISABLED = 12;
    public static final int MANUAL_ANIM_DOWNLOAD = 13;
    public static final int MANUAL_DEMO_ANIM_DOWNLOAD = 14;
    public static final int MANUAL_DEMO_COMPLETE = 15;
    public static final int MANUAL_DEMO_COMPLETE_DISABLED = 16;
    public static final int MANUAL_UPDATING_COMPLETE = 17;

    /** Amount of states */
    private static final int VIEW_TYPES = 18;

    // ---------- Members
    private Context context;
    /**
     * Computed once in the constructor from the first manual's vin; setManual does not recompute
     * it, so every later branch on isDemo still reflects that first vin.
     */
    private boolean isDemo = false;
    private LayoutInflater layoutInflator;
    /**
     * Shared BADataHelper instance, used here only to ask whether a given vin is a demo vin.
     */
    private BADataHelper helper;
    /**
     * The single manual this adapter shows; getGroup returns it for any position, and the click
     * handlers and state methods change its action and state fields in place rather than replacing
     * it.
     */
    private BAManual manual;
    /**
     * Receives the user's choices from both group and child buttons; it is read when a button is
     * clicked, so it must be set through setOnExpandableItemsClickListener before rows can be
     * tapped.
     */
    private OnExpandableItemsClickListener listener;
    /**
     * Told to collapse groups elsewhere whenever a button here toggles the child prompt, and when
     * validate is pressed; it receives tag along with the group position. It has the same setup
     * rule as listener.
     */
    private OnCollapseItemsClickListener collapeListener;
    private int[] cells;
    /**
     * Caller-chosen number passed back unchanged as the last argument of every listener call, so
     * one listener can serve several of these adapters and tell them apart.
     */
    private int tag;

    // ---------- Constructor
    public BASingleManualExpandableAdapter(Context c, BAManual m, int t){
        // Order matters here: context must be stored before LayoutInflater.from(context) runs, and
        // manual before isDemo is derived from manual.vin.
        helper = BADataHelper.getInstance();
        context = c;
        manual = m;
        tag = t;

        layoutInflator = LayoutInflater.from(context);
        isDemo = helper.isDemoVin(manual.vin);
    }

    // ---------- Children methods
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Children carry no data object of their own; getChildView reads everything it needs from
        // the group's manual instead.
        return null;
    }

    /**
     * There is only one child per group, so the constant id 0 is enough to identify it.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * Every group has exactly one child, the confirmation row built by getChildView, which is
     * visible only while the group is expanded.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    /**
     * Builds the confirmation strip under the manual row. Whether the validate button appears and
     * which message is shown both depend on manual.action, which the group's buttons set just
     * before expanding the group; the close button only collapses the group and reports
     * onCancelClick.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // Copied into final locals so the anonymous click listeners below can capture them; parent
        // is cast because this adapter is meant to be attached only to an ExpandableListView.
        final int groupPos = groupPosition;
        final ExpandableListView expList = (ExpandableListView) parent;
        BAManual man = (BAManual) getGroup(groupPosition);

        // Only one child layout exists, so any recycled view can be reused as it is; the switch
        // below then overwrites text, color and typeface in every branch, so no styling is left
        // over from an earlier action.
        View view = convertView;

        if (view == null) {
            view = layoutInflator.inflate(R.layout.bmw_tablet_vin_item_child, parent, false);
        }

        final ImageButton validate = (ImageButton) view.findViewById(R.id.bmwVinChildValidateButton);

        // These three actions only inform the user and have nothing to confirm, so the validate
        // button is hidden and close is the only way out. INVISIBLE rather than GONE keeps the
        // row's layout from shifting. In the other branch the listener is reattached on each
        // rebuild.
        if (man.action == ACTION_NO_UPDATE || man.action == ACTION_NO_NETWORK || man.action == ACTION_ANIM_FAILURE) {
            validate.setVisibility(View.INVISIBLE);
        } else {
            validate.setVisibility(View.VISIBLE);
            // Collapses this group first, then collapseAll without an excluded group collapses
            // every group in this list, asks other lists to collapse through collapeListener, and
            // reports the confirmation to listener last.
            validate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    expList.collapseGroup(groupPos);

                    collapseAll(expList);
                    collapeListener.collapseAll(expList, groupPos, tag);
                    listener.onValidateClick(expList, groupPos, tag);
                }
            });
        }

        ImageButton close = (ImageButton) view.findViewById(R.id.bmwVinChildCloseButton);
        // Closing leaves manual.action unchanged; it only collapses the group and reports
        // onCancelClick, the same callback the cancel buttons of the downloading rows use.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expList.collapseGroup(groupPos);
                
                listener.onCancelClick(expList, groupPos, tag);
            }
        });

        TextView text = (TextView) view.findViewById(R.id.bmwVinChildText);

        // There is no default branch: all twelve ACTION_* codes are handled below, so each known
        // action sets all three text properties.
        switch (man.action) {

            // Destructive and failure prompts use red bold text; informational prompts use normal
            // weight with a brand-dependent color.
            case ACTION_DELETE:
                // Delete manual action
                text.setText(R.string.popup_car_specific_delete);
                text.setTextColor(Color.RED);
                text.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                break;

            case ACTION_DEL_ANIMATIONS:
                // Delete animations action
                text.setText(R.string.popup_car_specific_animations_delete);
                text.setTextColor(Color.RED);
                text.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                break;

            // Download cancel and animation download cancel share one message, while the two codes
            // stay distinct in manual.action.
            case ACTION_CANCEL:
            case ACTION_CANCEL_ANIM:
                // Cancel action
                text.setText(R.string.popup_car_specific_download_cancel);
                text.setTextColor(Color.RED);
                text.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                break;

            case ACTION_NORMAL:
                // Download action
                text.setText(R.string.popup_car_specific_animations_download);

                // For the brand matched here the text is white, otherwise the gray color resource;
                // the same choice is repeated in every normal-weight case below.
                if (BAMobile.BRAND.equalsIgnoreCase("mini")) {
                    text.setTextColor(Color.WHITE);
                } else {
                    text.setTextColor(context.getResources().getColor(R.color.bmwGray));
                }

                text.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                break;

            case ACTION_ANIM_FAILURE:
                // Something went wrong
                text.setText(R.string.popup_car_specific_animations_download_fail);
                text.setTextColor(Color.RED);
                text.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                break;

            // Set by failedToProcess(true); with this action the validate button is hidden above,
            // so the prompt can only be closed.
            case ACTION_NO_UPDATE:
                // No updates available
                text.setText(R.string.popup_car_specifc_update_unavailable);

                if (BAMobile.BRAND.equalsIgnoreCase("mini")) {
                    text.setTextColor(Color.WHITE);
                } else {
                    text.setTextColor(context.getResources().getColor(R.color.bmwGray));
                }

                text.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                break;

            case ACTION_UPDATE:
                // Update available
                text.setText(R.string.popup_car_specifc_update_available);

                if (BAMobile.BRAND.equalsIgnoreCase("mini")) {
                    text.setTextColor(Color.WHITE);
                } else {
                    text.setTextColor(context.getResources().getColor(R.color.bmwGray));
                }

                text.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                break;

            // Reuses the general connection problem text; like the animation failure and no-update
            // cases it hides the validate button.
            case ACTION_NO_NETWORK:
                // Something went wrong
                text.setText(R.string.popup_connectionproblem_main_content);
                text.setTextColor(Color.RED);
                text.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                break;

            // A normal-weight notice; unlike the hidden-validate cases above, the validate button
            // stays visible so the user can accept it.
            case ACTION_GET_DEFAULT:
                // No manual available for preferred language
                text.setText(R.string.popup_nomanualfound_language);

                if (BAMobile.BRAND.equalsIgnoreCase("mini")) {
                    text.setTextColor(Color.WHITE);
                } else {
                    text.setTextColor(context.getResources().getColor(R.color.bmwGray));
                }

                text.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                break;

            // Manual and animation space failures share the animation message, and validate stays
            // visible for both because neither code is in the hide list above.
            case ACTION_NO_SPACE:
            case ACTION_ANIM_NO_SPACE:
                // Not enough space
                text.setText(R.string.popup_car_specific_animations_fail_space);
                text.setTextColor(Color.RED);
                text.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                break;
        }

        return view;
    }

    /**
     * Replaces the shown manual and redraws; the new manual's state picks the layout, but isDemo
     * keeps the value computed in the constructor.
     */
    public void setManual(BAManual m) {
        manual = m;
        notifyDataSetChanged();
    }

    /**
     * The listeners read this field at click time, so the new tag applies to the next click; the
     * redraw refreshes the rows.
     */
    public void setTag(int t){
        tag = t;
        notifyDataSetChanged();
    }

    /**
     * Changes which prompt the child row shows; the redraw makes the list request the rows again,
     * including the child when the group is expanded.
     */
    public void setAction(int act) {
        manual.action = act;
        notifyDataSetChanged();
    }

    // ---------- Group methods
    @Override
    public Object getGroup(int groupPosition) {
        // The position is ignored: the single group is always the manual field, which is why
        // getGroupView, getGroupType and getChildView cast the result to BAManual.
        return manual;
    }

    /**
     * One group only, so collapseAll(elv, 0) collapses nothing and collapseAll(elv) collapses
     * group 0.
     */
    @Override
    public int getGroupCount() {
        return 1;
    }

    /**
     * The single group always has id 0.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    /**
     * Tells the list how many recycled-view pools to keep; it must be larger than the largest
     * MANUAL_* code, which is 17 for a value of 18.
     */
    @Override
    public int getGroupTypeCount() {
        return VIEW_TYPES;
    }

    /**
     * The type is the raw state, so after a state change and notifyDataSetChanged the list offers
     * getGroupView a recycled row built for the new state, or none.
     */
    @Override
    public int getGroupType(int groupPosition){
        BAManual man = (BAManual) getGroup(groupPosition);
        return man.state;
    }

    /**
     * Builds the manual row in four steps: inflate the layout for the current state when no
     * recycled row is given, load the image, fill the title and vin texts, then wire the buttons
     * found in that state's layout. The button ids used in each case must exist in the layout for
     * that state, since the found views are used directly, whereas the image, title and vin views
     * are checked for null first.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        final int groupPos = groupPosition;
        final ViewGroup viewGroup = parent;
        // This local shadows the manual field; both name the same object because getGroup returns
        // the field, so the click handlers' writes to manual.action reach the field. After
        // setManual the redraw rebuilds the handlers against the new object.
        final BAManual manual = (BAManual) getGroup(groupPosition);
        int status = getGroupType(groupPosition);
        View view = convertView;

        // A recycled view already has the layout for this status, because the list recycles by
        // getGroupType, so inflation happens only when none is supplied. Every MANUAL_* code from
        // 0 to 17 has a case in this switch.
        if (view == null) {
            // inflate the layout
            switch (status) {

                case BASingleManualExpandableAdapter.MANUAL_COMPLETE:
                    view = layoutInflator.inflate(R.layout.bmw_tablet_manual_item_complete, parent, false);
                    break;

                case BASingleManualExpandableAdapter.MANUAL_COMPLETE_DISABLED:
                    view = layoutInflator.inflate(R.layout.bmw_tablet_manual_item_complete_disabled, parent, false);
                    break;

                case BASingleManualExpandableAdapter.MANUAL_DEMO_COMPLETE:
                    view = layoutInflator.inflate(R.layout.bmw_tablet_manual_demo_item_complete, parent, false);
                    break;

                case BASingleManualExpandableAdapter.MANUAL_DEMO_COMPLETE_DISABLED:
                    view = layoutInflator.inflate(R.layout.bmw_tablet_manual_demo_item_complete_disabled, parent, false);
                    break;

                case BASingleManualExpandableAdapter.MANUAL_DEMO_DISABLED:
                    view = layoutInflator.inflate(R.layout.bmw_tablet_manual_demo_item_disabled, parent, false);
                    break;

                case BASingleManualExpandableAdapter.MANUAL_DEMO_DL_DISABLED:
                    view = layoutInflator.inflate(R.layout.bmw_tablet_manual_demo_item_downloaded_disabled, parent, false);
                    break;

                case BASingleManualExpandableAdapter.MANUAL_DEMO_DOWNLOAD:
                    view = layoutInflator.inflate(R.layout.bmw_tablet_manual_demo_item_to_download, parent, false);
                    break;

                case BASingleManualExpandableAdapter.MANUAL_DEMO_DOWNLOADED:
                    view = layoutInflator.inflate(R.layout.bmw_tablet_manual_demo_item_downloaded, parent, false);
                    break;

                case BASingleManualExpandableAdapter.MANUAL_DEMO_DOWNLOADING:
                    view = layoutInflator.inflate(R.layout.bmw_tablet_manual_demo_item_downloading, parent, false);
                    break;

                case BASingleManualExpandableAdapter.MANUAL_DISABLED:
                    view = layoutInflator.inflate(R.layout.bmw_tablet_manual_item_disabled, parent, false);
                    break;

                case BASingleManualExpandableAdapter.MANUAL_DOWNLOADED:
                    view = layoutInflator.inflate(R.layout.bmw_tablet_manual_item_downloaded, parent, false);
                    break;

                case BASingleManualExpandableAdapter.MANUAL_DOWNLOADING:
                    view = layoutInflator.inflate(R.layout.bmw_tablet_manual_item_downloading, parent, false);
                    break;

                case BASingleManualExpandableAdapter.MANUAL_FAILED:
                    view = layoutInflator.inflate(R.layout.bmw_tablet_manual_item_failed, parent, false);
                    break;

                case BASingleManualExpandableAdapter.MANUAL_PROCESSING:
                    view = layoutInflator.inflate(R.layout.bmw_tablet_manual_item_processing, parent, false);
                    break;

                case BASingleManualExpandableAdapter.MANUAL_UPDATING:
                    view = layoutInflator.inflate(R.layout.bmw_tablet_manual_item_updating, parent, false);
                    break;

                case BASingleManualExpandableAdapter.MANUAL_UPDATING_COMPLETE:
                    view = layoutInflator.inflate(R.layout.bmw_tablet_manual_item_updating_complete, parent, false);
                    break;

                case BASingleManualExpandableAdapter.MANUAL_ANIM_DOWNLOAD:
                    view = layoutInflator.inflate(R.layout.bmw_tablet_manual_item_anim_downloading, parent, false);
                    break;

                case BASingleManualExpandableAdapter.MANUAL_DEMO_ANIM_DOWNLOAD:
                    view = layoutInflator.inflate(R.layout.bmw_tablet_manual_demo_item_anim_downloading, parent, false);
                    break;
            }
        }

        ImageView imgView = null;

        // The path is computed up front even though only the branch for a manual with a sub source
        // uses it.
        String manPath = manual.getVinImagePath(context);
        imgView = (ImageView) view.findViewById(R.id.bmwVinGroupImage);

        if (imgView != null) {
            // Without a sub source there is no per-manual image, so a brand-specific placeholder
            // drawable is decoded instead; otherwise the image file at manPath is decoded.
            if (manual.getSubSrc() == null) {
                // Placeholder image
                Bitmap b = null;
                int imgWidth;
                int imgHeight;

                // Dynamic icon size
                imgWidth = context.getResources().getDimensionPixelSize(R.dimen.home_menu_item_width);
                imgHeight = context.getResources().getDimensionPixelSize(R.dimen.vin_item_image_height);

                if (BAMobile.BRAND.equalsIgnoreCase("mini")) {
                        b = ImageResize.decodeSampledBitmapFromResource(context.getResources(), R.drawable.mini_vin_downloading, imgWidth, imgHeight);
                } else {
                        b = ImageResize.decodeSampledBitmapFromResource(context.getResources(), R.drawable.bmw_tablet_vin_downloading, imgWidth, imgHeight);
                }

                // On a null result the view keeps whatever bitmap it already had, which for a
                // recycled row is the image from its previous binding.
                if (b != null) {
                    imgView.setImageBitmap(b);
                }

            } else {
                // Manual image from file
                Bitmap b = null;
                int imgWidth;
                int imgHeight;

                // Dynamic icon size
                imgWidth = context.getResources().getDimensionPixelSize(R.dimen.home_menu_item_width);
                imgHeight = context.getResources().getDimensionPixelSize(R.dimen.vin_item_image_height);

                // The file is decoded again every time the row is rebuilt; nothing here caches the
                // bitmap between calls.
                b = ImageResize.decodeSampledBitmapFromFile(manPath, imgWidth, imgHeight);

                if (b != null) {
                    imgView.setImageBitmap(b);
                }
            }
        }

        TextView vin = (TextView) view.findViewById(R.id.bmwVinGroupId);
        TextView title = (TextView) view.findViewById(R.id.bmwVinGroupTitle);

        if (title != null) {
            // A failed row keeps its layout's own title. Otherwise a demo manual gets the demo
            // headline and a stored non-demo manual with a name gets the name with surrounding
            // blanks trimmed; an unstored or unnamed one keeps the text it already has.
            if (manual.state != BASingleManualExpandableAdapter.MANUAL_FAILED) {
                if (isDemo) {
                    title.setText(R.string.settings_car_demo_headline);
                } else if (!isDemo && manual.stored && manual.name != null) {
                    title.setText(manual.name.trim());
                }

                // Upper-casing for the brand matched here runs after the title is chosen, so it
                // also applies when the title kept its existing text.
                if (BAMobile.BRAND.equalsIgnoreCase("mini")) {
                    StringHelper.upperCaseTextView(context, title);
                }
            }
        }

        // Demo manuals get no vin text; for the others the text is the literal prefix followed by
        // manual.vin, so a vin of ABC123 shows as VIN: ABC123.
        if (vin != null && !isDemo) {
            vin.setText("VIN: "+manual.vin);
        }

        // Both list listeners are installed on the whole list each time a group view is built,
        // replacing earlier ones. On expansion the expanded group becomes the list's selection,
        // and returning false from the group click listener leaves the list's own expand and
        // collapse handling in place.
        final ExpandableListView elv = (ExpandableListView) parent;
        elv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int expandedGroup) {
                elv.setSelectedGroup(expandedGroup);
            }
        });
        
        elv.setOnGroupClickListener(
                new ExpandableListView.OnGroupClickListener()
                {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
                    {
                        return false;
                    }
                }
        );

        // Wires buttons per state. The complete disabled, demo complete disabled, updating and
        // updating complete states have no case and get no listeners, and the processing state has
        // an empty case.
        switch (status) {

            // Demo manual that is not stored yet: only a download button, which reports straight
            // to the listener without opening the child prompt.
            case BASingleManualExpandableAdapter.MANUAL_DEMO_DOWNLOAD:
                // Download only
                ImageButton download = (ImageButton) view.findViewById(R.id.bmwVinGroupDownloadButton);
                download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onDownloadClick(viewGroup, groupPos, tag);
                    }
                });
                break;

            // The go button and the surrounding go zone share one click listener and one touch
            // listener, so touching either highlights the cell and releasing opens the menu.
            case BASingleManualExpandableAdapter.MANUAL_DEMO_DOWNLOADED:
                // Demo view, downloaded manual
                View.OnClickListener goToMenu = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onGoToMenuClick(viewGroup, groupPos, tag);
                    }
                };
                // Returns true for every event, so the click listener runs only through
                // performClick on ACTION_UP. DOWN highlights the parent cell and its children,
                // MOVE clears the highlight, and UP clears it and clicks; a drag followed by a
                // release therefore still clicks.
                View.OnTouchListener onTouchCell = new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                                BASingleManualExpandableAdapter.this.setSelectedState(v, true);
                                break;

                            case MotionEvent.ACTION_UP:
                                BASingleManualExpandableAdapter.this.setSelectedState(v, false);
                                v.performClick();
                                break;

                            case MotionEvent.ACTION_MOVE:
                                BASingleManualExpandableAdapter.this.setSelectedState(v, false);
                                break;
                        }

                        return true;
                    }
                };

                // Go button
                ImageButton go = (ImageButton) view.findViewById(R.id.bmwVinGroupGoButton);
                go.setOnClickListener(goToMenu);
                go.setOnTouchListener(onTouchCell);

                View zone = view.findViewById(R.id.bmwVinGroupGoZone);
                zone.setOnClickListener(goToMenu);
                zone.setOnTouchListener(onTouchCell);

                // Delete button -> delete action
                ImageButton delete = (ImageButton) view.findViewById(R.id.bmwVinGroupDeleteButton);
                // Reports the delete first, then sets ACTION_DELETE so the child row shows the
                // delete prompt, collapses the other groups here and in other lists, and toggles
                // this group: a closed group opens the prompt, an open one closes it.
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onDeleteClick(viewGroup, groupPos, tag);
                        manual.action = ACTION_DELETE;

                        collapseAll(elv, groupPos);
                        collapeListener.collapseAll(elv, groupPos, tag);

                        if (elv.isGroupExpanded(groupPos)) {
                            elv.collapseGroup(groupPos);
                        } else {
                            elv.expandGroup(groupPos);
                        }
                    }
                });

                // Download button -> download action
                ImageButton anim_demo = (ImageButton) view.findViewById(R.id.bmwVinItemDownloadButton);
                // The animation download button and its text label do the same thing: set
                // ACTION_NORMAL, whose child prompt offers the animation download, and toggle the
                // child row. Nothing is reported until the child's validate button is pressed.
                anim_demo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        manual.action = ACTION_NORMAL;

                        collapseAll(elv, groupPos);
                        collapeListener.collapseAll(elv, groupPos, tag);

                        if (elv.isGroupExpanded(groupPos)) {
                            elv.collapseGroup(groupPos);
                        } else {
                            elv.expandGroup(groupPos);
                        }
                    }
                });

                // Download Text -> download action
                View anim_demoText = view.findViewById(R.id.bmwVinGroupTextAnim);
                anim_demoText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        manual.action = ACTION_NORMAL;

                        collapseAll(elv, groupPos);
                        collapeListener.collapseAll(elv, groupPos, tag);

                        if (elv.isGroupExpanded(groupPos)) {
                            elv.collapseGroup(groupPos);
                        } else {
                            elv.expandGroup(groupPos);
                        }
                    }
                });

                // For a derivative whose first character is R or E the animation download button
                // and text are hidden; their listeners stay attached, but invisible views receive
                // no touches.
                if (manual.derivative != null && (manual.derivative.charAt(0) == 'R' || manual.derivative.charAt(0) == 'E')) {
                    anim_demo.setVisibility(View.INVISIBLE);
                    anim_demoText.setVisibility(View.INVISIBLE);
                }
                break;

            // A disabled state set by the progress methods while another vin is being processed:
            // no listeners are set, and the animation controls follow the same derivative rule as
            // above.
            case BASingleManualExpandableAdapter.MANUAL_DISABLED:
                // Download disabled
                View anim = view.findViewById(R.id.bmwVinItemDownloadButton);
                View anim_text = view.findViewById(R.id.bmwVinGroupTextAnim);

                if (manual.derivative != null && (manual.derivative.charAt(0) == 'R' || manual.derivative.charAt(0) == 'E')) {
                    anim.setVisibility(View.INVISIBLE);
                    anim_text.setVisibility(View.INVISIBLE);
                }
                break;

            // Same go, delete and animation download wiring as the demo downloaded case, plus an
            // update button that reports onUpdateClick directly without a child prompt.
            case BASingleManualExpandableAdapter.MANUAL_DOWNLOADED:
                // Downloaded - manual and animations
                View.OnClickListener goToMenu1 = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onGoToMenuClick(viewGroup, groupPos, tag);
                    }
                };
                View.OnTouchListener onTouchCell1 = new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                                BASingleManualExpandableAdapter.this.setSelectedState(v, true);
                                break;

                            case MotionEvent.ACTION_UP:
                                BASingleManualExpandableAdapter.this.setSelectedState(v, false);
                                v.performClick();
                                break;

                            case MotionEvent.ACTION_MOVE:
                                BASingleManualExpandableAdapter.this.setSelectedState(v, false);
                                break;
                        }

                        return true;
                    }
                };

                // Go button
                ImageButton go1 = (ImageButton) view.findViewById(R.id.bmwVinGroupGoButton);
                go1.setOnClickListener(goToMenu1);
                go1.setOnTouchListener(onTouchCell1);

                View zone1 = view.findViewById(R.id.bmwVinGroupGoZone);
                zone1.setOnClickListener(goToMenu1);
                zone1.setOnTouchListener(onTouchCell1);

                // Update button -> update action
                ImageButton update = (ImageButton) view.findViewById(R.id.bmwVinItemUpdateButton);
                update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onUpdateClick(viewGroup, groupPos, tag);
                    }
                });

                // Delete button -> delete action
                ImageButton delete1 = (ImageButton) view.findViewById(R.id.bmwVinGroupDeleteButton);
                delete1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onDeleteClick(viewGroup, groupPos, tag);
                        manual.action = ACTION_DELETE;

                        collapseAll(elv, groupPos);
                        // This call passes viewGroup where the other cases pass elv; both are the
                        // same parent object.
                        collapeListener.collapseAll(viewGroup, groupPos, tag);

                        if (elv.isGroupExpanded(groupPos)) {
                            elv.collapseGroup(groupPos);
                        } else {
                            elv.expandGroup(groupPos);
                        }
                    }
                });

                // Download button -> download action
                ImageButton anim_dl = (ImageButton) view.findViewById(R.id.bmwVinItemDownloadButton);
                anim_dl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        manual.action = ACTION_NORMAL;

                        collapseAll(elv, groupPos);
                        collapeListener.collapseAll(elv, groupPos, tag);

                        if (elv.isGroupExpanded(groupPos)) {
                            elv.collapseGroup(groupPos);
                        } else {
                            elv.expandGroup(groupPos);
                        }
                    }
                });

                // Download Text -> download action
                View anim_dlText = view.findViewById(R.id.bmwVinGroupTextAnim);
                anim_dlText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        manual.action = ACTION_NORMAL;

                        collapseAll(elv, groupPos);
                        collapeListener.collapseAll(elv, groupPos, tag);

                        if (elv.isGroupExpanded(groupPos)) {
                            elv.collapseGroup(groupPos);
                        } else {
                            elv.expandGroup(groupPos);
                        }
                    }
                });

                if (manual.derivative != null && (manual.derivative.charAt(0) == 'R' || manual.derivative.charAt(0) == 'E')) {
                    anim_dl.setVisibility(View.INVISIBLE);
                    anim_dlText.setVisibility(View.INVISIBLE);
                }
                break;

            // Shared by normal and demo downloads. Cancel toggles the child row, reports
            // onCancelClick, and then sets ACTION_CANCEL so the opened child row shows the cancel
            // prompt.
            case BASingleManualExpandableAdapter.MANUAL_DOWNLOADING:
            case BASingleManualExpandableAdapter.MANUAL_DEMO_DOWNLOADING:
                // Cancel button
                ImageButton cancel = (ImageButton) view.findViewById(R.id.bmwVinGroupCancelButton);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        collapseAll(elv, groupPos);
                        collapeListener.collapseAll(elv, groupPos, tag);

                        if (elv.isGroupExpanded(groupPos)) {
                            elv.collapseGroup(groupPos);
                        } else {
                            elv.expandGroup(groupPos);
                        }

                        listener.onCancelClick(viewGroup, groupPos, tag);
                        manual.action = ACTION_CANCEL;
                    }
                });
                break;

            // Retry reports at once; no child prompt is involved.
            case BASingleManualExpandableAdapter.MANUAL_FAILED:
                // Retry button
                ImageButton retry = (ImageButton) view.findViewById(R.id.bmwVinGroupRetryButton);
                retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onRetryClick(viewGroup, groupPos, tag);
                    }
                });
                break;

            // No listeners; only the derivative rule for the animation controls applies.
            case BASingleManualExpandableAdapter.MANUAL_DEMO_DISABLED:
                // no download
                View anim2 = view.findViewById(R.id.bmwVinItemDownloadButton);
                View anim_text2 = view.findViewById(R.id.bmwVinGroupTextAnim);

                if (manual.derivative != null && (manual.derivative.charAt(0) == 'R' || manual.derivative.charAt(0) == 'E')) {
                    anim2.setVisibility(View.INVISIBLE);
                    anim_text2.setVisibility(View.INVISIBLE);
                }
                break;

            // Works like the download cancel above but sets ACTION_CANCEL_ANIM; the child prompt
            // text is the same for both.
            case BASingleManualExpandableAdapter.MANUAL_DEMO_ANIM_DOWNLOAD:
            case BASingleManualExpandableAdapter.MANUAL_ANIM_DOWNLOAD:
                // Cancel Button
                ImageButton cancel_anim = (ImageButton) view.findViewById(R.id.bmwVinGroupCancelAnim);
                cancel_anim.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        collapseAll(elv, groupPos);
                        collapeListener.collapseAll(elv, groupPos, tag);

                        if (elv.isGroupExpanded(groupPos)) {
                            elv.collapseGroup(groupPos);
                        } else {
                            elv.expandGroup(groupPos);
                        }

                        listener.onCancelClick(viewGroup, groupPos, tag);
                        // animations download cancel action
                        manual.action = ACTION_CANCEL_ANIM;
                    }
                });

                break;

            case BASingleManualExpandableAdapter.MANUAL_DEMO_DL_DISABLED:
                // no download
                View anim3 = view.findViewById(R.id.bmwVinItemDownloadButton);
                View anim_text3 = view.findViewById(R.id.bmwVinGroupTextAnim);

                if (manual.derivative != null && (manual.derivative.charAt(0) == 'R' || manual.derivative.charAt(0) == 'E')) {
                    anim3.setVisibility(View.INVISIBLE);
                    anim_text3.setVisibility(View.INVISIBLE);
                }
                break;

            // An empty case: no buttons are wired while the manual is processing.
            case BASingleManualExpandableAdapter.MANUAL_PROCESSING:
                // no cancel
                break;

            // Manual and animations stored. Besides go, update and delete, a description view
            // opens the menu when the layout has one, and both the animation text and the
            // delete-animations icon set ACTION_DEL_ANIMATIONS and toggle the child row.
            case BASingleManualExpandableAdapter.MANUAL_COMPLETE:

                // Downloaded - manual and animations
                View.OnClickListener goToMenu2 = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onGoToMenuClick(viewGroup, groupPos, tag);
                    }
                };
                View.OnTouchListener onTouchCell2 = new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                                BASingleManualExpandableAdapter.this.setSelectedState(v, true);
                                break;

                            case MotionEvent.ACTION_UP:
                                BASingleManualExpandableAdapter.this.setSelectedState(v, false);
                                v.performClick();
                                break;

                            case MotionEvent.ACTION_MOVE:
                                BASingleManualExpandableAdapter.this.setSelectedState(v, false);
                                break;
                        }

                        return true;
                    }
                };

                // Go button
                ImageButton go2 = (ImageButton) view.findViewById(R.id.bmwVinGroupGoButton);
                go2.setOnClickListener(goToMenu2);
                go2.setOnTouchListener(onTouchCell2);

                View zone2 = view.findViewById(R.id.bmwVinGroupGoZone);
                zone2.setOnClickListener(goToMenu2);
                zone2.setOnTouchListener(onTouchCell2);

                // Looked up and then checked for null, so the go listeners are attached only when
                // the layout contains a description view.
                View desc = view.findViewById(R.id.bmwVinGroupDesc);

                if (desc != null) {
                    desc.setOnClickListener(goToMenu2);
                }

                if (desc != null) {
                    desc.setOnTouchListener(onTouchCell2);
                }

                // Delete Animations Button
                View anim_del = view.findViewById(R.id.bmwVinGroupTextAnim);

                anim_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        collapseAll(elv, groupPos);
                        collapeListener.collapseAll(elv, groupPos, tag);

                        if (elv.isGroupExpanded(groupPos)) {
                            elv.collapseGroup(groupPos);
                        } else {
                            elv.expandGroup(groupPos);
                        }

                        // animations delete action
                        manual.action = ACTION_DEL_ANIMATIONS;
                    }
                });

                // Update button -> update action
                ImageButton update2 = (ImageButton) view.findViewById(R.id.bmwVinItemUpdateButton);
                update2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onUpdateClick(viewGroup, groupPos, tag);
                    }
                });

                // Delete button -> delete action
                ImageButton delete2 = (ImageButton) view.findViewById(R.id.bmwVinGroupDeleteButton);
                delete2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onDeleteClick(viewGroup, groupPos, tag);
                        manual.action = ACTION_DELETE;

                        collapseAll(elv, groupPos);
                        collapeListener.collapseAll(elv, groupPos, tag);

                        if (elv.isGroupExpanded(groupPos)) {
                            elv.collapseGroup(groupPos);
                        } else {
                            elv.expandGroup(groupPos);
                        }
                    }
                });

                // Delete animations icon -> anim_del action
                ImageButton anim_del_icon = (ImageButton) view.findViewById(R.id.bmwVinItemDeleteAnimButton);
                anim_del_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        collapseAll(elv, groupPos);
                        collapeListener.collapseAll(elv, groupPos, tag);

                        if (elv.isGroupExpanded(groupPos)) {
                            elv.collapseGroup(groupPos);
                        } else {
                            elv.expandGroup(groupPos);
                        }

                        // animations delete action
                        manual.action = ACTION_DEL_ANIMATIONS;
                    }
                });
                break;

            // Demo counterpart of the complete case, with the same go, description, delete and
            // delete-animations wiring but no update button.
            case BASingleManualExpandableAdapter.MANUAL_DEMO_COMPLETE:
                // Downloaded - manual and animations
                View.OnClickListener goToMenu3 = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onGoToMenuClick(viewGroup, groupPos, tag);
                    }
                };
                View.OnTouchListener onTouchCell3 = new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction())
                        {
                            case MotionEvent.ACTION_DOWN:
                                BASingleManualExpandableAdapter.this.setSelectedState(v, true);
                                break;

                            case MotionEvent.ACTION_UP:
                                BASingleManualExpandableAdapter.this.setSelectedState(v, false);
                                v.performClick();
                                break;

                            case MotionEvent.ACTION_MOVE:
                                BASingleManualExpandableAdapter.this.setSelectedState(v, false);
                                break;
                        }

                        return true;
                    }
                };

                // Go button
                ImageButton go3 = (ImageButton) view.findViewById(R.id.bmwVinGroupGoButton);
                go3.setOnClickListener(goToMenu3);
                go3.setOnTouchListener(onTouchCell3);

                View zone3 = view.findViewById(R.id.bmwVinGroupGoZone);
                zone3.setOnClickListener(goToMenu3);
                zone3.setOnTouchListener(onTouchCell3);

                View desc3 = view.findViewById(R.id.bmwVinGroupDesc);

                if (desc3 != null) {
                    desc3.setOnClickListener(goToMenu3);
                }

                if (desc3 != null) {
                    desc3.setOnTouchListener(onTouchCell3);
                }

                // Clear Animations Button
                View anim_del_txt = view.findViewById(R.id.bmwVinGroupTextAnim);

                anim_del_txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        collapseAll(elv, groupPos);
                        collapeListener.collapseAll(elv, groupPos, tag);

                        if (elv.isGroupExpanded(groupPos)) {
                            elv.collapseGroup(groupPos);
                        } else {
                            elv.expandGroup(groupPos);
                        }

                        // animations delete action
                        manual.action = ACTION_DEL_ANIMATIONS;
                    }
                });

                // Delete button -> delete action
                ImageButton delete3 = (ImageButton) view.findViewById(R.id.bmwVinGroupDeleteButton);
                delete3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onDeleteClick(viewGroup, groupPos, tag);
                        manual.action = ACTION_DELETE;

                        collapseAll(elv, groupPos);
                        collapeListener.collapseAll(elv, groupPos, tag);

                        if (elv.isGroupExpanded(groupPos)) {
                            elv.collapseGroup(groupPos);
                        } else {
                            elv.expandGroup(groupPos);
                        }
                    }
                });

                // Clean animations icon -> anim_del action
                ImageButton anim_del3 = (ImageButton) view.findViewById(R.id.bmwVinItemDeleteAnimButton);
                anim_del3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        collapseAll(elv, groupPos);

                        if (elv.isGroupExpanded(groupPos)) {
                            elv.collapseGroup(groupPos);
                        } else {
                            elv.expandGroup(groupPos);
                        }

                        // animations delete action
                        manual.action = ACTION_DEL_ANIMATIONS;
                    }
                });

                break;
        }

        return view;
    }

    /**
     * Highlights or clears a whole cell starting from the touched view: its parent, each direct
     * child of that parent, and the children of any direct child that is a RelativeLayout or
     * LinearLayout, two levels below the parent. v must have a ViewGroup parent for the cast to
     * hold.
     */
    private void setSelectedState(View v, boolean select){

        Log.d("setSelectedState", ""+select);

        ViewGroup vg = (ViewGroup)v.getParent();
        vg.setSelected(select);

        int count = vg.getChildCount();

        for (int i = 0; i < count; i++){

            View child = vg.getChildAt(i);
            child.setSelected(select);

            if (child instanceof RelativeLayout || child instanceof LinearLayout) {
                ViewGroup vvg = (ViewGroup)child;
                int size = vvg.getChildCount();

                for (int j = 0; j < size; j++){
                    View vchild = vvg.getChildAt(j);
                    vchild.setSelected(select);
                }
            }
        }
    }

    /**
     * Ids are the constants 0 for the only group and its only child, so they are stable by
     * construction.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * The child row reacts only through its own buttons; the row itself cannot be selected.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Collapses every group of this adapter with no exception; validate uses it right after
     * collapsing its own group.
     */
    public void collapseAll(ExpandableListView elv) {
        int count = getGroupCount();
        for (int i = 0; i < count; i++) {
            elv.collapseGroup(i);
        }
    }

    /**
     * Collapses every group except the given one so only that one can stay open. With one group,
     * collapseAll(elv, 0) checks i = 0, finds it equal to group and collapses nothing; a group
     * value of 1 would collapse group 0.
     */
    public void collapseAll(ExpandableListView elv, int group) {
        int count = getGroupCount();
        Log.d("hide grou\ufffd count", ""+count);
        for (int i = 0; i < count; i++) {
            if (i != group) {
                Log.d("hide grou\ufffd talet", ""+i);
                elv.collapseGroup(i);
            }
        }
    }

    // ---------- Manual processing notifications
    public void downloadInProgress(BAManual man) {
        // Called when some manual starts downloading; man must be non-null with a vin. When man
        // has this manual's vin, compared ignoring case, the row becomes a downloading row, demo
        // or not per helper.isDemoVin; otherwise it becomes a disabled variant. The non-demo
        // branch looks only at animationsStored, so a row with stored animations gets
        // MANUAL_COMPLETE_DISABLED (12) and one without gets MANUAL_DISABLED (4).
        if (manual.vin.equalsIgnoreCase(man.vin)) {
            if (helper.isDemoVin(man.vin)) {
                manual.state = BASingleManualExpandableAdapter.MANUAL_DEMO_DOWNLOADING;
            } else {
                manual.state = BASingleManualExpandableAdapter.MANUAL_DOWNLOADING;
            }
        } else {
            if (isDemo) {
                if (manual.stored) {
                    if (manual.animationsStored) {
                        manual.state =  BASingleManualExpandableAdapter.MANUAL_DEMO_COMPLETE_DISABLED;
                    } else {
                        manual.state = BASingleManualExpandableAdapter.MANUAL_DEMO_DL_DISABLED;
                    }
                } else {
                    manual.state = BASingleManualExpandableAdapter.MANUAL_DEMO_DISABLED;
                }
            } else {
                if (manual.animationsStored) {
                    manual.state = BASingleManualExpandableAdapter.MANUAL_COMPLETE_DISABLED;
                } else {
                    manual.state = BASingleManualExpandableAdapter.MANUAL_DISABLED;
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Sets the processing state whatever the manual's vin; the processing case in getGroupView
     * wires no buttons.
     */
    public void manualProcessing() {
        manual.state = BASingleManualExpandableAdapter.MANUAL_PROCESSING;

        notifyDataSetChanged();
    }

    /**
     * For a matching vin the updating state depends only on animationsStored, with no demo
     * variant; other vins get the same disabled mapping as downloadInProgress.
     */
    public void updateInProgress(BAManual man) {

        if (manual.vin.equalsIgnoreCase(man.vin)) {
            if (manual.animationsStored) {
                manual.state = BASingleManualExpandableAdapter.MANUAL_UPDATING_COMPLETE;
            } else {
                manual.state = BASingleManualExpandableAdapter.MANUAL_UPDATING;
            }
        } else {
            if (isDemo) {
                if (!manual.stored) {
                    manual.state = BASingleManualExpandableAdapter.MANUAL_DEMO_DISABLED;
                } else {
                    if (manual.animationsStored) {
                        manual.state = BASingleManualExpandableAdapter.MANUAL_DEMO_COMPLETE_DISABLED;
                    } else {
                        manual.state = BASingleManualExpandableAdapter.MANUAL_DEMO_DL_DISABLED;
                    }
                }
            } else {
                if (manual.animationsStored) {
                    manual.state = BASingleManualExpandableAdapter.MANUAL_COMPLETE_DISABLED;
                } else {
                    manual.state = BASingleManualExpandableAdapter.MANUAL_DISABLED;
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Unlike downloadInProgress, the matching branch picks demo or not from the isDemo field
     * instead of asking the helper about man.vin.
     */
    public void animationsInProgress(BAManual man) {
        if (manual.vin.equalsIgnoreCase(man.vin)) {
            if (isDemo) {
                manual.state = BASingleManualExpandableAdapter.MANUAL_DEMO_ANIM_DOWNLOAD;
            } else {
                manual.state = BASingleManualExpandableAdapter.MANUAL_ANIM_DOWNLOAD;
            }
        } else {
            if (isDemo) {
                if (manual.stored) {
                    if (manual.animationsStored) {
                        manual.state =  BASingleManualExpandableAdapter.MANUAL_DEMO_COMPLETE_DISABLED;
                    } else {
                        manual.state = BASingleManualExpandableAdapter.MANUAL_DEMO_DL_DISABLED;
                    }
                } else {
                    manual.state = BASingleManualExpandableAdapter.MANUAL_DEMO_DISABLED;
                }
            } else {
                if (manual.animationsStored) {
                    manual.state = BASingleManualExpandableAdapter.MANUAL_COMPLETE_DISABLED;
                } else {
                    manual.state = BASingleManualExpandableAdapter.MANUAL_DISABLED;
                }
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the row to its idle state derived from the flags: demo stored with animations gives
     * MANUAL_DEMO_COMPLETE (15), demo stored without animations gives MANUAL_DEMO_DOWNLOADED (8),
     * demo not stored gives MANUAL_DEMO_DOWNLOAD (0); non-demo gives MANUAL_COMPLETE (11) or
     * MANUAL_DOWNLOADED (1). manual.action is left as it is.
     */
    public void resetManualStates() {
        if (isDemo) {
            if (manual.stored) {
                if (manual.animationsStored) {
                    manual.state = BASingleManualExpandableAdapter.MANUAL_DEMO_COMPLETE;
                } else {
                    manual.state = BASingleManualExpandableAdapter.MANUAL_DEMO_DOWNLOADED;
                }
            } else {
                manual.state = BASingleManualExpandableAdapter.MANUAL_DEMO_DOWNLOAD;
            }
        } else {
            if (manual.animationsStored) {
                manual.state = BASingleManualExpandableAdapter.MANUAL_COMPLETE;
            } else {
                manual.state = BASingleManualExpandableAdapter.MANUAL_DOWNLOADED;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * A failed update only sets action to ACTION_NO_UPDATE and leaves the state and layout as they
     * were, so the child row shows the unavailable message without validate; any other failure
     * sets MANUAL_FAILED, whose layout offers retry and keeps its own title.
     */
    public void failedToProcess(boolean update) {
        Log.d("Update", String.valueOf(update));
        if (update) {
            manual.action = BASingleManualExpandableAdapter.ACTION_NO_UPDATE;
        } else {
            manual.state = BASingleManualExpandableAdapter.MANUAL_FAILED;
        }

        notifyDataSetChanged();
    }

    // ---------- Listener methods
    public void setOnExpandableItemsClickListener(OnExpandableItemsClickListener l){
        // Replaces any earlier listener; no redraw is needed because the handlers read the field
        // when clicked.
        listener = l;
    }

    /**
     * Same as the setter above, for the listener asked to collapse other lists.
     */
    public void setOnCollapseItemsClickListener(OnCollapseItemsClickListener l){
        collapeListener = l;
    }

    // ---------- Listener interfaces
    public interface OnExpandableItemsClickListener {
        // Delete button
        void onDeleteClick(ViewGroup v, int group, int tag);
        // Go to menu button
        void onGoToMenuClick(ViewGroup v, int group, int tag);
        // Downloading with cancel button
        void onCancelClick(ViewGroup v, int group, int tag);
        // Download button (only button)
        void onDownloadClick(ViewGroup v, int group, int tag);
        // Update button
        void onUpdateClick(ViewGroup v, int group, int tag);
        // Retry button
        void onRetryClick(ViewGroup v, int group, int tag);
        // Validate manual method
        void onValidateClick(ViewGroup v, int group, int tag);
    }

    /**
     * Called by the group buttons that toggle the child prompt and by validate, with the group
     * position and this adapter's tag, so the receiver can act on lists other than this one.
     */
    public interface OnCollapseItemsClickListener {
        void collapseAll(ViewGroup v, int group, int tag);
    }
}
