package f.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the panorama viewer the app uses under shrunk names (f.b.*: not served here, its
 * real API is unknown, so only the names the code calls are kept). t is the viewer: a(container)
 * puts into the container a view that draws the part of the scene's equirectangular image the
 * camera looks at, a(view) adds a hotspot's view over it, and each redraw places every hotspot of
 * the scene through its a(x, y, scale) (scale 0 inside the picture, 1 outside). b(event) turns the
 * camera by dragging; taps reach the hotspot views themselves, which report them to the app.
 * Gyroscope, zoom gestures, the projection listener and the on/off options are kept, not served.
 */
public class t {

    private final View canvasView;
    private final List<View> pending = new ArrayList<>();
    private ViewGroup container;
    private f0 scene;
    private i0 projectionListener;
    private float lastX;
    private float lastY;

    public t(Context context) {
        canvasView = new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawScene(canvas, getWidth(), getHeight());
            }
        };
    }

    /** Attaches the viewer to its container. */
    public void a(ViewGroup container) {
        this.container = container;
        if (canvasView.getParent() == null) {
            container.addView(canvasView, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        for (View view : pending) {
            a(view);
        }
        pending.clear();
    }

    /** Adds a hotspot's view over the panorama. */
    public void a(View hotspotView) {
        if (container == null) {
            pending.add(hotspotView);
            return;
        }
        if (hotspotView.getParent() == null) {
            container.addView(hotspotView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        canvasView.invalidate();
    }

    /** Shows the given scene. */
    public void a(f0 scene) {
        this.scene = scene;
        canvasView.invalidate();
    }

    public void a(i0 listener) {
        this.projectionListener = listener;
    }

    /** Drags turn the camera; returns whether the event was used. */
    public boolean b(MotionEvent event) {
        if (scene == null || canvasView.getWidth() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            g_2 camera = scene.c();
            float fov = camera.fov();
            camera.turn((event.getY() - lastY) / canvasView.getHeight() * fov * canvasView.getHeight() / canvasView.getWidth(),
                    -(event.getX() - lastX) / canvasView.getWidth() * fov);
            canvasView.invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    public float y() {
        return 0f;
    }

    public void c(boolean enabled) {
    }

    public void i(boolean enabled) {
    }

    public void k(boolean enabled) {
        canvasView.invalidate();
    }

    public void F() {
        canvasView.invalidate();
    }

    public void j() {
    }

    public void H() {
    }

    public void I() {
        canvasView.invalidate();
    }

    public void n() {
    }

    public void G() {
        scene = null;
        if (container != null) {
            container.removeView(canvasView);
        }
    }

    private void drawScene(Canvas canvas, int width, int height) {
        if (scene == null || width == 0 || height == 0) {
            return;
        }
        g_2 camera = scene.c();
        float hfov = camera.fov();
        float vfov = hfov * height / width;
        Bitmap bitmap = scene.image == null ? null : scene.image.bitmap;
        if (bitmap != null) {
            // Equirectangular: the image's width spans 360 degrees of yaw, its height 180 of pitch.
            float scale = width / (hfov / 360f * bitmap.getWidth());
            float left = width / 2f - ((camera.yaw + 180f) / 360f * bitmap.getWidth()) * scale;
            float top = height / 2f - ((90f - camera.pitch) / 180f * bitmap.getHeight()) * scale;
            canvas.save();
            canvas.translate(left, top);
            canvas.scale(scale, scale);
            for (int turn = -1; turn <= 1; turn++) {
                canvas.drawBitmap(bitmap, turn * bitmap.getWidth(), 0, null);
            }
            canvas.restore();
        }
        for (f.b.l0.a hotspot : scene.hotspots) {
            float yaw = ((hotspot.y - camera.yaw) % 360f + 540f) % 360f - 180f;
            float pitch = hotspot.x - camera.pitch;
            boolean inside = Math.abs(yaw) <= hfov / 2 && Math.abs(pitch) <= vfov / 2;
            hotspot.a(width / 2f + yaw / hfov * width, height / 2f - pitch / vfov * height, inside ? 0f : 1f);
        }
    }
}
