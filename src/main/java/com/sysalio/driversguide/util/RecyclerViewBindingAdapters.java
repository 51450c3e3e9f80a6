/*
 * Data-binding adapters that let layouts set a RecyclerView's adapter, layout manager, grid span
 * count and item decoration from XML.
 */
package com.sysalio.driversguide.util;

import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewBindingAdapters {
    @BindingAdapter("adapter")
    public static void setAdapter(RecyclerView view, RecyclerView.Adapter adapter) {
        view.setAdapter(adapter);
    }

    @BindingAdapter("layoutManager")
    public static void setLayoutManager(RecyclerView view, RecyclerView.LayoutManager layoutManager) {
        view.setLayoutManager(layoutManager);
    }

    @BindingAdapter("spanCount")
    public static void setSpanCount(RecyclerView view, int spanCount) {
        // This replaces any layout manager with a new vertical GridLayoutManager, so it overrides
        // the layoutManager attribute when it runs later.
        view.setLayoutManager(new GridLayoutManager(view.getContext(), spanCount));
    }

    @BindingAdapter("itemDecoration")
    public static void addItemDecoration(RecyclerView view, androidx.recyclerview.widget.DividerItemDecoration itemDecoration) {
        // Decorations are added, not replaced, so each call stacks another one.
        view.addItemDecoration(itemDecoration);
    }
}
