package com.sysalio.driversguide.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.databinding.BindingAdapter;

import androidx.core.content.ContextCompat;

/**
 * View-related data binding related adapters.
 */

public class ViewBindingAdapters {

    /**
     * Set view bottom margin in pixels ({@link ViewGroup.MarginLayoutParams#bottomMargin}),
     * to be used as a databinding binding adapter usable in xml.
     *
     * @param view         The view to change.
     * @param bottomMargin The bottom margin, in pixels.
     */
    @BindingAdapter("android:layout_marginBottom")
    public static void setBottomMargin(final View view, int bottomMargin) {
        // Throws ClassCastException if the parent's layout params carry no margins, and
        // NullPointerException if the view has no layout params yet.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view
                .getLayoutParams();
        layoutParams.bottomMargin = bottomMargin;
        // Reassigning the params makes the parent lay the view out again with the new margin.
        view.setLayoutParams(layoutParams);
    }

    private static void limitWidth(View view, int maxWidth) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Only ever shrinks the view: a view already narrower than maxWidth keeps its measured
        // width.
        layoutParams.width = Math.min(view.getMeasuredWidth(), maxWidth);
        view.setLayoutParams(layoutParams);
        view.requestLayout();
    }

    /**
     * Set view left margin as percentage of the free horizontal space left in the parent view.
     * If the view is not laid out yet, the margin is applied after the next layout pass.
     *
     * @param view    The view to anchor at left.
     * @param percent The percentage of the layout space to set as margin.
     */
    @BindingAdapter("layout_marginLeftPercent")
    public static void setLeftMarginPercent(View view, final float percent) {
        if (view.isLaidOut()) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // The percent is a fraction of the free space, not of the parent width. With a parent
            // 1000 px wide, a view 200 px wide and percent 0.5, the margin is 400 px.
            layoutParams.leftMargin = (int) (percent * (((View) view.getParent()).getWidth() - view.getWidth()));
            view.setLayoutParams(layoutParams);
        } else {
            // Before layout both widths read 0, so the computation is deferred until the first
            // global layout.
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    setLeftMarginPercent(view, percent);
                    // The listener removes itself so the margin is set once rather than on every
                    // later layout pass.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * Limits the width of the view to the given maximum after the next layout pass, through a
     * constraint if the parent is a ConstraintLayout, or through its layout params otherwise.
     *
     * @param view     The view to limit max width
     * @param maxWidth The max width, in pixels.
     */
    @BindingAdapter("maxWidth")
    public static void setMaxWidth(View view, float maxWidth) {

        // Rounds to the nearest pixel. For example, 299.6 becomes 300.
        final int maxWidthPixels = Math.round(maxWidth);

        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so that the layout request made below does not
                // trigger it again.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent instanceof ConstraintLayout) {
                    applyMaxWidthConstraint((ConstraintLayout) parent, view, maxWidthPixels);
                } else {
                    limitWidth(view, maxWidthPixels);
                }
            }
        });
    }

    private static void applyMaxWidthConstraint(ConstraintLayout parent, View view, int maxWidth) {
        // The set is cloned from the parent so that the constraints of the other children are kept
        // when it is applied again.
        ConstraintSet set = new ConstraintSet();
        set.clone(parent);
        // As in limitWidth, the view's measured width is capped at maxWidth, never widened.
        set.constrainWidth(view.getId(), Math.min(view.getMeasuredWidth(), maxWidth));
        parent.setConstraintSet(set);
        parent.requestLayout();
    }

    /**
     * Set background color of layout from resources.
     *
     * @param view            The layout to set the background color.
     * @param colorResourceId The color resource id.
     */
    @BindingAdapter("android:background")
    public static void setBackgroundColorRes(RelativeLayout view, int colorResourceId) {
        // The int is read as a color resource id, not as a color value, so a literal color passed
        // here would be misread.
        view.setBackgroundColor(ContextCompat.getColor(view.getContext(), colorResourceId));
    }
}
