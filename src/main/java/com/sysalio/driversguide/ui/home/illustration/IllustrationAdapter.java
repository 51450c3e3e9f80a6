/*
 * Lists the hotspots as rows and mirrors the hotspot pressed on the image. onHotspotPressed
 * records the selected hotspot and refreshes only its row. onBindViewHolder hands that selection
 * to every row, so each row can compare it with its own hotspot.
 */
package com.sysalio.driversguide.ui.home.illustration;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.databinding.IllustrationBaseBinding;
import com.sysalio.driversguide.model.data.PictureSearchHotspot;

import java.util.List;

/**
 * A list adapter for picture search hotspots.
 */
public class IllustrationAdapter extends RecyclerView.Adapter<IllustrationViewHolder> {

    private AnalyticsTracker2 tracker;
    private List<PictureSearchHotspot> hotspots;
    private HotspotViewModel.OnHotspotSelectedListener pressListener;
    private PictureSearchHotspot selectedHotspot;

    public IllustrationAdapter(List<PictureSearchHotspot> hotspots, AnalyticsTracker2 tracker, HotspotViewModel.OnHotspotSelectedListener pressListener) {
        this.hotspots = hotspots;
        this.tracker = tracker;
        this.pressListener = pressListener;
    }

    /**
     * Update the {@link RecyclerView.ViewHolder}.
     */
    @Override
    public void onBindViewHolder(IllustrationViewHolder viewHolder, int position) {
        // Every row receives the same selected hotspot, and HotspotViewModel decides per row
        // whether to highlight.
        viewHolder.bind(position, hotspots.get(position), selectedHotspot);
    }

    /**
     * Return the number of hotspots.
     */
    @Override
    public int getItemCount() {
        return hotspots.size();
    }

    public void onHotspotPressed(boolean pressed, PictureSearchHotspot hotspot) {
        int index;
        if (pressed) {
            selectedHotspot = hotspot;
            index = hotspots.indexOf(hotspot);
        } else {
            // On release, the stored selection locates the row rather than the argument, because
            // the image view's clearPressed reports a release with a null hotspot.
            index = hotspots.indexOf(selectedHotspot);
            selectedHotspot = null;
        }
        // indexOf gives -1 when the hotspot is not in the list, or when a release arrives with
        // nothing selected; in both cases no row is refreshed.
        if (index < 0) {
            return;
        }
        notifyItemChanged(index);
    }

    @Override
    public IllustrationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        IllustrationBaseBinding dataBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()), R.layout.list_item_illustration_entry, parent, false);

        // Every holder shares the adapter's tracker and press listener.
        IllustrationViewHolder viewHolder = new IllustrationViewHolder(dataBinding, tracker, pressListener);
        return viewHolder;
    }
}
