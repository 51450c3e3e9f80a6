package f.b;

import f.b.q0.e_2;

/**
 * Stand-in for the panorama viewer's camera (see t): a(pitch, yaw, roll, animated) looks at a
 * point, k(fov) and b(fov) set the field of view, a(level)/D() keep the zoom level, l() returns the
 * current point; g and e (limits) are kept.
 */
public class g_2 {

    float pitch;
    float yaw;
    private float roll;
    private float fov = 90f;
    private int level;

    public void a(float pitch, float yaw, float roll, boolean animated) {
        this.pitch = pitch;
        this.yaw = yaw;
        this.roll = roll;
    }

    public void a(int level) {
        this.level = level;
    }

    public int D() {
        return level;
    }

    public e_2 l() {
        e_2 point = new e_2();
        point.a(pitch, yaw, roll);
        return point;
    }

    public void k(float fov) {
        this.fov = fov;
    }

    public void b(float fov) {
        this.fov = fov;
    }

    public void g(float limit) {
    }

    public void e(float limit) {
    }

    float fov() {
        return fov;
    }

    void turn(float pitchBy, float yawBy) {
        pitch = Math.max(-90f, Math.min(90f, pitch + pitchBy));
        yaw += yawBy;
    }
}
