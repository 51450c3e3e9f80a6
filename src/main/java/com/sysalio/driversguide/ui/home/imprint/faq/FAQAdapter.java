/*
 * RecyclerView adapter over a list of FaqEntry values that inflates list_faq_entry through data
 * binding and hands each position's entry to its FAQViewHolder.
 */
package com.sysalio.driversguide.ui.home.imprint.faq;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.databinding.FaqItemBindingBase;

import java.util.List;

class FAQAdapter extends RecyclerView.Adapter<FAQViewHolder> {

    private List<FaqAdapter.FaqEntry> faqs;

    FAQAdapter(List<FaqAdapter.FaqEntry> faqs) {
        this.faqs = faqs;
    }

    @Override
    public void onBindViewHolder(FAQViewHolder holder, int position) {
        // Holders are recycled, so bind replaces the entry shown by the holder's existing view
        // model instead of creating a new one.
        holder.bind(faqs.get(position));

    }

    @Override
    public int getItemCount() {
        return faqs.size();
    }

    @Override
    public FAQViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; passing parent
        // still supplies the layout parameters.
        FaqItemBindingBase binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.list_faq_entry, parent, false);

        return new FAQViewHolder(binding);
    }
}
