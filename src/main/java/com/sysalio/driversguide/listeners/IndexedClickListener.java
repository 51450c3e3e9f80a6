/*
 * Turns View clicks into ClickCallback.onViewClicked calls that carry a fixed index.
 * FabMenuBinding gives each menu button its own index so one handler can switch on it.
 */
package com.sysalio.driversguide.listeners;

import android.view.View;

public final class IndexedClickListener implements View.OnClickListener {

    final ClickCallback callback;
    final int index;

    public IndexedClickListener(ClickCallback callback, int index) {

        this.callback = callback;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        callback.onViewClicked(index, v);
    }

    public interface ClickCallback {
        void onViewClicked(int index, View view);
    }
}
