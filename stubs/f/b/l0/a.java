package f.b.l0;

import android.view.View;

/**
 * Stand-in for the panorama viewer's hotspot (see f.b.t): made with a tag and its pitch (x) and
 * yaw (y) in degrees, it carries a view (a(view), H0()/getView()); a(x, y, scale) is called with
 * its place on the screen, and by default centres the view there.
 */
public class a {

    public final long tag;
    public final float x;
    public final float y;
    private View view;
    private float scale = 1f;
    private float alpha = 1f;
    private int index;

    public a(long tag, float x, float y) {
        this.tag = tag;
        this.x = x;
        this.y = y;
    }

    public void a(View view) {
        this.view = view;
    }

    public View H0() {
        return view;
    }

    public View getView() {
        return view;
    }

    public void a(float x, float y, float scale) {
        view.setX(x - view.getWidth() / 2f);
        view.setY(y - view.getHeight() / 2f);
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
