package f.b.l0;

/** Stand-in for the panorama viewer's point (see f.b.t): a(pitch, yaw, distance) sets it. */
public class b {

    public float pitch;
    public float yaw;
    public float distance;

    public void a(float pitch, float yaw, float distance) {
        this.pitch = pitch;
        this.yaw = yaw;
        this.distance = distance;
    }
}
