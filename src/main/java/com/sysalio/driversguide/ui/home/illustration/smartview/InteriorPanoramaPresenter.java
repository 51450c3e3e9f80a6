package com.sysalio.driversguide.ui.home.illustration.smartview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.databinding.BaseObservable;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.model.data.PictureSearchEntry;
import com.sysalio.driversguide.model.data.PictureSearchHotspot;
import com.sysalio.driversguide.util.DeviceUtils;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import f.b.f0;
import f.b.g_2;
import f.b.i0;
import f.b.l0.b;
import f.b.q0.e_2;
import f.b.s;
import f.b.t;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Controls Interior Panorama functionality. Handles all logic for managing/ displaying of hotspots, images
 * and rotation of the panoramic image.
 */
public class InteriorPanoramaPresenter extends BaseObservable
        implements SmartViewModel.HotspotSelectListener, HotspotMarker.HotspotMarkerListener {

    private final f0 scene;
    private final List<PictureSearchHotspot> hotspots = new ArrayList<>();
    private final List<HotspotMarker> hotspotMarkers = new ArrayList<>();

    private final t panoramaView;
    private final Context context;


    private PictureSearchEntry entry;
    private HotspotListener listener;

    private int width;
    private int height;
    private boolean compact;
    private final Target target;
    private final boolean autoResume;
    private e_2 initialPoint;

    private int initialLevel;

    /**
     * Initial camera position and level stay unset (null and zero), so configureCamera keeps its
     * default orientation and applies level zero.
     */
    InteriorPanoramaPresenter(Context context, t panoramaView, boolean autoResume) {
        this.context = context;
        this.panoramaView = panoramaView;
        this.scene = new f0();
        this.autoResume = autoResume;

        // Kept in a field so the Picasso target stays reachable while the load runs; the callbacks
        // are routed back to this presenter.
        this.target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                InteriorPanoramaPresenter.this.onBitmapLoaded(bitmap);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                Timber.w("Failed to load interior panorama image");
            }

            @Override
            public void onPrepareLoad(Drawable drawable) {

            }
        };
    }

    /**
     * Returns the first hotspot whose name matches the label, or null when none matches; callers
     * pass that null on to the listener.
     */
    private PictureSearchHotspot findHotspot(String label) {
        for (PictureSearchHotspot hotspot : this.hotspots) {
            if (hotspot.getName().equals(label)) {
                return hotspot;
            }
        }

        return null;
    }

    /**
     * Called once per loaded bitmap. The hotspot list is replaced with the current entry's
     * hotspots on each load.
     */
    private void addHotspotMarkers() {
        List<PictureSearchHotspot> markers = this.entry.getHotspots();
        this.hotspots.clear();
        this.hotspotMarkers.clear();
        if (markers != null) {
            this.hotspots.addAll(markers);

            // The loop runs over the current entry's hotspots.
            for (int i = 0; i < markers.size(); i++) {
                PictureSearchHotspot hotspot = markers.get(i);
                // Image pixel coordinates become angles around the image centre, and the marker
                // takes them as vertical then horizontal.
                int[] angles = toAngles((int) entry.getImageWidth(), (int) entry.getImageHeight(),
                        (int) hotspot.getX(), (int) hotspot.getY());

                HotspotMarker marker = new HotspotMarker(hotspot.getName(), angles[1], angles[0]);
                // Marker numbers shown to the user start at 1, while setIndex keeps the zero-based
                // position.
                marker.attach(context, R.layout.view_hotspot_interior_normal, i + 1);
                marker.setScale(1f);
                marker.setAlpha(1f);
                marker.setIndex(i);
                marker.setListener(this);

                // The marker's view goes into the panorama view and the marker into the scene;
                // hotspotMarkers keeps this load's markers for onHotspotSelected.
                panoramaView.a(marker.getView());
                scene.a(marker);
                hotspotMarkers.add(marker);
            }
        }
    }


    /**
     * Loads the panorama image of the current entry from the manual's files. The requested image size is
     * scaled up according to the device's memory class.
     */
    private void loadImage() {
        if (entry != null) {
            Manual manual = entry.getManual();
            if (manual != null) {
                String indexFile = manual.findIndexFilePath(context);

                if (!TextUtils.isEmpty(indexFile)) {
                    File f = new File(indexFile);
                    int imageScaleFactor = 1;
                    //devices with more memory get a larger image
                    DeviceUtils.MemoryClass memoryClass = DeviceUtils.getMemoryClass(context);
                    if (memoryClass == DeviceUtils.MemoryClass.HIGH) {
                        imageScaleFactor = 4;
                    } else if (memoryClass == DeviceUtils.MemoryClass.MID) {
                        imageScaleFactor = 2;
                    }
                    RequestCreator requestCreator = Picasso.get().load(f);
                    // The requested size is the base width and height times 1, 2 or 4; for example
                    // 1000 by 500 on a HIGH memory device requests 4000 by 2000. Both values stay
                    // zero unless setWidth and setHeight run before setEntry.
                    requestCreator.resize(width * imageScaleFactor, height * imageScaleFactor);
                    // Only the local cache or file is used and the network is never asked.
                    requestCreator.networkPolicy(NetworkPolicy.OFFLINE);
                    requestCreator.onlyScaleDown();
                    requestCreator.noFade();
                    requestCreator.noPlaceholder();
                    requestCreator.into(this.target);
                }
            }
        }
    }

    private void configureCamera() {
        g_2 camera = this.scene.c();;
        camera.a(-20f, 0f, 0f, false);
        camera.g(100f);
        camera.e(40f);

        applyFieldOfView(camera);

        // A saved orientation overrides the default position set above, keeping the stored pitch
        // and yaw and forcing roll to zero.
        if (this.initialPoint != null) {
            camera.a(this.initialPoint.a, this.initialPoint.b, 0f, false);
        }

        // A negative level, such as the -1 passed when there is no saved state, keeps the camera's
        // default level.
        if (this.initialLevel >= 0) {
            camera.a(this.initialLevel);
        }

        panoramaView.k(true);
    }

    private void resumeIfNeeded() {
        // Auto resume needs both the flag and a gyroscope; without a gyroscope the panorama stays
        // paused until resumePanorama is called.
        if (DeviceUtils.hasGyroscope(this.context) && this.autoResume) {
            this.panoramaView.j();
        }
    }

    /*
    This method is responsible for choosing appropriate FOV from the screen size and density, making sure as much info
    is displayed on the screen as possible.
     */
    private void applyFieldOfView(g_2 camera) {
        float maxLenth = Math.max((float) Resources.getSystem().getDisplayMetrics().widthPixels, (float) Resources.getSystem().getDisplayMetrics().heightPixels);
        float dpi = f.b.s0.c.b();
        float fov = compact ? 60 : 90;

        float level = fov;

        // The field of view shrinks as the longest screen side grows. Non-compact with a 1920 px
        // side gives 90 + 90 - 1920*90/2560 = 112.5; a 2560 px side gives 90.
        fov = fov + fov - maxLenth * level / 2560f;

        // Compact mode widens the view on very high and low densities; a non-compact screen below
        // 300 dpi is narrowed by 10 degrees.
        if (compact&&dpi>500) {

            fov+=10;


        } else if (compact&&dpi < 300) {
            fov += 20;

        } else if (compact&& dpi<400) {
            fov += 10;

        } else if (dpi < 300) {
            fov -= 10;

        }


        // The same value is passed to both camera setters.
        camera.k(fov);
        camera.b(fov);
    }


    /**
     * Sets the given entry and starts loading its panorama image.
     *
     * @param entry Entry to set.
     */
    public void setEntry(PictureSearchEntry entry) {
        this.entry = entry;

        if (this.entry != null) {

            loadImage();
        }
    }

    /**
     * Exactly one marker is selected when its label matches the selected hotspot's name; a null
     * selection clears every marker.
     */
    @Override
    public void onHotspotSelected(PictureSearchHotspot selectedHotspot) {
        for (HotspotMarker hotspot : this.hotspotMarkers) {
            hotspot.setSelected(selectedHotspot != null && selectedHotspot.getName().equals(hotspot.getLabel()));
        }
    }

    @Override
    public void onClick(String label) {
        PictureSearchHotspot hotspot = findHotspot(label);
        // The listener must be set before any marker is clicked, or this throws; the hotspot may
        // be null when no name matches.
        this.listener.onHotspotClicked(hotspot);
    }

    @Override
    public void onPress(String label) {
        PictureSearchHotspot hotspot = findHotspot(label);
        this.listener.onHotspotPressed(true, hotspot);
    }

    @Override
    public void onCancel(String label) {
        PictureSearchHotspot hotspot = findHotspot(label);
        this.listener.onHotspotPressed(false, hotspot);
    }


    public void release() {
        this.panoramaView.n();
    }


    /**
     * Returns pitch, yaw and roll of the camera view, so it can be recreated for the same location later.
     *
     * @return object that holds pitch, yaw and roll values.
     */
    public e_2 getCurrentPoint() {
        return this.scene.c().l();
    }


    /**
     * Returns the current level value of the panorama.
     *
     * @return integer that holds the current level value.
     */
    public int getCurrentAngle() {

        return this.scene.c().D();


    }


    public void resumePanorama() {
        this.panoramaView.j();
    }


    /**
     * Sets the base width of the requested panorama image.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Resets the current position of the camera.
     */
    public void resetCamera() {
        // The scene is final and always set in the constructor, so this check always passes.
        if (this.scene != null) {
            this.scene.c().a(-20f, 0f, 0f, false);
        }
    }

    /**
     * Order matters: the camera and markers are set up on the scene before it is handed to the
     * panorama view.
     */
    private void onBitmapLoaded(Bitmap bitmap) {
        this.scene.b(new s(bitmap, false));

        configureCamera();
        addHotspotMarkers();
        resumeIfNeeded();
        this.panoramaView.a(scene);//set scene
        this.panoramaView.a(new i0(){

            @Override
            public void a(b point, float pitch, float angle, float distance) {
                // Each projected point gets its angle mirrored against the view's y() value.
                point.a(pitch,panoramaView.y()-angle,distance);
            }
        });


    }


    /**
     * Sets the base height of the requested panorama image.
     */
    public void setHeight(int height) {
        this.height = height;
    }

    public void setHotspotListener(HotspotListener listener) {
        this.listener = listener;
    }


    /**
     * Describes compact mode; when in compact mode, different panorama attributes are set.
     *
     * @param compact true if is in compact mode, else false.
     */
    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    /**
     * Maps x across the width to -180..180 and y across the height to 90..-90, with the sign
     * flipped so up is positive. In a 2000 by 1000 image, point (1500, 250) gives horizontal 90
     * and vertical 45.
     */
    private int[] toAngles(int width, int height, int x, int y) {
        double centerX = width * .5;
        double centerY = height * .5;

        int horizontal = (int) (((x - (int) centerX) * 180) / centerX);
        int vertical = (int) (((y - (int) centerY) * 90) / centerY);

        return new int[]{horizontal, vertical * -1};
    }


    public interface HotspotListener {

        void onHotspotClicked(PictureSearchHotspot hotspot);

        void onHotspotPressed(boolean active, PictureSearchHotspot hotspot);
    }

    /**
     * A negative level skips restoring the zoom level; a null point skips restoring the
     * orientation.
     */
    InteriorPanoramaPresenter(Context context, t panoramaView, boolean autoResume, e_2 initialPoint, int initialLevel) {
        this(context, panoramaView, autoResume);
        this.initialPoint = initialPoint;
        this.initialLevel = initialLevel;
    }
}
