package f.b;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the panorama viewer's scene (see t): b(image) sets the image, a(hotspot) adds a
 * hotspot, g(index) returns one, c() is the camera.
 */
public class f0 {

    final List<f.b.l0.a> hotspots = new ArrayList<>();
    private final g_2 camera = new g_2();
    s image;

    public void a(f.b.l0.a hotspot) {
        hotspots.add(hotspot);
    }

    public void b(s image) {
        this.image = image;
    }

    public g_2 c() {
        return camera;
    }

    public f.b.l0.a g(int index) {
        return hotspots.get(index);
    }
}
