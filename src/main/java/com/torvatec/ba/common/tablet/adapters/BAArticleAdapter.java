/*
 * Builds a two-level article menu in which every root section is a group whose single child row is
 * a whole nested ExpandableListView. The constructor creates one CustExpListview and
 * SecondLevelAdapter per root section and stores the pair in lsfirst, so getChildView only hands
 * back the prebuilt list for that group. A nested adapter shows its section's subsections as
 * groups and their subsections as children. Selection is kept as plain indices: index here, key
 * and tag in each nested adapter. Each setter stores its index and calls notifyDataSetChanged, so
 * rows are rebound with the layout that fits their new type.
 */
package com.torvatec.ba.common.tablet.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvatec.ba.common.BAMobile;
import com.torvatec.ba.common.R;
import com.torvatec.ba.common.models.BAObject;

public class BAArticleAdapter extends BaseExpandableListAdapter
{
	public class CustExpListview extends ExpandableListView
	{
		public CustExpListview(Context context)
		{
			super(context);
		}

		/**
		 * Lets the nested list grow up to a fixed maximum height.
		 * 
		 * @param widthMeasureSpec
		 * @param heightMeasureSpec
		 */
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
		{
			// The AT_MOST spec replaces whatever height the parent offered, so the list measures
			// to its content, bounded by 2000 px. Rows totalling 600 px give 600, and rows
			// totalling 2500 px give 2000.
			int expandSpec = MeasureSpec.makeMeasureSpec(2000, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		}

		@Override
		protected void onDetachedFromWindow()
		{
			// An IllegalArgumentException thrown by the superclass while detaching is caught and
			// dropped, so removing the nested list from the window does not propagate it.
			try
			{
				super.onDetachedFromWindow();
			}
			catch (IllegalArgumentException iae)
			{

			}
		}
	};

	/**
	 * These are the group view types returned by getGroupType. getGroupView picks its layout by
	 * them, and there are three of them to match getGroupTypeCount.
	 */
	public static final int ROOT_DEFAULT = 0;
	public static final int ROOT_NO_CHILDREN = 1;
	public static final int ROOT_NO_CHILDREN_SELECTED = 2;
	/**
	 * There is one Entry per root section, in the order of root.sections. getChildView reads it by
	 * group position, so its length must stay equal to getGroupCount.
	 */
	public Entry[] lsfirst;
	/**
	 * This is the position of the selected root group, or -1 for none. It only changes the type of
	 * groups that have no subsections.
	 */
	private int index = -1;
	private BAObject root;
	private final LayoutInflater inflater;
	private Context context;

	/**
	 * Feeds one nested list: its groups are the subsections of child, and its children are the
	 * subsections of those groups.
	 */
	public class SecondLevelAdapter extends BaseExpandableListAdapter
	{
		public BAObject child;
		/**
		 * tag is the selected child position and key is the selected group position, each -1 while
		 * nothing is selected.
		 */
		private int tag = -1;
		private int key = -1;

		public SecondLevelAdapter(BAObject child)
		{
			this.child = child;
		}

		public Object getChild(int groupPosition, int childPosition)
		{
			return child.sections.get(groupPosition).sections.get(childPosition);
		}

		public long getChildId(int groupPosition, int childPosition)
		{
			return childPosition;
		}

		@Override
		public int getChildTypeCount()
		{
			return 2;
		}

		@Override
		public int getChildType(int groupPosition, int childPosition)
		{
			// Only childPosition is compared. With tag set to 1, the second child of every group
			// gets type 1 and the selected layout.
			return (tag == childPosition ? 1 : 0);
		}

		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
		{
			View v = convertView;
			BAObject entry = (BAObject) getChild(groupPosition, childPosition);
			int type = getChildType(groupPosition, childPosition);
			ChildViewHolder holder;
			// Views are recycled per type, so a non-null convertView already has this type's
			// layout and a holder in its tag.
			if (v == null)
			{
				switch (type)
				{
				case 1:
					v = inflater.inflate(R.layout.item_article_child_selected, parent, false);
					break;
				default:
					v = inflater.inflate(R.layout.item_article_child, parent, false);
					break;
				}
				holder = new ChildViewHolder();
				holder.title = (TextView) v.findViewById(R.id.bmwItemArticleChildTitle);
				v.setTag(holder);
			}
			else
			{
				holder = (ChildViewHolder) v.getTag();
			}

			holder.title.setText(entry.title.trim());
			return v;
		}

		public void setSelectedChild(int pos2)
		{
			// After notifyDataSetChanged the list rebinds, so the old and new selected rows swap
			// layouts.
			tag = pos2;
			notifyDataSetChanged();
		}

		@Override
		public int getChildrenCount(int groupPosition)
		{
			return child.sections.get(groupPosition).sections.size();
		}

		@Override
		public Object getGroup(int groupPosition)
		{
			return child.sections.get(groupPosition);
		}

		@Override
		public int getGroupCount()
		{
			return child.sections.size();
		}

		@Override
		public long getGroupId(int groupPosition)
		{
			return groupPosition;
		}

		@Override
		public int getGroupTypeCount()
		{
			return 2;
		}

		@Override
		public int getGroupType(int groupPosition)
		{
			// Type 1 marks the selected group. getGroupView leaves its look to the selected layout
			// and styles only type 0 rows.
			return (key == groupPosition ? 1 : 0);
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
		{
			View v = convertView;
			BAObject section = (BAObject) getGroup(groupPosition);
			int type = getGroupType(groupPosition);
			ViewHolder holder;
			if (v == null)
			{
				switch(type)
				{
				case 1:
					v = inflater.inflate(R.layout.item_article_selected, parent, false);
					break;
				default:
					v = inflater.inflate(R.layout.item_article, parent, false);
					break;
				}
				holder = new ViewHolder();
				holder.image = (ImageView) v.findViewById(R.id.bmwItemArticleBg);
				holder.title = (TextView) v.findViewById(R.id.bmwItemArticleTitle);
				holder.picto = (ImageView) v.findViewById(R.id.bmwItemArticleRootImage);
				v.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) v.getTag();
			}

			if (!BAMobile.BRAND.equalsIgnoreCase("mini"))
			{
				// The expanded background is used only when the group is open and has children, so
				// an open empty group keeps the normal look.
				if (type == ROOT_DEFAULT)
				{
					int background;
					if (isExpanded && !section.sections.isEmpty())
					{
						background = R.drawable.sub_item_selector_expanded;
					}
					else
					{
						background = R.drawable.sub_item_selector;
					}

					holder.image.setBackgroundResource(background);
				}
			}
			else
			{
				if (type == ROOT_DEFAULT)
				{
					// When BAMobile.BRAND matches the checked brand name, the row background,
					// title colour and pictogram change together. An open group with children gets
					// the down pictogram, and every other group gets the forward one.
					if (isExpanded && !section.sections.isEmpty())
					{
						v.setBackgroundResource(R.color.mini_gray);
						holder.title.setTextColor(context.getResources().getColor(R.color.mini_tablet_blue));
						holder.picto.setBackgroundResource(R.drawable.mini_nav_down_button);
					}
					else
					{
						v.setBackgroundResource(R.color.mini_black);
						holder.title.setTextColor(context.getResources().getColor(R.color.mini_white_gray_color));
						holder.picto.setBackgroundResource(R.drawable.mini_nav_forward_button);
					}
				}
			}

			// fall back to the overview text when there is no title
			String title;
			if (section.title == null)
			{
				title = section.overviewText;
			}
			else
			{
				title = section.title;
			}

			// Under the checked brand the trimmed title is also upper-cased.
			if(BAMobile.BRAND.equalsIgnoreCase("mini")){
				holder.title.setText(title.trim().toUpperCase());
			}else{
				holder.title.setText(title.trim());
			}
			
			return v;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer)
		{
			super.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer)
		{
			Log.d("SecondLevelAdapter", "Unregistering observer");
			// A null observer skips the superclass call, so nothing is passed on for it.
			if (observer != null)
			{
				super.unregisterDataSetObserver(observer);
			}
		}

		public void setSelectedGroup(int pos)
		{
			key = pos;
			notifyDataSetChanged();
		}

		@Override
		public boolean hasStableIds()
		{
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition)
		{
			return true;
		}
	}

	/**
	 * These holders cache a row's looked-up views in its tag. GroupViewHolder serves outer groups,
	 * ViewHolder serves nested groups and ChildViewHolder serves nested children.
	 */
	private static class GroupViewHolder
	{
		TextView title;
		ImageView image;
		ImageView divider;
	}

	private static class ViewHolder
	{
		TextView title;
		ImageView image, picto;
	}

	private static class ChildViewHolder
	{
		TextView title;
	}

	/**
	 * Pairs a nested list with the adapter that feeds it, so a caller can reach that adapter
	 * through lsfirst, for example to set a selection.
	 */
	public class Entry
	{
		public final CustExpListview cls;
		public final SecondLevelAdapter sadpt;

		public Entry(CustExpListview cls, SecondLevelAdapter sadpt)
		{
			this.cls = cls;
			this.sadpt = sadpt;
		}
	}

	public BAArticleAdapter(Context context, BAObject root, ExpandableListView.OnGroupClickListener grpLst,
			ExpandableListView.OnChildClickListener childLst, ExpandableListView.OnGroupExpandListener grpExpLst)
	{
		this.root = root;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		// lsfirst is sized once from root.sections. If root.sections changes size later,
		// getGroupCount and getChildView no longer agree.
		this.lsfirst = new Entry[root.sections.size()];
		Resources res = context.getResources();
		// One divider drawable is loaded here and shared by every nested list, for both group and
		// child dividers.
		Drawable divider = res.getDrawable(R.drawable.normal);

		for (int i = 0; i < root.sections.size(); i++)
		{
			CustExpListview ls = new CustExpListview(context);
			// second level adapter
			SecondLevelAdapter sadpt = new SecondLevelAdapter(root.sections.get(i));
			ls.setAdapter(sadpt);
			ls.setGroupIndicator(null);
			ls.setDivider(divider);
			ls.setChildDivider(divider);
			// The same three listeners are attached to every nested list, so each of them receives
			// events from all nested lists.
			ls.setOnChildClickListener(childLst);
			ls.setOnGroupClickListener(grpLst);
			ls.setOnGroupExpandListener(grpExpLst);

			// encapsulate values
			lsfirst[i] = new Entry(ls, sadpt);
		}
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		// The child object is only the position, because the real child is the nested list held in
		// lsfirst.
		return childPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		// convertView is ignored and the prebuilt list is returned, so each group keeps its own
		// list, adapter and selection state.
		return this.lsfirst[groupPosition].cls;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// Every group has exactly one child row, and that row holds the nested list.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return root.sections.get(groupPosition);
	}

	@Override
	public int getGroupCount()
	{
		return root.sections.size();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public int getGroupTypeCount()
	{
		return 3;
	}

	@Override
	public int getGroupType(int groupPosition)
	{
		BAObject parent = (BAObject) getGroup(groupPosition);
		// With index 2, group 2 without subsections gives ROOT_NO_CHILDREN_SELECTED and group 3
		// without subsections gives ROOT_NO_CHILDREN. Any group with subsections gives
		// ROOT_DEFAULT, whatever index is.
		int type = ROOT_DEFAULT;
		
		if(parent.sections.isEmpty()){
			if (index == groupPosition)
			{
				type = ROOT_NO_CHILDREN_SELECTED;
			}else{
				type = ROOT_NO_CHILDREN;
			}
		}

		return type;
	}

	public void setSelectedGroup(int pos)
	{
		index = pos;
		notifyDataSetChanged();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		View v = convertView;
		BAObject section = (BAObject) getGroup(groupPosition);
		int type = getGroupType(groupPosition);
		GroupViewHolder holder;

		// A recycled convertView comes from the same type, so its layout and GroupViewHolder
		// already fit this row.
		if (v == null)
		{
			switch (type)
			{
			case ROOT_NO_CHILDREN:
				v = inflater.inflate(R.layout.item_article_root_no_child, parent, false);
				break;
			case ROOT_NO_CHILDREN_SELECTED:
				v = inflater.inflate(R.layout.item_article_root_no_child_selected, parent, false);
				break;
			default:
				v = inflater.inflate(R.layout.item_article_root, parent, false);
				break;
			}
			
			holder = new GroupViewHolder();
			holder.title = (TextView) v.findViewById(R.id.bmwItemArticleRootTitle);
			holder.image = (ImageView) v.findViewById(R.id.bmwItemArticleRootImage);
			holder.divider = (ImageView) v.findViewById(R.id.bmwItemArticleDivider);
			
			v.setTag(holder);
		}
		else
		{
			holder = (GroupViewHolder) v.getTag();
		}

		// Like the nested groups, fall back to the overview text when there is no title.
		holder.title.setText((section.title == null ? section.overviewText : section.title).trim());

		// manage drawable icon & divider
		if (type == ROOT_DEFAULT)
		{
			int image;
			// Only ROOT_DEFAULT groups get the expand or collapse icon. Under the checked brand,
			// the row background and title colour also follow the expand state.
			if (BAMobile.BRAND.equalsIgnoreCase("mini"))
			{
				image = isExpanded ? R.drawable.mini_nav_collapse_button : R.drawable.mini_nav_expand_button;

				if (type == ROOT_DEFAULT)
				{
					int background;
					if (isExpanded && !section.sections.isEmpty())
					{
						background = R.drawable.sub_item_selector_expanded;
						holder.title.setTextColor(context.getResources().getColor(R.color.mini_tablet_blue));
					}
					else
					{
						background = R.drawable.sub_item_selector;
						holder.title.setTextColor(context.getResources().getColor(R.color.mini_white_gray_color));
					}

					v.setBackgroundResource(background);
				}
			}
			else
			{
				image = isExpanded ? R.drawable.bmw_nav_collapse_button : R.drawable.bmw_nav_expand_button;
			}

			holder.image.setImageResource(image);

			// The divider is hidden while the group is open and shown while it is closed.
			int visibility = isExpanded ? View.GONE : View.VISIBLE;
			holder.divider.setVisibility(visibility);
		}

		return v;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer)
	{
		super.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer)
	{
		Log.d("BAArticleAdapter", "Unregistering observer");
		if (observer != null)
		{
			super.unregisterDataSetObserver(observer);
		}
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}
}
