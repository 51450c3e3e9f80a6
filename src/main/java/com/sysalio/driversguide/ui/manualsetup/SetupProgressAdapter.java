/*
 * Feeds an endless horizontal strip of icons. The constructor shuffles the given icon ids once,
 * and item positions cycle through that order. removeRandomIcon takes one icon at a time out of a
 * remaining list, which changes how that icon draws on the next bind.
 */
package com.sysalio.driversguide.ui.manualsetup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.databinding.ImageBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

class SetupProgressAdapter extends RecyclerView.Adapter<SetupProgressAdapter.ImageViewHolder> {

    /**
     * Shuffled display order, fixed after construction.
     */
    private List<Integer> iconOrder;
    /**
     * Starts as a copy of the shuffled order and only ever shrinks.
     */
    private List<Integer> remainingIcons;

    SetupProgressAdapter(int[] icons) {
        this.iconOrder = new ArrayList<>(icons.length);
        this.remainingIcons = new ArrayList<>(icons.length);

        for (int icon : icons) {
            this.iconOrder.add(icon);
        }
        Collections.shuffle(this.iconOrder);
        this.remainingIcons.addAll(this.iconOrder);
    }


    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // Modulo wraps the huge position range onto the icon list: with 8 icons, position 19 shows
        // iconOrder[3].
        int iconId = iconOrder.get(position % iconOrder.size());
        // Passes true for icons no longer in the remaining list; with duplicate ids, an icon
        // counts as remaining while any copy of it is left.
        boolean dim = !remainingIcons.contains(iconId);
        holder.bind(iconId, dim);
    }

    void removeRandomIcon() {
        // Does nothing once the list is empty, so extra progress steps cannot fail.
        if (remainingIcons.isEmpty()) return;

        Random rand = new Random();
        int randomIndex = rand.nextInt(remainingIcons.size());
        // Removes by index, not by value, because randomIndex is an int.
        remainingIcons.remove(randomIndex);
        // Rebinds every visible row so that alpha changes appear at once.
        notifyDataSetChanged();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        ImageBinding binding = DataBindingUtil.inflate(layoutInflater,
                R.layout.list_item_image_progress, parent, false);
        return new ImageViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        // Reports Integer.MAX_VALUE items so the strip can scroll without end; the real content
        // repeats through the modulo in onBindViewHolder.
        return Integer.MAX_VALUE;
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageBinding binding;
        private static float fullAlpha = 1.0f;
        private static float dimAlpha = 0.4f;

        ImageViewHolder(ImageBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(int imageRes, boolean blackAndWhite) {
            Context context = binding.getRoot().getContext();
            binding.imageView.setImageDrawable(ContextCompat.getDrawable(context, imageRes));
            // A true flag gives full opacity and false gives 0.4.
            if (blackAndWhite) {
                binding.imageView.setAlpha(fullAlpha);
            } else {
                binding.imageView.setAlpha(dimAlpha);
            }
        }
    }
}
