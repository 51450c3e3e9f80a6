package f.b;

import f.b.l0.b;

/** Stand-in for the panorama viewer's projection listener (see t); the stand-in never calls it. */
public interface i0 {
    void a(b point, float pitch, float angle, float distance);
}
