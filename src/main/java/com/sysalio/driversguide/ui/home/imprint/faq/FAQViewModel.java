/*
 * Supplies the FAQ list layout with its adapter, a vertical divider decoration and a linear layout
 * manager through bindable getters.
 */
package com.sysalio.driversguide.ui.home.imprint.faq;

import android.content.Context;

import androidx.databinding.BaseObservable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class FAQViewModel extends BaseObservable {
    private Context context;
    private FAQAdapter adapter;

    FAQViewModel(Context context, List<FaqAdapter.FaqEntry> faqs) {
        this.context = context;
        // The adapter is built once and keeps the same list reference that FaqAdapter created.
        this.adapter = new FAQAdapter(faqs);
    }

    @androidx.databinding.Bindable
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    /**
     * A new decoration comes back on every call, and likewise a new layout manager below, so the
     * layout should read each once per RecyclerView; a layout manager cannot be attached to two
     * RecyclerViews.
     */
    @androidx.databinding.Bindable
    public DividerItemDecoration getItemDecoration() {
        return new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
    }

    @androidx.databinding.Bindable
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(context);
    }

}
