/*
 * Data-binding model for one picture search entry. showEntry stores the entry, notifies bound
 * properties and starts a Picasso load of its image from the manual's local files. Success and
 * failure both end in setBitmap, which makes the view visible. Hotspot clicks in the list adapter
 * come back through hotspotClickListener to selectHotspot, and openHotspot launches a hotspot's
 * target. Getters that read the entry need showEntry to have run first.
 */
package com.sysalio.driversguide.ui.home.illustration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.model.data.PictureSearchEntry;
import com.sysalio.driversguide.model.data.PictureSearchHotspot;
import com.sysalio.driversguide.util.FileUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.List;

import timber.log.Timber;

public class PictureSearchViewModel extends BaseObservable {
    private PictureSearchEntry entry;
    private boolean imageLoaded;
    private Bitmap bitmap;
    private IllustrationAdapter hotspotListViewModel;
    private PictureSearchHotspot selectedHotspot;
    private Context context;
    /**
     * Picasso keeps only a weak reference to its target, so this final field holds it until the
     * load completes.
     */
    private final Target picassoTarget;
    private AnalyticsTracker2 dataStore;
    private HotspotViewModel.OnHotspotSelectedListener hotspotClickListener;

    PictureSearchViewModel(Context context, AnalyticsTracker2 dataStore) {
        this.context = context;
        this.dataStore = dataStore;

        picassoTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                setBitmap(bitmap);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                // A failure still goes through setBitmap, so the view becomes visible with a null
                // bitmap.
                setBitmap(null);
                Timber.w("Failed to load illustration");
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };

        // Passed to every adapter built in getHotspotListViewModel, so a press in the list updates
        // selectedHotspot.
        hotspotClickListener = (hotspot) -> PictureSearchViewModel.this.selectHotspot(hotspot);
    }

    private void selectHotspot(PictureSearchHotspot hotspot) {
        selectedHotspot = hotspot;
        notifyPropertyChanged(103);
    }

    private void loadImage() {
        // The image path is resolved against the html directory inside the files directory
        // prefixed with the manual's VIN.
        File file = FileUtils.getHtmlDir(FileUtils.getPrefixedFilesDir(context, entry.getManual().getVin()));
        File pictureFile = new File(file, entry.getImagePath());
        final RequestCreator requestCreator = Picasso.get().load(pictureFile);
        // With no fade and no placeholder, the bitmap goes straight to the target once decoded.
        requestCreator.noFade();
        requestCreator.noPlaceholder();
        requestCreator.into(picassoTarget);
    }

    void showEntry(PictureSearchEntry entry) {
        this.entry = entry;

        notifyPropertyChanged(2);
        notifyPropertyChanged(63);

        loadImage();
    }

    @Bindable
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(context);
    }


    @Bindable
    public IllustrationAdapter getHotspotListViewModel() {
        // A new adapter is built on every read; the field keeps the latest one for
        // setHotspotSelected.
        hotspotListViewModel = new IllustrationAdapter(this.entry.getHotspots(), dataStore, hotspotClickListener);
        return hotspotListViewModel;
    }

    @Bindable
    public List<PictureSearchHotspot> getHotspots() {
        return entry.getHotspots();
    }

    @Bindable
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Bindable
    public PictureSearchHotspot getSelectedHotspot() {
        return selectedHotspot;
    }

    public void openHotspot(PictureSearchHotspot hotspot) {
        HotspotTargetType targetType = HotspotTargetType.fromHotspot(hotspot);
        Intent intent = targetType.createIntent(context, hotspot);

        if (intent != null) {
            // Only ARTICLE targets are tracked, and only when an intent could be built.
            if (targetType == HotspotTargetType.ARTICLE) {
                dataStore.trackPictureSearchOpened(hotspot);
            }
            context.startActivity(intent);

            // The slide transition applies only when the context is an Activity; other contexts
            // start with the default animation.
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.activity_slide_left_right, R.anim.activity_exit_anim);
            }
        } else {
            Timber.w("Failed to create an intent for hotspot with target " + hotspot.getTarget());
        }
    }

    @Bindable
    public int getVisibility() {
        // Stays GONE until the first load succeeds or fails.
        return imageLoaded ? View.VISIBLE : View.GONE;
    }

    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageLoaded = true;
        notifyPropertyChanged(68);
        notifyPropertyChanged(26);
    }

    public void setHotspotSelected(boolean selected, PictureSearchHotspot hotspot) {
        // Needs getHotspotListViewModel to have run, since the adapter field is null until then.
        hotspotListViewModel.onHotspotPressed(selected, hotspot);
    }

}
