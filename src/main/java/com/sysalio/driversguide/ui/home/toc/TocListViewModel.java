/*
 * Holds the table-of-contents links, splits them into two columns for data binding, and supplies
 * the binding adapter that turns a list of links into inflated rows. Setting items replaces the
 * list reference and raises change notifications so that bound views read the getters again.
 */
package com.sysalio.driversguide.ui.home.toc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.BindingAdapter;
import androidx.databinding.DataBindingUtil;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.databinding.ListItemTableOfContentsBinding;
import com.sysalio.driversguide.model.data.ManualLink;

import java.util.ArrayList;
import java.util.List;

public class TocListViewModel extends BaseObservable {

    private List<ManualLink> items = new ArrayList<>();

    public TocListViewModel(Context context) {
    }

    public void setItems(List<ManualLink> newItems) {
        // Stores the caller's list itself, not a copy, so later changes to it show through the
        // column views.
        items = newItems;
        // Raises change notifications for four numeric property ids so that bound views refresh.
        notifyPropertyChanged(95);
        notifyPropertyChanged(96);
        notifyPropertyChanged(94);
        notifyPropertyChanged(2);
    }

    @BindingAdapter("tableOfContentsItems")
    public static void bindTableOfContents(ViewGroup viewGroup, List<ManualLink> items) {
        Context viewContext = viewGroup.getContext();
        LayoutInflater inflader = LayoutInflater.from(viewGroup.getContext());
        // Clears the old rows first so that rebinding replaces them instead of appending; each
        // link then gets a row attached to the group, with its own item view model.
        viewGroup.removeAllViews();
        for (ManualLink item : items) {
            ListItemTableOfContentsBinding binding = DataBindingUtil.inflate(inflader, R.layout.list_item_table_of_contents, viewGroup, true);
            binding.setItem(new TocItemViewModel(viewContext, item));
        }
    }

    @Bindable
    public List<ManualLink> getItems() {
        return items;
    }

    @Bindable
    public List<ManualLink> getLeftColumn() {
        // subList returns a view backed by items, not a copy.
        return items.subList(0, splitIndex(items));
    }

    @Bindable
    public List<ManualLink> getRightColumn() {
        return items.subList(splitIndex(items), items.size());
    }

    private int splitIndex(List<ManualLink> content) {
        // Rounds up so the left column takes the extra item: 5 links give index 3, so the left
        // column holds 0..2 and the right holds 3..4; 0 links give 0 and two empty columns.
        return (content.size() + 1) / 2;
    }

}
