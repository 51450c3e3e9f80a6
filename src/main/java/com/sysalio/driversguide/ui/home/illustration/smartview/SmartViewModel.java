/*
 * Holds the state behind the smart view screens, read by data-binding layouts through its
 * @Bindable getters. It keeps exterior, alternate and interior picture-search entries along with
 * the selected frame index and the interior-mode, gyroscope and interaction flags. Visibility,
 * alpha, icons and hotspot lists are derived from these fields on each read. Setters and gesture
 * callbacks change the fields and then call notifyPropertyChanged with numeric property ids so the
 * bindings re-read the affected getters. getManual dereferences the active entry, so the exterior
 * entry must be set before most getters run. Setting it also loads the matching exterior frame
 * image through Picasso into bitmap.
 */
package com.sysalio.driversguide.ui.home.illustration.smartview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalio.driversguide.analytics.AnalyticsTracker2;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.database.batch.AppPreferences;
import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.model.data.PictureSearchEntry;
import com.sysalio.driversguide.model.data.PictureSearchHotspot;
import com.sysalio.driversguide.ui.home.illustration.FrameGeometry;
import com.sysalio.driversguide.ui.home.illustration.HotspotTargetType;
import com.sysalio.driversguide.ui.home.illustration.HotspotViewModel;
import com.sysalio.driversguide.ui.home.illustration.IllustrationAdapter;
import com.sysalio.driversguide.util.DeviceUtils;
import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SmartViewModel extends BaseObservable {

    /**
     * Kept in a field because Picasso holds targets only weakly. Success and failure both go
     * through setBitmap, and failure stores null.
     */
    private final Target imageCallback = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            setBitmap(bitmap);
        }

        @Override
        public void onPrepareLoad(Drawable errorDrawable) {

        }

        @Override
        public void onBitmapFailed(Exception e, Drawable errorDrawable) {
            setBitmap(null);
            Timber.w("Failed to load illustration");
        }
    };
    private AppPreferences preferences;
    private Context context;
    private Bitmap bitmap;
    private boolean hasImage;
    private int selectedIndex;
    /**
     * Stays -1 until a frame change or setAngle supplies a value.
     */
    private int angle = -1;
    private HotspotSelectListener hotspotListener;
    private AnalyticsTracker2 analyticsTracker;
    /**
     * gyroscopeEnabled starts from preferences and is forced to false when the device lacks a
     * gyroscope. gyroscopeAvailable is computed only when a gyroscope listener is set.
     */
    private boolean gyroscopeEnabled, gyroscopeAvailable;
    private boolean interiorMode;
    /**
     * Starting a rotation marks the model as interacting, and stopping or changing frame ends the
     * interaction. A frame change stores the index and angle without the image and hotspot
     * notifications that setSelectedIndex sends.
     */
    private Exterior360HotspotImageView.RotationListener touchListener = new Exterior360HotspotImageView.RotationListener() {
        @Override
        public void onRotationStarted() {
            setInteracting(true);
        }

        @Override
        public void onRotationStopped() {
            endInteraction();
        }

        @Override
        public void onFrameChanged(int index, int angle) {
            selectedIndex = index;
            SmartViewModel.this.angle = angle;
            endInteraction();
        }
    };
    private boolean interacting;
    /**
     * onIntroStarted needs actionListener to be set. Finishing the intro records it in preferences
     * and clears the touch state.
     */
    private Exterior360HotspotImageView.OnBoardingListener gestureListener = new Exterior360HotspotImageView.OnBoardingListener() {
        @Override
        public void onIntroStarted() {
            actionListener.onIntroStarted();
        }

        @Override
        public void onIntroFinished() {
            resetTouch();
        }
    };
    private boolean expanded;
    private IllustrationAdapter hotspotViewModel;
    private ActionListener actionListener;
    private boolean visible = true;
    private boolean loaded;
    private GyroscopeListener gyroscopeListener;
    private InteriorModeListener modeSwitcher;
    private HotspotViewModel.OnHotspotSelectedListener hotspotClickListener = this::selectHotspot;
    private PictureSearchHotspot selectedHotspot;
    private PictureSearchEntry exteriorEntry, interiorEntry, alternateEntry;

    SmartViewModel(Context context, AnalyticsTracker2 analyticsTracker, AppPreferences preferences) {
        this.context = context;
        this.analyticsTracker = analyticsTracker;
        this.preferences = preferences;
        gyroscopeEnabled = preferences.isGyroscopeEnabled();
    }


    /**
     * Interior mode falls back to the exterior entry until the interior entry has loaded.
     */
    private PictureSearchEntry getActiveEntry() {
        if (interiorMode && interiorEntry != null) {
            return interiorEntry;
        }
        return exteriorEntry;
    }

    /**
     * hasGyroscope returns whether the intro animation was shown. Interaction is therefore allowed
     * only after the intro, while not rotating and while not expanded.
     */
    private boolean canInteract() {
        return hasGyroscope() && !interacting && !isExpanded();
    }

    private void loadIllustration() {
        Manual manual = getManual();
        if (manual != null) {
            SparseArray<String> imageMap = manual.getExteriorImages(context);
            if (imageMap != null && imageMap.size() > 0) {
                int defaultIndex = FrameGeometry.getEdgeFrameIndex(manual);
                // The middle frame has its own image, and every other index uses the edge frame's
                // image. For example, with a middle index of 18, selectedIndex 18 loads image 18,
                // while selectedIndex 5 loads the edge frame.
                int index = selectedIndex == FrameGeometry.getMiddleFrameIndex(manual) ? FrameGeometry.getMiddleFrameIndex(manual) : defaultIndex;
                File file = new File(imageMap.get(index));
                RequestCreator request = Picasso.get().load(file);
                request.noFade();
                request.noPlaceholder();
                request.into(imageCallback);
            }
        }
    }

    private void refreshIllustration() {
        if (getManual() != null) {
            loadIllustration();
            notifyPropertyChanged(2);
            notifyPropertyChanged(63);
            notifyPropertyChanged(85);
            notifyPropertyChanged(111);
            notifyPropertyChanged(60);
            notifyPropertyChanged(100);
            notifyPropertyChanged(84);
            notifyPropertyChanged(110);
            // One extra property is notified only on the first refresh; after that, loaded stays
            // true.
            if (!loaded) {
                notifyPropertyChanged(145);
            }
            loaded = true;
        }
    }

    /**
     * Sets expanded but not interacting; canInteract is false while the view is expanded.
     */
    private void beginInteraction() {
        this.expanded = true;
        notifyPropertyChanged(7);
        notifyPropertyChanged(84);
        notifyPropertyChanged(110);
    }

    private void endInteraction() {
        this.interacting = false;
        this.expanded = false;
        notifyPropertyChanged(7);
        notifyPropertyChanged(84);
        notifyPropertyChanged(110);
    }

    /**
     * Persisting the intro flag makes hasGyroscope return true from now on, which enables
     * interaction.
     */
    private void resetTouch() {
        preferences.setIntroAnimationShown(true);
        this.interacting = false;
        this.expanded = false;
        notifyPropertyChanged(84);
        notifyPropertyChanged(110);
        notifyPropertyChanged(85);
        notifyPropertyChanged(111);
        notifyPropertyChanged(60);
    }

    private void toggleGyroscope() {
        // Without a gyroscope listener, a tap in interior mode changes nothing. Otherwise the flag
        // is flipped, saved and reported, and InteriorPanoramicFragment resumes or releases the
        // panorama.
        if (gyroscopeListener != null) {
            gyroscopeEnabled = !gyroscopeEnabled;
            preferences.setGyroscopeEnabled(gyroscopeEnabled);
            gyroscopeListener.onPanoramaActiveChanged(gyroscopeEnabled);
            notifyPropertyChanged(84);
        }
    }

    private void updateGyroscopeAvailability() {
        gyroscopeAvailable = DeviceUtils.hasGyroscope(context);
        // A missing gyroscope forces the flag off in memory only; the saved preference is left as
        // it was.
        if (!gyroscopeAvailable) {
            gyroscopeEnabled = false;
            notifyPropertyChanged(84);
            notifyPropertyChanged(85);
        }
    }

    @Bindable
    public SparseArray<String> getImageMap() {
        Manual manual = getManual();
        return manual != null ? manual.getExteriorImages(context) : new SparseArray<>();
    }

    public void toggleInteriorMode() {
        // modeSwitcher must be set. setInteriorMode notifies its own properties first, and these
        // notifications follow.
        boolean interior = !interiorMode;
        setInteriorMode(interior);
        modeSwitcher.onInteriorModeChanged(interior);
        notifyPropertyChanged(76);
        notifyPropertyChanged(100);
        notifyPropertyChanged(85);
        notifyPropertyChanged(84);
        notifyPropertyChanged(111);
        notifyPropertyChanged(110);
    }

    @Bindable
    public boolean isExpanded() {
        return expanded;
    }

    public boolean isGyroscopeEnabled() {
        return gyroscopeEnabled;
    }

    @Bindable
    public boolean isInteriorMode() {
        return interiorMode;
    }

    @Bindable
    public boolean isHidden() {
        return !visible;
    }

    @Bindable
    public boolean isLandscape() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Bindable
    public boolean canShowHotspots() {
        if (interiorMode) {
            // Interior mode also requires a device gyroscope.
            return gyroscopeAvailable && canInteract();
        }
        return !interacting && canInteract();
    }

    @Bindable
    public boolean isInteractive() {
        return canInteract();
    }

    /**
     * In interior mode a tap toggles the gyroscope. In exterior mode it expands the view unless a
     * rotation is in progress.
     */
    public void onTap() {
        if (interiorMode) {
            toggleGyroscope();
        } else {
            if (!interacting) {
                beginInteraction();
            }
        }
    }

    @Bindable
    public int getBackgroundColor() {
        return interiorMode ? R.color.white : android.R.color.transparent;
    }

    @Bindable
    public int getImageVisibility() {
        return hasImage ? View.VISIBLE : View.GONE;
    }

    @Bindable
    public int getRootVisibility() {
        return visible ? View.VISIBLE : View.GONE;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Bindable
    public int getAngle() {
        return angle;
    }

    @Bindable
    public boolean hasGyroscope() {
        return preferences.hasShownIntroAnimation();
    }

    /**
     * In exterior mode the middle frame shows the alternate entry's hotspots, so alternateEntry
     * must be set by then. Interior mode uses the non-panoramic hotspots of the interior entry, or
     * of the exterior entry while the interior one is missing. The list is empty when there is no
     * manual.
     */
    @Bindable
    public List<PictureSearchHotspot> getHotspots() {
        Manual manual = getManual();
        if (manual != null) {
            if (!interiorMode) {
                int index = FrameGeometry.getMiddleFrameIndex(manual);
                if (selectedIndex == index) {
                    return alternateEntry.getHotspots();
                }
                return exteriorEntry.getHotspots();
            } else {
                if (interiorEntry != null)
                    return interiorEntry.getNonPanoramicHotspots();
                return getActiveEntry().getNonPanoramicHotspots();
            }
        }
        return new ArrayList<>();
    }

    @Bindable
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Bindable
    public int getIconResource() {
        return interiorMode ? R.drawable.ic_exterior_view : R.drawable.ic_steering_wheel;
    }

    @Bindable
    public float getAlpha() {
        // In interior mode the alpha is 0 without a gyroscope, 1 when the gyroscope is on and 0.5
        // when it is off. Exterior mode follows canInteract.
        if (interiorMode) {
            if (!gyroscopeAvailable) {
                return 0f;
            }
            return gyroscopeEnabled ? 1f : 0.5f;
        }
        return canInteract() ? 1f : 0.5f;
    }

    @Bindable
    public int getModeIcon() {
        return !interiorMode ? R.drawable.ic_rotate : R.drawable.ic_gyroscope;
    }

    public Manual getManual() {
        return getActiveEntry().getManual();
    }

    @Bindable
    public Exterior360HotspotImageView.OnBoardingListener getGestureListener() {
        return gestureListener;
    }

    @Bindable
    public int getHintVisibility() {
        return hasGyroscope() ? View.GONE : View.VISIBLE;
    }

    @Bindable
    public PictureSearchHotspot getSelectedHotspot() {
        return selectedHotspot;
    }

    @Bindable
    public float getImageAlpha() {
        return canInteract() ? 1f : 0.5f;
    }

    @Bindable
    public Exterior360HotspotImageView.RotationListener getTouchListener() {
        return touchListener;
    }

    @Bindable
    public RecyclerView.LayoutManager getLayoutManager() {
        // A new layout manager is created on every read.
        return new LinearLayoutManager(context);
    }

    public void setAlternateEntry(PictureSearchEntry entry) {
        this.alternateEntry = entry;
    }

    private void selectHotspot(PictureSearchHotspot hotspot) {
        this.selectedHotspot = hotspot;
        notifyPropertyChanged(103);
        // The selection is always recorded, but it is forwarded to the panorama only in interior
        // mode.
        if (hotspotListener != null && interiorMode) {
            hotspotListener.onHotspotSelected(hotspot);
        }
    }

    /**
     * Only the hotspot-related properties are notified; no image is loaded.
     */
    public void setInteriorEntry(PictureSearchEntry entry) {
        this.interiorEntry = entry;
        notifyPropertyChanged(2);
        notifyPropertyChanged(63);
    }

    public void setExteriorEntry(PictureSearchEntry entry) {
        this.exteriorEntry = entry;
        refreshIllustration();
    }

    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // hasImage becomes true even when the bitmap is null after a failed load.
        hasImage = true;
        notifyPropertyChanged(68);
        notifyPropertyChanged(26);
    }

    @Bindable
    public IllustrationAdapter getHotspotViewModel() {
        // A new adapter is built on each read, and the latest one is kept for updateHotspot.
        // updateHotspot therefore relies on this getter having been read at least once.
        hotspotViewModel = new IllustrationAdapter(getHotspots(), analyticsTracker, hotspotClickListener);
        return hotspotViewModel;
    }

    private void setInteracting(boolean interacting) {
        this.interacting = interacting;
        notifyPropertyChanged(84);
        notifyPropertyChanged(110);
    }

    public void openHotspot(PictureSearchHotspot hotspot) {
        // The target type picks the intent. Analytics run only for articles, and the slide
        // transition is applied only when the context is an Activity. A null intent is logged and
        // nothing opens.
        HotspotTargetType type = HotspotTargetType.fromHotspot(hotspot);
        Intent intent = type.createIntent(context, hotspot);
        if (intent != null) {
            if (type == HotspotTargetType.ARTICLE) {
                analyticsTracker.trackPictureSearchOpened(hotspot);
            }
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.activity_slide_left_right, R.anim.activity_exit_anim);
            }
        } else {
            Timber.w("Failed to create an intent for hotspot with target %s", hotspot.getTarget());
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        Manual manual = getManual();
        // With an edge index of 0 and a middle index of 18, moving from 17 to 18 or from 18 to 19
        // notifies, while moving from 5 to 6 does not. Setting the same index does nothing.
        if (this.selectedIndex != selectedIndex) {
            int previous = this.selectedIndex;
            this.selectedIndex = selectedIndex;
            int index = FrameGeometry.getEdgeFrameIndex(manual);
            int middle = FrameGeometry.getMiddleFrameIndex(manual);
            // Only crossings onto the default frame, or onto or off the alternate frame, notify the
            // bindings, because only those two frames change the image and the hotspots.
            if (selectedIndex == index || selectedIndex == middle || previous == middle) {
                notifyPropertyChanged(63);
                notifyPropertyChanged(2);
            }
        }
    }

    @Bindable
    public int getInteriorVisibility() {
        Manual manual = getManual();
        return manual != null && manual.hasInteriorView(context) ? View.VISIBLE : View.GONE;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        // notifyChange makes every binding re-read, since visibility affects most of the layout.
        notifyChange();
    }

    public void updateHotspot(boolean active, PictureSearchHotspot hotspot) {
        hotspotViewModel.onHotspotPressed(active, hotspot);
    }

    /**
     * No notifications are sent, so bindings keep the old image and hotspots until something else
     * notifies.
     */
    public void setSelectedIndexQuietly(int index) {
        selectedIndex = index;
    }

    /**
     * This does not call modeSwitcher; only toggleInteriorMode does.
     */
    public void setInteriorMode(boolean interiorMode) {
        this.interiorMode = interiorMode;
        notifyPropertyChanged(63);
        notifyPropertyChanged(2);
        notifyPropertyChanged(86);
        notifyPropertyChanged(77);
        notifyPropertyChanged(21);
    }

    public void setModeSwitcher(InteriorModeListener modeSwitcher) {
        this.modeSwitcher = modeSwitcher;
    }

    public void setHotspotListener(HotspotSelectListener listener) {
        this.hotspotListener = listener;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setGyroscopeListener(GyroscopeListener gyroscopeListener) {
        this.gyroscopeListener = gyroscopeListener;
        // Attaching the listener is also when device gyroscope support is checked.
        updateGyroscopeAvailability();
    }

    public interface GyroscopeListener {
        void onPanoramaActiveChanged(boolean active);
    }

    public interface InteriorModeListener {
        void onInteriorModeChanged(boolean active);
    }

    public interface ActionListener {
        void onIntroStarted();
    }

    public interface HotspotSelectListener {
        void onHotspotSelected(PictureSearchHotspot hotspot);
    }
}
