/*
 * Drives an expandable list of manuals, one group row per manual and exactly one child row under
 * each group. Each manual's state picks both the group row's view type and its layout from the
 * cells array. Its action picks the message shown in the child row. The group row wires buttons
 * that report taps to a registered listener and that set the manual's action. They then collapse
 * every other group and toggle their own, so at most one child panel is open. The public state
 * methods rewrite the state of every manual in the shared list, usually followed by a refresh, so
 * the rows are rebuilt with matching layouts.
 */
package com.torvatec.ba.common.adapters;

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

import java.util.List;

/**
 * Adapter for one list of manuals. Group rows show each manual's state and the child row shows a
 * message for the pending action. Callers must register an OnExpandableItemsClickListener before
 * the user can tap any wired button, because every click handler calls it without a null check.
 */
public class BAManualExpandableAdapter extends BaseExpandableListAdapter {
	
	/**
	 * Values stored in manual.action. They choose the text, color and typeface of the child row
	 * and whether its validate button is shown.
	 */
	public static final int ACTION_NORMAL   = 0;
	public static final int ACTION_DELETE   = 1;
	public static final int ACTION_CANCEL   = 2;
	public static final int ACTION_NO_UPDATE = 3;
	public static final int ACTION_UPDATE = 4;
	public static final int ACTION_DEL_ANIMATIONS = 5;
	public static final int ACTION_ANIM_FAILURE = 6;
	public static final int ACTION_CANCEL_ANIM = 7;
	public static final int ACTION_NO_NETWORK = 8;
	public static final int ACTION_GET_DEFAULT = 9;
	public static final int ACTION_NO_SPACE = 10;
	public static final int ACTION_ANIM_NO_SPACE = 11;

	// DO NOT CHANGE THIS
	public static final int MANUAL_DEMO_DOWNLOAD    				 = 0;
	public static final int MANUAL_DOWNLOADED       				 = 1;
	public static final int MANUAL_DOWNLOADING      				 = 2;
	public static final int MANUAL_PROCESSING       				 = 3;
	public static final int MANUAL_DISABLED         				 = 4;
	public static final int MANUAL_FAILED           				 = 5;
	public static final int MANUAL_DEMO_DISABLED    				 = 6;
	public static final int MANUAL_DEMO_DL_DISABLED 				 = 7;
	public static final int MANUAL_DEMO_DOWNLOADED  				 = 8;
	public static final int MANUAL_DEMO_DOWNLOADING 				 = 9;
	public static final int MANUAL_UPDATING 						 = 10;
	public static final int MANUAL_COMPLETE 						 = 11;
	public static final int MANUAL_COMPLETE_DISABLED 				 = 12;
	public static final int MANUAL_ANIM_DOWNLOAD 				     = 13;
	public static final int MANUAL_DEMO_ANIM_DOWNLOAD 				 = 14;
	public static final int MANUAL_DEMO_COMPLETE 				     = 15;
	public static final int MANUAL_DEMO_COMPLETE_DISABLED 			 = 16;
	
	/**
	 * Count of group view types, 16 + 1 = 17. It is also the cells index of the child layout, so
	 * cells needs at least 18 entries.
	 */
	public static final int VIEW_TYPES = MANUAL_DEMO_COMPLETE_DISABLED + 1;
	
	/**
	 * Receives every button tap from group and child rows. It is set through
	 * setOnExpandableItemsClickListener.
	 */
	private OnExpandableItemsClickListener listener;
	
	/**
	 * Shared list, held by reference. The state methods mutate its elements in place and rely on
	 * VIN matching to find the target.
	 */
	private List<BAManual> manuals;
	
	/**
	 * Singleton used to decide whether a VIN is a demo VIN, which selects the demo variants of
	 * each state.
	 */
	private BADataHelper helper = BADataHelper.getInstance();
	
	private Context context;
	/**
	 * Layout resource ids. Indexes 0 to 16 hold the group layouts, one per MANUAL_ state, and
	 * index VIEW_TYPES holds the child layout.
	 */
	private int[] cells;
	
	private LayoutInflater layoutInflator;
	
	/**
	 * Keeps references to the context, list and layout table and builds the inflater once for all
	 * rows. The list must be non-null, since its size is logged here.
	 */
	public BAManualExpandableAdapter(Context context, List<BAManual> manuals, int[] cells) {
		this.context   = context;
		this.manuals   = manuals;
		Log.d("manuel size",""+manuals.size());
		this.cells     = cells;
		layoutInflator = LayoutInflater.from(this.context);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	} 

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View layout,
			ViewGroup parent) {
		
		// The parent is cast to ExpandableListView, so this adapter only works when attached to
		// one.
		final ExpandableListView expList = (ExpandableListView) parent;
		final BAManual manual = (BAManual) getGroup(groupPosition);

		if (layout == null) {
			// The child cell layout is stored right after the group cell layouts
			layout = layoutInflator.inflate(cells[VIEW_TYPES], parent, false);
		}
		
		View validate = layout.findViewById(R.id.bmwVinChildValidateButton);
		// NO_UPDATE, ANIM_FAILURE and NO_NETWORK only inform the user, so there is nothing to
		// confirm and only the close button stays usable.
		if (manual.action == BAManualExpandableAdapter.ACTION_NO_UPDATE
				|| manual.action == BAManualExpandableAdapter.ACTION_ANIM_FAILURE
				|| manual.action == BAManualExpandableAdapter.ACTION_NO_NETWORK) {
			validate.setVisibility(View.INVISIBLE);
		} else {
			// The view may be recycled from a row where the button was hidden, so visibility is
			// set in both branches.
			validate.setVisibility(View.VISIBLE);
			validate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {	
					// For any action other than NORMAL, every group, including this one, is
					// collapsed before the listener runs. With NORMAL the panel stays open.
					if (manual.action != BAManualExpandableAdapter.ACTION_NORMAL) {
						collapseAll(expList);
					}
					
					listener.onValidateClick(v, groupPosition);
				}
			});
		}
		
		View close = layout.findViewById(R.id.bmwVinChildCloseButton);
		close.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Collapse comes before the callback, so the listener sees the list already closed
				// for this group.
				expList.collapseGroup(groupPosition);
				listener.onCancelClick(v, groupPosition);
			}
		});
		
		TextView text = (TextView) layout.findViewById(R.id.bmwVinChildText);
		// Errors and destructive actions get red bold text. Neutral messages get normal text in
		// white or a gray resource, depending on the brand check. An action value not listed
		// leaves whatever text and style a recycled view already had.
		switch (manual.action) {
			case BAManualExpandableAdapter.ACTION_DELETE:
				text.setText(R.string.popup_car_specific_delete);
				text.setTextColor(Color.RED);
				text.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
				break;
			case BAManualExpandableAdapter.ACTION_NO_UPDATE:
				text.setText(R.string.popup_car_specifc_update_unavailable);

				if (BAMobile.BRAND.equalsIgnoreCase("mini")) {
					text.setTextColor(Color.WHITE);
				} else {
					text.setTextColor(context.getResources().getColor(R.color.bmwGray));
				}
				text.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
				break;
			case BAManualExpandableAdapter.ACTION_UPDATE:
				text.setText(R.string.popup_car_specifc_update_available);

				if (BAMobile.BRAND.equalsIgnoreCase("mini")) {
					text.setTextColor(Color.WHITE);
				} else {
					text.setTextColor(context.getResources().getColor(R.color.bmwGray));
				}
				
				text.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
				break;
			case BAManualExpandableAdapter.ACTION_ANIM_FAILURE:
				text.setText(R.string.popup_car_specific_animations_download_fail);
				text.setTextColor(Color.RED);
				text.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
				break;
			case BAManualExpandableAdapter.ACTION_ANIM_NO_SPACE:
			// Both no-space actions share one message about lacking space for animations.
			case BAManualExpandableAdapter.ACTION_NO_SPACE:
				text.setText(R.string.popup_car_specific_animations_fail_space);
				text.setTextColor(Color.RED);
				text.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
				break;
			case BAManualExpandableAdapter.ACTION_CANCEL_ANIM:
			// Both cancel actions share one download-cancelled message.
			case BAManualExpandableAdapter.ACTION_CANCEL:
				text.setText(R.string.popup_car_specific_download_cancel);
				text.setTextColor(Color.RED);
				text.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
				break;
			case BAManualExpandableAdapter.ACTION_DEL_ANIMATIONS:
				text.setText(R.string.popup_car_specific_animations_delete);
				text.setTextColor(Color.RED);
				text.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
				break;
			case BAManualExpandableAdapter.ACTION_NORMAL:
				text.setText(R.string.popup_car_specific_animations_download);
				if (BAMobile.BRAND.equalsIgnoreCase("mini")) {
					text.setTextColor(Color.WHITE);
				} else {
					text.setTextColor(context.getResources().getColor(R.color.bmwGray));
				}
				text.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
				break;
			case BAManualExpandableAdapter.ACTION_NO_NETWORK:
				text.setText(R.string.popup_connectionproblem_main_content);
				text.setTextColor(Color.RED);
				text.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
				break;
				
			case BAManualExpandableAdapter.ACTION_GET_DEFAULT:
				text.setText(R.string.popup_nomanualfound_language);
				if (BAMobile.BRAND.equalsIgnoreCase("mini")) {
					text.setTextColor(Color.WHITE);
				} else {
					text.setTextColor(context.getResources().getColor(R.color.bmwGray));
				}
				text.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
				break;
			}
		
		return layout;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Throws if groupPosition is outside the list. Every other method reaches manuals through
		// this call.
		return manuals.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return manuals.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Every group reports id 0.
		return 0;
	}

	@Override
	public int getGroupTypeCount() {
		// Tells the list how many separate recycle pools to keep. Each getGroupType result must be
		// below this, 0 to 16.
		return VIEW_TYPES;
	}
	
	@Override
	public int getGroupType(int groupPosition) {
		// The manual's state is the view type. A recycled layout passed back to getGroupView
		// therefore already matches the state it was inflated for.
		BAManual manual = (BAManual) getGroup(groupPosition);
		
		return manual.state;
	}
	
	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View layout, ViewGroup parent) {
		
		final BAManual manual = (BAManual) getGroup(groupPosition);
		final int status = getGroupType(groupPosition);

		if (layout == null) {
			try {
				Log.e("ghaz",""+status+"");

				// Each case inflates cells[status]. A status from 0 to 16 is equivalent to using
				// the status directly as the index, for example state 11 inflates cells[11].
				switch (status) {
				case MANUAL_DEMO_DOWNLOAD:
					layout = layoutInflator.inflate(cells[MANUAL_DEMO_DOWNLOAD], parent, false);
					break;
				case MANUAL_DOWNLOADED:
					layout = layoutInflator.inflate(cells[MANUAL_DOWNLOADED], parent, false);
					break;
				case MANUAL_DOWNLOADING:
					layout = layoutInflator.inflate(cells[MANUAL_DOWNLOADING], parent, false);
					break;
				case MANUAL_PROCESSING:
					layout = layoutInflator.inflate(cells[MANUAL_PROCESSING], parent, false);
					break;
				case MANUAL_DISABLED:
					layout = layoutInflator.inflate(cells[MANUAL_DISABLED], parent, false);
					break;
				case MANUAL_FAILED:
					layout = layoutInflator.inflate(cells[MANUAL_FAILED], parent, false);
					break;
				case MANUAL_DEMO_DISABLED:
					layout = layoutInflator.inflate(cells[MANUAL_DEMO_DISABLED], parent, false);
					break;
				case MANUAL_DEMO_DL_DISABLED:
					layout = layoutInflator.inflate(cells[MANUAL_DEMO_DL_DISABLED], parent, false);
					break;
				case MANUAL_DEMO_DOWNLOADED:
					layout = layoutInflator.inflate(cells[MANUAL_DEMO_DOWNLOADED], parent, false);
					break;
				case MANUAL_DEMO_DOWNLOADING:
					layout = layoutInflator.inflate(cells[MANUAL_DEMO_DOWNLOADING], parent, false);
					break;
				case MANUAL_UPDATING:
					layout = layoutInflator.inflate(cells[MANUAL_UPDATING], parent, false);
					break;
				case MANUAL_COMPLETE:
					layout = layoutInflator.inflate(cells[MANUAL_COMPLETE], parent, false);
					break;
				case MANUAL_COMPLETE_DISABLED:
					layout = layoutInflator.inflate(cells[MANUAL_COMPLETE_DISABLED], parent, false);
					break;
				case MANUAL_ANIM_DOWNLOAD:
					layout = layoutInflator.inflate(cells[MANUAL_ANIM_DOWNLOAD], parent, false);
					break;
				case MANUAL_DEMO_ANIM_DOWNLOAD:
					layout = layoutInflator.inflate(cells[MANUAL_DEMO_ANIM_DOWNLOAD], parent, false);
					break;
				case MANUAL_DEMO_COMPLETE:
					layout = layoutInflator.inflate(cells[MANUAL_DEMO_COMPLETE], parent, false);
					break;
				case MANUAL_DEMO_COMPLETE_DISABLED:
					layout = layoutInflator.inflate(cells[MANUAL_DEMO_COMPLETE_DISABLED], parent, false);
					break;
				}	
			} catch (Exception e) {
				Log.e("Manual Adapter","exception",e); 

			}
		}
		
		// The path is computed for every row but only read when the manual has a sub source.
		String path = manual.getVinImagePath(context);
		ImageView imgView = (ImageView) layout.findViewById(R.id.bmwVinGroupImage);
		if (imgView != null) {
			// With no sub source a brand-specific placeholder drawable is shown. Otherwise the
			// image file at the manual's path is decoded. Both are downsampled to the item
			// dimension resources.
			if (manual.getSubSrc() == null) {
				int width  = context.getResources().getDimensionPixelSize(R.dimen.vin_item_image_width);
				int height = context.getResources().getDimensionPixelSize(R.dimen.vin_item_image_height);
	
				Bitmap b;
				if (BAMobile.BRAND.equalsIgnoreCase("mini")) {
					b = ImageResize.decodeSampledBitmapFromResource(context.getResources(), R.drawable.mini_vin_downloading, width, height);
				} else {
					b = ImageResize.decodeSampledBitmapFromResource(context.getResources(), R.drawable.bmw_vin_downloading, width, height);
				}
					
				// If decoding yields null the image view keeps its current bitmap, which may be
				// one left from a recycled row.
				if (b != null) {
					imgView.setImageBitmap(b);
				}
			} else {
				int width  = context.getResources().getDimensionPixelSize(R.dimen.vin_item_image_width);
				int height = context.getResources().getDimensionPixelSize(R.dimen.vin_item_image_height);
					
				Bitmap b = ImageResize.decodeSampledBitmapFromFile(path, width, height);
				
				if (b != null) {
					imgView.setImageBitmap(b);
				}
			}
		}
		
		TextView vin   = (TextView) layout.findViewById(R.id.bmwVinGroupId);
		TextView title = (TextView) layout.findViewById(R.id.bmwVinGroupTitle);

		// Demo rows show a fixed headline and no VIN line. Stored non-demo rows show the trimmed
		// name.
		boolean isDemo = helper.isDemoVin(manual.vin);
		if (title != null) {
			// In the failed state the title is left as it is in the layout.
			if (manual.state != MANUAL_FAILED) {
				if (isDemo) {
					title.setText(R.string.settings_car_demo_headline);
				} else if (!isDemo && manual.stored) {
					if (manual.name != null) {
						title.setText(manual.name.trim());
					}
				}
			
				StringHelper.upperCaseTextView(context, title);
			}
		}
			
		if (vin != null && !isDemo) {
			vin.setText("VIN: " + manual.vin);
		}
		
		final ExpandableListView elv = (ExpandableListView) parent;
		// Both list listeners are reinstalled on every row bind, each replacing the previous one.
		// Expanding a group selects it, which brings it into view.
		elv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
	        @Override
	        public void onGroupExpand(int groupPosition) {
	        	elv.setSelectedGroup(groupPosition);
	        }
	    });
		
		elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView listView, View view, int position, long id) {
				
				// Returning false leaves the click to the list's default handling, which expands
				// or collapses the group.
				return false;
			}
		});
		
		switch (status) {
		
		// Not yet downloaded demo: the download button only reports the tap. State changes come
		// later through downloadInProgress.
		case MANUAL_DEMO_DOWNLOAD:
			View download = layout.findViewById(R.id.bmwVinGroupDownloadButton);
			download.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					listener.onDownloadClick(v, groupPosition);
				}
			});
			break;
			
		case MANUAL_DEMO_DOWNLOADING:
		// Cancel first collapses every other group and toggles this one, then reports the tap. The
		// action is set to CANCEL for the child message.
		case MANUAL_DOWNLOADING:
			
			View cancel = layout.findViewById(R.id.bmwVinGroupCancelButton);
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					collapseAll(elv, groupPosition);
					
					if (elv.isGroupExpanded(groupPosition)) {
						elv.collapseGroup(groupPosition);
					} else {
						elv.expandGroup(groupPosition);
					}
					
					listener.onCancelClick(v, groupPosition);
					
					manual.action = ACTION_CANCEL;
				}
			});
			break;
			
		case MANUAL_DEMO_DL_DISABLED:
		case MANUAL_DEMO_DISABLED:
		case MANUAL_DISABLED:
			
			View anim_disable = layout.findViewById(R.id.bmwVinItemDownloadButton);
			View anim_disable_text = layout.findViewById(R.id.bmwVinGroupTextAnim);
			// Visibility is reset before the derivative check because the view may come from a
			// recycled row where it was hidden.
			anim_disable.setVisibility(View.VISIBLE);
			anim_disable_text.setVisibility(View.VISIBLE);
			if (manual.derivative != null) {
				// Derivatives whose first character is R or E get the animation button and its
				// label hidden. This check needs a non-empty derivative.
				if(manual.derivative.charAt(0) == 'R' || manual.derivative.charAt(0) == 'E') {
					anim_disable.setVisibility(View.INVISIBLE);
					anim_disable_text.setVisibility(View.INVISIBLE);
				}
			}
			break;
			
		case MANUAL_DOWNLOADED:
			
			// One handler reports a menu tap. The go button, go zone and optional description all
			// share it, so any of them opens the menu.
			View.OnClickListener goToMenu = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onGoToMenuClick(v, groupPosition);
				}
			};
			
			// Consumes every touch event, so the view's normal click detection is bypassed. Down
			// highlights the whole cell, and up clears the highlight and fires the click by hand
			// through performClick. Other actions are ignored.
			View.OnTouchListener onTouchCell = new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();
					
					switch (action) {
					case MotionEvent.ACTION_DOWN:
						setPressedState(v, true);
						break;
					case MotionEvent.ACTION_UP:
						setPressedState(v, false);
						v.performClick();
						break;
					}
					
					return true;
				}
			};
			
			View go = layout.findViewById(R.id.bmwVinGroupGoButton);
			go.setOnClickListener(goToMenu);
			go.setOnTouchListener(onTouchCell);
			
			View zone = layout.findViewById(R.id.bmwVinGroupGoZone);
			zone.setOnClickListener(goToMenu);
			zone.setOnTouchListener(onTouchCell);
			
			// The description view exists only in some layouts, hence the null checks.
			View desc = layout.findViewById(R.id.bmwVinGroupDesc);
			if (desc != null) {
				desc.setOnClickListener(goToMenu);
			}
			if (desc != null) {
				desc.setOnTouchListener(onTouchCell);
			}
			
			View update = layout.findViewById(R.id.bmwVinItemUpdateButton);
			update.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onUpdateClick(v, groupPosition);
				}
			});
			
			// Delete reports to the listener first and then sets the action. The toggle opens the
			// child panel showing the delete message, and collapseAll keeps only this group open.
			View delete = layout.findViewById(R.id.bmwVinGroupDeleteButton);
			delete.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					listener.onDeleteClick(v, groupPosition);
					manual.action = ACTION_DELETE;
					
					collapseAll(elv, groupPosition);
					
					if (elv.isGroupExpanded(groupPosition)) {
						elv.collapseGroup(groupPosition);
					} else {
						elv.expandGroup(groupPosition);
					}
				}
			});
			
			// Tapping the animation button or its label sets action NORMAL and toggles the panel.
			// The child row then offers the animation download message and a validate button.
			final View anim = layout.findViewById(R.id.bmwVinItemDownloadButton);
			anim.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					manual.action = ACTION_NORMAL;
					collapseAll(elv, groupPosition);
					if (elv.isGroupExpanded(groupPosition)) {
						elv.collapseGroup(groupPosition);
					} else {
						elv.expandGroup(groupPosition);
					}
				}
			});
			
			View anim_text = layout.findViewById(R.id.bmwVinGroupTextAnim);
			anim_text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					manual.action = ACTION_NORMAL;
					collapseAll(elv, groupPosition);
					if (elv.isGroupExpanded(groupPosition)) {
						elv.collapseGroup(groupPosition);
					} else {
						elv.expandGroup(groupPosition);
					}
				}
			});
			
			anim.setVisibility(View.VISIBLE);
			anim_text.setVisibility(View.VISIBLE);
			if (manual.derivative != null) {
				if (manual.derivative.charAt(0) == 'R' || manual.derivative.charAt(0) == 'E') {
					anim.setVisibility(View.INVISIBLE);
					anim_text.setVisibility(View.INVISIBLE);
				}
			}
				
			break;
		case MANUAL_DEMO_DOWNLOADED:
			
			// Same wiring as the downloaded case, except there is no update button, since this
			// layout is for demo manuals.
			View.OnClickListener goToMenu2 = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onGoToMenuClick(v, groupPosition);
				}
			};
			
			View.OnTouchListener onTouchCell2 = new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();
					
					switch (action) {
					case MotionEvent.ACTION_DOWN:
						setPressedState(v, true);
						break;
					case MotionEvent.ACTION_UP:
						setPressedState(v, false);
						v.performClick();
						break;
					}
					
					return true;
				}
			};
			
			View go2 = layout.findViewById(R.id.bmwVinGroupGoButton);
			go2.setOnClickListener(goToMenu2);
			go2.setOnTouchListener(onTouchCell2);
			
			View zone2 = layout.findViewById(R.id.bmwVinGroupGoZone);
			zone2.setOnClickListener(goToMenu2);
			zone2.setOnTouchListener(onTouchCell2);
			
			View desc2 = layout.findViewById(R.id.bmwVinGroupDesc);
			if (desc2 != null) {
				desc2.setOnClickListener(goToMenu2);
			}
			if (desc2 != null) {
				desc2.setOnTouchListener(onTouchCell2);
			}
			
			View delete2 = layout.findViewById(R.id.bmwVinGroupDeleteButton);
			delete2.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					listener.onDeleteClick(v, groupPosition);
					manual.action = ACTION_DELETE;
					
					collapseAll(elv, groupPosition);
					
					if (elv.isGroupExpanded(groupPosition)) {
						elv.collapseGroup(groupPosition);
					} else {
						elv.expandGroup(groupPosition);
					}
				}
			});
			
			final View anim2 = layout.findViewById(R.id.bmwVinItemDownloadButton);
			anim2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					manual.action = ACTION_NORMAL;
					collapseAll(elv, groupPosition);
					if (elv.isGroupExpanded(groupPosition)) {
						elv.collapseGroup(groupPosition);
					} else {
						elv.expandGroup(groupPosition);
					}
				}
			});
			
			View anim_text2 = layout.findViewById(R.id.bmwVinGroupTextAnim);
			anim_text2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					manual.action = ACTION_NORMAL;
					collapseAll(elv, groupPosition);
					if (elv.isGroupExpanded(groupPosition)) {
						elv.collapseGroup(groupPosition);
					} else {
						elv.expandGroup(groupPosition);
					}
				}
			});
			
			anim2.setVisibility(View.VISIBLE);
			anim_text2.setVisibility(View.VISIBLE);
			if (manual.derivative != null) {
				if (manual.derivative.charAt(0) == 'R' || manual.derivative.charAt(0) == 'E') {
					anim2.setVisibility(View.INVISIBLE);
					anim_text2.setVisibility(View.INVISIBLE);
				}
			}
			
			break;
		case MANUAL_ANIM_DOWNLOAD:
		case MANUAL_DEMO_ANIM_DOWNLOAD:
		
			// Cancelling an animation download toggles the panel, reports the tap and sets
			// CANCEL_ANIM. That action shares the cancel message in the child row.
			View cancel_anim = layout.findViewById(R.id.bmwVinGroupCancelAnim);
			cancel_anim.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					collapseAll(elv, groupPosition);
					
					if (elv.isGroupExpanded(groupPosition)) {
						elv.collapseGroup(groupPosition);
					} else {
						elv.expandGroup(groupPosition);
					}
					
					listener.onCancelClick(v, groupPosition);
					manual.action = ACTION_CANCEL_ANIM;
				}
			});
		
		break;
		
		case MANUAL_FAILED:
			
			// A failed manual only offers retry, which is reported to the listener without
			// changing state or action.
			View retry = layout.findViewById(R.id.bmwVinGroupRetryButton);
			retry.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {	
					listener.onRetryClick(v, groupPosition);
				}
			});
			
			break;
		case MANUAL_DEMO_COMPLETE:
			
			// Completed demo: the whole background also opens the menu. Both the animation label
			// and the delete-animations button set DEL_ANIMATIONS. The main delete sets DELETE.
			View.OnClickListener goToMenu3 = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onGoToMenuClick(v, groupPosition);
				}
			};
			
			View.OnTouchListener onTouchCell3 = new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();
					
					switch (action) {
					case MotionEvent.ACTION_DOWN:
						setPressedState(v, true);
						break;
					case MotionEvent.ACTION_UP:
						setPressedState(v, false);
						v.performClick();
						break;
					}
					
					return true;
				}
			};
			
			// The background view is looked up without a null check, so DEMO_COMPLETE and COMPLETE
			// layouts must contain it.
			View ground = layout.findViewById(R.id.bmwVinGroupBackground);
			ground.setOnClickListener(goToMenu3);
			ground.setOnTouchListener(onTouchCell3);
			
			View go3 = layout.findViewById(R.id.bmwVinGroupGoButton);
			go3.setOnClickListener(goToMenu3);
			go3.setOnTouchListener(onTouchCell3);
			
			View zone3 = layout.findViewById(R.id.bmwVinGroupGoZone);
			zone3.setOnClickListener(goToMenu3);
			zone3.setOnTouchListener(onTouchCell3);
			
			View desc3 = layout.findViewById(R.id.bmwVinGroupDesc);
			if (desc3 != null) {
				desc3.setOnClickListener(goToMenu3);
			}
			if (desc3 != null) {
				desc3.setOnTouchListener(onTouchCell3);
			}
			
			View anim_text3 = layout.findViewById(R.id.bmwVinGroupTextAnim);
			anim_text3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {	
					collapseAll(elv, groupPosition);
					
					if (elv.isGroupExpanded(groupPosition)) {
						elv.collapseGroup(groupPosition);
					} else {
						elv.expandGroup(groupPosition);
					}
					
					manual.action = BAManualExpandableAdapter.ACTION_DEL_ANIMATIONS;
				}
			});
			
			View delete3 = layout.findViewById(R.id.bmwVinGroupDeleteButton);
			delete3.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					listener.onDeleteClick(v, groupPosition);
					manual.action = ACTION_DELETE;
					
					collapseAll(elv, groupPosition);
					
					if (elv.isGroupExpanded(groupPosition)) {
						elv.collapseGroup(groupPosition);
					} else {
						elv.expandGroup(groupPosition);
					}
				}
			});
			
			View delete_anim3 = layout.findViewById(R.id.bmwVinItemDeleteAnimButton);
			delete_anim3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					collapseAll(elv, groupPosition);
					
					if (elv.isGroupExpanded(groupPosition)) {
						elv.collapseGroup(groupPosition);
					} else {
						elv.expandGroup(groupPosition);
					}
					
					manual.action = BAManualExpandableAdapter.ACTION_DEL_ANIMATIONS;
				}
			});
			
			break;
		case MANUAL_COMPLETE:
			
			// Completed non-demo: same wiring as the demo complete case, plus an update button
			// reporting to the listener.
			View deleteAnim = layout.findViewById(R.id.bmwVinItemDeleteAnimButton);
			deleteAnim.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					collapseAll(elv, groupPosition);
					
					if (elv.isGroupExpanded(groupPosition)) {
						elv.collapseGroup(groupPosition);
					} else {
						elv.expandGroup(groupPosition);
					}
					
					manual.action = BAManualExpandableAdapter.ACTION_DEL_ANIMATIONS;
				}
			});
			
			View.OnClickListener goToMenu4 = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onGoToMenuClick(v, groupPosition);
				}
			};
			
			View.OnTouchListener onTouchCell4 = new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					int action = event.getAction();
					
					switch (action) {
					case MotionEvent.ACTION_DOWN:
						setPressedState(v, true);
						break;
					case MotionEvent.ACTION_UP:
						setPressedState(v, false);
						v.performClick();
						break;
					}
					
					return true;
				}
			};
			
			View ground2 = layout.findViewById(R.id.bmwVinGroupBackground);
			ground2.setOnClickListener(goToMenu4);
			ground2.setOnTouchListener(onTouchCell4);
			
			View go4 = layout.findViewById(R.id.bmwVinGroupGoButton);
			go4.setOnClickListener(goToMenu4);
			go4.setOnTouchListener(onTouchCell4);
			
			View zone4 = layout.findViewById(R.id.bmwVinGroupGoZone);
			zone4.setOnClickListener(goToMenu4);
			zone4.setOnTouchListener(onTouchCell4);
			
			View desc4 = layout.findViewById(R.id.bmwVinGroupDesc);
			if (desc4 != null) {
				desc4.setOnClickListener(goToMenu4);
			}
			if (desc4 != null) {
				desc4.setOnTouchListener(onTouchCell4);
			}
			
			View anim_text4 = layout.findViewById(R.id.bmwVinGroupTextAnim);
			anim_text4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					collapseAll(elv, groupPosition);
					
					if (elv.isGroupExpanded(groupPosition)) {
						elv.collapseGroup(groupPosition);
					} else {
						elv.expandGroup(groupPosition);
					}
					
					manual.action = ACTION_DEL_ANIMATIONS;
				}
			});
			
			View update4 = layout.findViewById(R.id.bmwVinItemUpdateButton);
			update4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onUpdateClick(v, groupPosition);
				}
			});
			
			View delete4 = layout.findViewById(R.id.bmwVinGroupDeleteButton);
			delete4.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					listener.onDeleteClick(v, groupPosition);
					manual.action = ACTION_DELETE;
					
					collapseAll(elv, groupPosition);
					
					if (elv.isGroupExpanded(groupPosition)) {
						elv.collapseGroup(groupPosition);
					} else {
						elv.expandGroup(groupPosition);
					}
				}
			});
			
			break;
		}
		
		// Upper-case the animation text and title for the mini brand
		TextView bmwVinGroupTextAnim = (TextView) layout.findViewById(R.id.bmwVinGroupTextAnim);
		// Runs after the state-specific wiring, so it sees the title already set above. The
		// non-brand branch writes back the same text, leaving it unchanged.
		TextView bmwVinGroupTitle = (TextView) layout.findViewById(R.id.bmwVinGroupTitle);
		
		if (bmwVinGroupTextAnim != null) {
			if (BAMobile.BRAND.equalsIgnoreCase("mini")) {
				bmwVinGroupTextAnim.setText(bmwVinGroupTextAnim.getText().toString().toUpperCase());
			} else {
				bmwVinGroupTextAnim.setText(bmwVinGroupTextAnim.getText().toString());
			}
		}
		
		if (bmwVinGroupTitle != null) {
			if (BAMobile.BRAND.equalsIgnoreCase("mini")) {
				bmwVinGroupTitle.setText(bmwVinGroupTitle.getText().toString().toUpperCase());
			} else {
				bmwVinGroupTitle.setText(bmwVinGroupTitle.getText().toString());
			}
		}
		
		return layout;
	}

	/**
	 * Sets the pressed state on every sibling of v and on the direct children of sibling
	 * RelativeLayouts or LinearLayouts. The whole cell highlights, not just the touched view.
	 * Views nested deeper than that are not changed, and v must have a ViewGroup parent.
	 */
	private void setPressedState(View v, boolean pressed) {
		ViewGroup parent = (ViewGroup) v.getParent();
		int count = parent.getChildCount();
		
		for (int i = 0; i < count; i++) {
			View view = parent.getChildAt(i);
			view.setPressed(pressed);
			
			if (view instanceof RelativeLayout || view instanceof LinearLayout) {
				ViewGroup group = (ViewGroup) view;
				int size = group.getChildCount();
				
				for (int j = 0; j < size; j++) {
					View child = group.getChildAt(j);
					child.setPressed(pressed);
				}
			}
		}
	}
	
	@Override
	public boolean hasStableIds() {
		// Declares ids stable, which the list uses when keeping expansion state across data
		// changes.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// The child row itself cannot be selected. Only its buttons respond.
		return false;
	}
	
	/**
	 * Collapses every group, used by the child validate button for non-NORMAL actions.
	 */
	private void collapseAll(ExpandableListView list) {
		int count = getGroupCount();
		
		for (int i = 0; i < count; i++) {
			list.collapseGroup(i);
		}
	}
	
	/**
	 * Collapses all groups except groupPosition, whose state the caller then toggles. This keeps
	 * at most one panel open.
	 */
	private void collapseAll(ExpandableListView list, int groupPosition) {
		int count = getGroupCount();
		
		for (int i = 0; i < count; i++) {
			if (i != groupPosition) {
				list.collapseGroup(i);
			}
		}
	}
	
	/**
	 * Marks a download as running and locks every other row into a disabled state. The VIN match
	 * is case-insensitive, and the refresh at the end rebuilds rows with the new layouts.
	 */
	public void downloadInProgress(BAManual pack) {
		
		boolean isDemo = helper.isDemoVin(pack.vin);
		
		for (BAManual tmp : manuals) {
			
			// On a match the new state is written to pack, the argument, not to tmp. Entries
			// sharing that VIN case-insensitively are all treated as matches.
			if (tmp.vin.equalsIgnoreCase(pack.vin)) {
				if (isDemo) {
					pack.state = MANUAL_DEMO_DOWNLOADING;
				} else {
					pack.state = MANUAL_DOWNLOADING;
				}
			} else {
				// Non-matching demo: stored with animations gives state 16, stored without gives
				// 7, unstored gives 6. Non-demo with animations gives 12, otherwise 4.
				if (helper.isDemoVin(tmp.vin)) {
					if (tmp.stored) {
						if (tmp.animationsStored) {
							tmp.state = MANUAL_DEMO_COMPLETE_DISABLED;
						} else {
							tmp.state = MANUAL_DEMO_DL_DISABLED;
						}
					} else {
						tmp.state = BAManualExpandableAdapter.MANUAL_DEMO_DISABLED;
					}
				} else {
					if (tmp.animationsStored) {
						tmp.state = MANUAL_COMPLETE_DISABLED;
					} else {
						tmp.state = BAManualExpandableAdapter.MANUAL_DISABLED;
					}
				}
			}
		}
		
		notifyDataSetChanged();
	}
	
	/**
	 * Same locking as downloadInProgress, but the matching entry in the list gets UPDATING whether
	 * or not it is a demo.
	 */
	public void updateInProgress(BAManual m) {
		
		for (BAManual tmp : manuals) {
			if (tmp.vin.equalsIgnoreCase(m.vin)) {
				tmp.state = MANUAL_UPDATING;
			} else {
				if (helper.isDemoVin(tmp.vin)) {
					// Unlike downloadInProgress the stored check is inverted, but it yields the
					// same three demo outcomes.
					if (!tmp.stored) {
						tmp.state = BAManualExpandableAdapter.MANUAL_DEMO_DISABLED;
					} else {
						if (tmp.animationsStored) {
							tmp.state = MANUAL_DEMO_COMPLETE_DISABLED;
						} else {
							tmp.state = MANUAL_DEMO_DL_DISABLED;
						}
					}
				} else {
					if (tmp.animationsStored) {
						tmp.state = MANUAL_COMPLETE_DISABLED;
					} else {
						tmp.state = BAManualExpandableAdapter.MANUAL_DISABLED;
					}
				}
			}
		}
		
		notifyDataSetChanged();
	}
	
	/**
	 * Matching entries get the demo or non-demo animation-download state. Every other entry gets
	 * the same disabled mapping as the other in-progress methods.
	 */
	public void animationsInProgress(BAManual m) {
		
		for (BAManual tmp : manuals) {
			if (tmp.vin.equalsIgnoreCase(m.vin)) {
		
				if (helper.isDemoVin(tmp.vin)) {
					tmp.state = MANUAL_DEMO_ANIM_DOWNLOAD;
				} else {
					tmp.state = MANUAL_ANIM_DOWNLOAD;
				}
			} else {
				if (helper.isDemoVin(tmp.vin)) {
					if (tmp.stored) {
						if (tmp.animationsStored) {
							tmp.state = MANUAL_DEMO_COMPLETE_DISABLED;
						} else {
							tmp.state = MANUAL_DEMO_DL_DISABLED;
						}
					} else {
						tmp.state = BAManualExpandableAdapter.MANUAL_DEMO_DISABLED;
					}
				} else {
					if (tmp.animationsStored) {
						tmp.state = MANUAL_COMPLETE_DISABLED;
					} else {
						tmp.state = BAManualExpandableAdapter.MANUAL_DISABLED;
					}
					
				}
			}
		}
		
		notifyDataSetChanged();
	}
	
	/**
	 * Recomputes every state from stored and animationsStored, undoing any disabled or in-progress
	 * state. For example, a stored demo without animations gets state 8. No refresh is requested
	 * here, so callers must trigger one.
	 */
	public void resetManualStates() {
		for (BAManual tmp : manuals) {
			if (helper.isDemoVin(tmp.vin)) {
				if (tmp.stored) {
					if (tmp.animationsStored) {
						tmp.state = MANUAL_DEMO_COMPLETE;
					} else {
						tmp.state = MANUAL_DEMO_DOWNLOADED;
					}
				} else {
					tmp.state = BAManualExpandableAdapter.MANUAL_DEMO_DOWNLOAD;
				}
			} else {
				// Non-demo manuals are not checked for stored, so they never go back to a download
				// or failed state here.
				if (tmp.animationsStored) {
					tmp.state = MANUAL_COMPLETE;
				} else {
					tmp.state = BAManualExpandableAdapter.MANUAL_DOWNLOADED;
				}
			}
		}
	}
	
	/**
	 * Resets all rows first, then marks the failure. Reversing the order would let the reset
	 * overwrite MANUAL_FAILED. A failed update only sets the NO_UPDATE action for the child
	 * message, while any other failure switches the row to the failed layout. With a null manual
	 * the states are reset but no refresh is requested.
	 */
	public void failedToProcess(BAManual failed, boolean isUpdate) {
		resetManualStates();
		
		if (failed != null) {
			if (isUpdate) {
				failed.action = BAManualExpandableAdapter.ACTION_NO_UPDATE;
			} else {
				failed.state = BAManualExpandableAdapter.MANUAL_FAILED;
			}
			
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Replaces any previous listener. Must be called before any row button can be tapped.
	 */
	public void setOnExpandableItemsClickListener(OnExpandableItemsClickListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Callbacks for taps on row buttons, each given the tapped view and its group position. They
	 * are called after any state or action set before the call in the handler, and decisions about
	 * real work are left to the implementer.
	 */
	public interface OnExpandableItemsClickListener {
		public void onDownloadClick(View v, int groupPosition);
		public void onUpdateClick(View v, int groupPosition);
		public void onDeleteClick(View v, int groupPosition);
		public void onCancelClick(View v, int groupPosition);
		public void onRetryClick(View v, int groupPosition);
		public void onValidateClick(View v, int groupPosition);
		public void onGoToMenuClick(View v, int groupPosition);
	}
}
