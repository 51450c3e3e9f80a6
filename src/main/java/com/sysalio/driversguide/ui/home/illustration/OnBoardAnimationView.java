/*
 * Shows a swipe hint over the image: a hand moves up, right, left, back to centre and down, and
 * then arrows on each side fade in. The child views are inflated and hidden once at construction.
 * playAnimation makes the container visible and starts all three animations together, timing their
 * parts with start offsets.
 */
package com.sysalio.driversguide.ui.home.illustration;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.sysalio.driversguide.china.R;

/**
 * View to show the swipe onboarding animation for the image view.
 */
public class OnBoardAnimationView extends RelativeLayout {
    
    private View handView;
    private View leftArrowView;
    private View rightArrowView;
    
    public OnBoardAnimationView(Context context) {
        super(context);
        initViews(context);
    }
    
    public OnBoardAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public OnBoardAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }
    
    private void initViews(Context context) {
        // Inflates the layout straight into this view, so the three children are found on it. They
        // start invisible so nothing shows before playAnimation.
        RelativeLayout.inflate(context, R.layout.view_onboarding_animation, this);
        handView = this.findViewById(R.id.on_board_hand);
        leftArrowView = this.findViewById(R.id.on_board_left_arrow);
        rightArrowView = this.findViewById(R.id.on_board_right_arrow);
        handView.setVisibility(INVISIBLE);
        leftArrowView.setVisibility(INVISIBLE);
        rightArrowView.setVisibility(INVISIBLE);
    }
    
    public void playAnimation() {
        setVisibility(VISIBLE);
    
        Context context = this.getContext();

        // Hand animation in several parts
        Animation slideUpFade = AnimationUtils.loadAnimation(context, R.anim.onboard_slide_up_fade);

        Animation slideRight = AnimationUtils.loadAnimation(context, R.anim.onboard_slide_right);
        // Start offsets are in milliseconds from the start of the set: the up-fade at 0, right at
        // 1000, left at 2000, centre at 3750 and down at 5000, so the hand moves through the steps
        // one after another.
        slideRight.setStartOffset(1000);

        Animation slideLeft = AnimationUtils.loadAnimation(context, R.anim.onboard_slide_left);
        slideLeft.setStartOffset(2000);

        Animation slideCenter = AnimationUtils.loadAnimation(context, R.anim.onboard_slide_center);
        slideCenter.setStartOffset(3750);

        Animation slideDown = AnimationUtils.loadAnimation(context, R.anim.onboard_slide_down);
        slideDown.setStartOffset(5000);
    
        // Left arrow fade-in animation
        Animation fadeInLeft = AnimationUtils.loadAnimation(context, R.anim.onboard_fade_in_left);
        // The arrows start fading in at 5000 ms, the same moment the hand begins sliding down.
        fadeInLeft.setStartOffset(5000);

        // Right arrow fade-in animation
        Animation fadeInRight = AnimationUtils.loadAnimation(context, R.anim.onboard_fade_in_right);
        fadeInRight.setStartOffset(5000);
    
        // Set up a group with the hand animations
        AnimationSet animationSet = new AnimationSet(true);
        // AnimationSet(true) makes every part share the set's interpolator, and the parts run on
        // one timeline separated only by their offsets.
        animationSet.addAnimation(slideUpFade);
        animationSet.addAnimation(slideRight);
        animationSet.addAnimation(slideLeft);
        animationSet.addAnimation(slideCenter);
        animationSet.addAnimation(slideDown);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The hand is revealed only when its animation set starts, so it stays hidden
                // until the motion begins.
                handView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            
            }
        });

        handView.startAnimation(animationSet);
        // The arrows become visible here, right before their fades start, while the hand waits for
        // its animation start callback.
        leftArrowView.setVisibility(VISIBLE);
        rightArrowView.setVisibility(VISIBLE);
        leftArrowView.startAnimation(fadeInLeft);
        rightArrowView.startAnimation(fadeInRight);
    }
}
