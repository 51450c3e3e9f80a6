/*
 * Row holder that owns one FaqItemModel for its whole lifetime; each bind swaps that model's entry
 * instead of rebinding a new model.
 */
package com.sysalio.driversguide.ui.home.imprint.faq;

import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.databinding.FaqItemBindingBase;

class FAQViewHolder extends RecyclerView.ViewHolder {

    private FaqItemBindingBase binding;
    private FaqItemModel viewModel;

    FAQViewHolder(FaqItemBindingBase binding) {
        super(binding.getRoot());

        this.binding = binding;
        this.viewModel = new FaqItemModel(this.binding.getRoot().getContext());
        this.binding.setFaqViewModel(this.viewModel);
    }

    public void bind(FaqAdapter.FaqEntry entry) {
        this.viewModel.setEntry(entry);
        // Running pending bindings now puts the new question in place during this bind call, so a
        // recycled row does not show the previous entry until the next frame.
        this.binding.executePendingBindings();
    }
}
