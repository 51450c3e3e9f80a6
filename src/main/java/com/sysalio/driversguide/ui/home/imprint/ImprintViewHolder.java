/*
 * Base holder for imprint list rows; each subclass fills its row view from an ImprintEntry in
 * bind, which the adapter calls for each position.
 */
package com.sysalio.driversguide.ui.home.imprint;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.ui.home.imprint.entry.ImprintEntry;

public abstract class ImprintViewHolder extends RecyclerView.ViewHolder {

    protected ImprintViewHolder(View itemView) {
        super(itemView);
    }

    protected abstract void bind(ImprintEntry imprintEntry);
}
