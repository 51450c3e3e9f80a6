package f.b.q0;

/**
 * Stand-in for the panorama viewer's camera point (see f.b.t): a is the pitch, b the yaw, c the
 * roll; a(pitch, yaw, roll) sets them.
 */
public class e_2 {

    public float a;
    public float b;
    public float c;

    public void a(float pitch, float yaw, float roll) {
        this.a = pitch;
        this.b = yaw;
        this.c = roll;
    }
}
