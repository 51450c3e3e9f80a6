/*
 * Shows bookmarks as an expandable list where each bookmark is a group and its one child is an
 * approve/cancel row for deleting it. Tapping a group's delete icon toggles that row open, and the
 * icon is disabled while it is open. Approving collapses the group, passes the group position to
 * the listener set through setOnBookmarkDeleteListener, and refreshes the list; cancelling only
 * collapses and refreshes. Rows are recycled through view holders, and the mini brand gets its own
 * cell and child layouts.
 */
package com.torvatec.ba.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.models.BABookmark;

import java.util.List;

public class BABookmarkExpandableAdapter extends BaseExpandableListAdapter {

	/**
	 * Receives the position of the bookmark whose deletion was approved, plus the clicked view;
	 * what deletion means is left to the implementer.
	 */
	public interface OnBookmarkDeleteListener {
		public void OnValidateClick(int position, View view);
	}

	private static class GroupViewHolder {
		ImageView delete;
		TextView title;
	}

	private static class ChildViewHolder {
		ImageView validate;
		ImageView cancel;
	}

	private List<BABookmark> bookmarks;
	private OnBookmarkDeleteListener listener;
	private LayoutInflater inflater;

	public BABookmarkExpandableAdapter(Context context,
			List<BABookmark> bookmarks) {
		super();
		this.bookmarks = bookmarks;
		this.inflater = LayoutInflater.from(context);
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
		// Exactly one child per group, the approve/cancel row, so childPosition is only ever 0.
		return 1; // Approve/cancel
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View layout = convertView;
		// parent is cast to ExpandableListView, so this adapter only works when attached to one.
		final ExpandableListView elv = (ExpandableListView) parent;
		final int groupPos = groupPosition;
		ChildViewHolder holder;

		if (layout == null) {
			if (BAMobile.BRAND.equalsIgnoreCase("mini")) {
				layout = inflater
						.inflate(R.layout.mini_bookmark_child, parent, false);
			} else {
				layout = inflater
						.inflate(R.layout.bmw_bookmark_child, parent, false);
			}

			holder = new ChildViewHolder();
			holder.validate = (ImageView) layout
					.findViewById(R.id.bmwBookmarkValidate);
			holder.cancel = (ImageView) layout
					.findViewById(R.id.bmwBookmarkCancel);
			layout.setTag(holder);
		} else {
			holder = (ChildViewHolder) layout.getTag();
		}

		// Listeners are reassigned on every call because a recycled row may now belong to another
		// group; the delete listener must be set before this is clicked, since it is called
		// without a null check.
		holder.validate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				elv.collapseGroup(groupPos);
				BABookmarkExpandableAdapter.this.listener.OnValidateClick(
						groupPos, v);
				BABookmarkExpandableAdapter.this.notifyDataSetChanged();
			}
		});

		holder.cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				elv.collapseGroup(groupPos);
				BABookmarkExpandableAdapter.this.notifyDataSetChanged();
			}
		});

		return layout;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return bookmarks.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return bookmarks.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View layout = convertView;
		final int pos = groupPosition;
		final ExpandableListView elv;
		elv = (ExpandableListView) parent;
		BABookmark bookmark = (BABookmark) getGroup(groupPosition);
		GroupViewHolder holder;

		if (layout == null) {
			if (BAMobile.BRAND.equalsIgnoreCase("mini")) {
				layout = inflater
						.inflate(R.layout.mini_bookmark_cell, parent, false);
			} else {
				layout = inflater
						.inflate(R.layout.bmw_bookmark_cell, parent, false);
			}

			holder = new GroupViewHolder();
			holder.title = (TextView) layout.findViewById(R.id.bmwBookmarkTitle);
			holder.delete = (ImageView) layout
					.findViewById(R.id.bmwBookmarkDelete);
			layout.setTag(holder);

		} else {
			holder = (GroupViewHolder) layout.getTag();
		}

		// The shown text joins name and title with " - ", e.g. "Brakes - Checking fluid".
		String text = bookmark.name + " - " + bookmark.title;
		holder.title.setText(text);

		// Toggles the confirmation row of this bookmark.
		holder.delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (elv.isGroupExpanded(pos)) {
					elv.collapseGroup(pos);
				} else {
					elv.expandGroup(pos);
				}
			}
		});

		// Disabled while expanded, so an open confirmation has to be answered with approve or
		// cancel, which collapse the group and refresh this row.
		boolean enabled = elv.isGroupExpanded(groupPosition) ? false : true;
		holder.delete.setEnabled(enabled);

		return layout;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	public void setOnBookmarkDeleteListener(OnBookmarkDeleteListener listener) {
		this.listener = listener;
	}

}
