/*
 * Shows a vehicle exterior as a ring of frame images that the user drags through, with a hotspot
 * drawn on certain frames. The images are decoded off the main thread, and each frame is shown by
 * posting a bitmap swap. currentPosition is a counter from 0 to 65000, and its remainder modulo 35
 * picks the frame. A drag sets that counter from positionAtTouch plus a pixel offset. After
 * release, a delayed runnable calls animateToHotspot, and scheduleMove then steps frameIndex one
 * frame per RxJava interval tick until it reaches the target. The first complete load plays a
 * scripted intro before touches are accepted, and rotationListener and viewChangeListener are
 * called without null checks, so both must be set first.
 */
package com.sysalio.driversguide.ui.home.illustration.smartview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.sysalio.driversguide.Brands;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.model.data.Brand;
import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.model.data.PictureSearchHotspot;
import com.sysalio.driversguide.ui.home.illustration.FrameGeometry;
import com.sysalio.driversguide.ui.home.illustration.HotspotBaseImageView;
import com.sysalio.driversguide.util.BitmapUtils;
import com.sysalio.driversguide.util.DeviceUtils;

import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Exterior360HotspotImageView extends HotspotBaseImageView {

    /**
     * In moveFrame, RIGHT decrements the frame index and LEFT increments it, each wrapping around
     * the ring.
     */
    public enum Direction {
        LEFT,
        RIGHT
    }

    /**
     * Holds one bitmap per decoded frame, in the order of angles, and stays empty until
     * ImageLoadTask delivers them. The bitmaps are recycled on detach and on reload.
     */
    @NonNull
    private final List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Holds the frame angles; a position in this list is the frame index used by bitmaps,
     * showFrame and frameIndex.
     */
    @NonNull
    private final List<Integer> angles = FrameGeometry.getAnglesFor(FrameGeometry.FrameCount.THIRTY_SIX);
    /**
     * While true, onTouchEvent ignores touches and the hotspot stays hidden.
     */
    private boolean interiorVisible;

    public interface ExteriorViewChangeListener {
        void onPositionChanged(int frameIndex);
    }

    private ExteriorViewChangeListener viewChangeListener;

    /**
     * Paths of the vehicle images, keyed by angle
     */
    private SparseArray<String> vehicleImagePaths;

    private ImageLoadTask imageLoadTask;
    private Runnable frameRunnable;

    /**
     * Holds the frame currently shown during a scheduled move; moveFrame steps it toward the
     * target index.
     */
    private int frameIndex;
    private boolean landscape;
    private io.reactivex.disposables.Disposable moveSubscription;

    /**
     * Holds the last angle shown by a drag, so listeners and redraws fire only when the frame
     * actually changes.
     */
    private int lastAngle = -1;
    private Manual manual;

    private int touchStartX;
    private final Point touchPoint2 = new Point();
    /**
     * Holds the value of currentPosition when a drag or move starts; drag offsets are added to it.
     */
    private int positionAtTouch;

    /**
     * Holds the angle chosen by the short-delay branch of animateToHotspot; computeCenter reads it
     * while useSavedFrame is true.
     */
    private int savedFrame;

    /**
     * Used to reset the view after user stops touching
     */
    private Runnable resetRunnable;

    /**
     * Used for the intro animation
     */
    private io.reactivex.disposables.Disposable introSubscription;

    /**
     * Holds one intro step; the angle field is used as the delay in milliseconds before the step
     * runs, not as a rotation angle.
     */
    static class IntroStep {

        enum IntroAction {
            UP, WAIT, RIGHT, LEFT, CENTER, DOWN, DONE
        }

        int angle;
        IntroAction action;

        IntroStep(int angle, IntroAction action) {
            this.angle = angle;
            this.action = action;
        }

        IntroAction getAction() {
            return action;
        }

        int getAngle() {
            return angle;
        }
    }

    /**
     * Touches are ignored until this is true; it is set when the intro finishes or the orientation
     * changes.
     */
    private boolean introShown;

    public interface OnBoardingListener {
        void onIntroStarted();

        void onIntroFinished();
    }

    private OnBoardingListener onBoardingListener;

    /**
     * Set by resumeRotation and cleared when a move finishes.
     */
    private boolean useSavedFrame;
    /**
     * True from the first move tick until the target frame is reached; it blocks touch handling
     * meanwhile.
     */
    private boolean animating;
    /**
     * Counts ACTION_MOVE events since ACTION_DOWN; fewer than 10 counts as a tap.
     */
    private int moveCount;
    private int currentPosition;
    /**
     * Net frame steps taken during the current move; it is added to currentPosition when the move
     * ends.
     */
    private int frameDelta;

    private RotationListener rotationListener;

    public interface RotationListener {

        void onRotationStarted();

        void onFrameChanged(int frameAngle, int position);

        void onRotationStopped();
    }

    public Exterior360HotspotImageView(final Context context) {
        this(context, null);
    }

    public Exterior360HotspotImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Exterior360HotspotImageView(
            final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Hotspots stay hidden until the intro has been shown or a move settles.
        setHotspotsHidden(true);
    }

    @Override
    protected void computeCenter(final PictureSearchHotspot picturSearchHotspot) {

        // Leaves hotspotCenter unchanged unless the angle list has exactly 36 frames.
        if (angles.size() != FrameGeometry.FrameCount.THIRTY_SIX.frameCount) {
            return;
        }
        // Snaps the shown frame to the index of the nearer hotspot frame. With useSavedFrame set,
        // the saved angle is snapped instead, and the next line turns the index back into an
        // angle.
        int frameAngle = indexForAngle(angles.get(currentPosition % 35));
        if (useSavedFrame) {
            frameAngle = indexForAngle(savedFrame);
        }
        frameAngle = angles.get(frameAngle);

        FrameGeometry.ImageSize s = FrameGeometry.getImageSize(frameAngle, manual);
        final float imageWidth = s.getWidth();
        final float imageHeight = s.getHeight();
        // Hotspot coordinates are in image pixels, so both they and the frame offset are scaled by
        // view size over image size. For example, an image 1000 wide in a 500-wide view gives a
        // scale of 0.5, and x=200 with frameX=100 gives 100+50+hotspotRadius.
        final float scaleFactorWidth = (float) getWidth() / imageWidth;
        final float scaleFactorHeight = (float) getHeight() / imageHeight;
        Point framePoint = FrameGeometry.getFrameSize(frameAngle, manual);
        int frameX = framePoint.x;
        int frameY = framePoint.y;

        final float centerX =
                picturSearchHotspot.getX() * scaleFactorWidth + (scaleFactorWidth * frameX)
                        + hotspotRadius;

        final float centerY =
                picturSearchHotspot.getY() * scaleFactorHeight + (scaleFactorHeight * frameY)
                        + hotspotRadius;

        hotspotCenter.x = (int) centerX;
        hotspotCenter.y = (int) centerY;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposes the move and intro streams before recycling, so no further ticks request frames
        // from the recycled bitmaps.
        cancelAnimations();
        for (Bitmap bitmap : bitmaps) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        if (imageLoadTask != null && !imageLoadTask.isCancelled()) {
            imageLoadTask.cancel(true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        double parentH = getMeasuredWidth();
        double parentV = getMeasuredHeight();
        // The aspect ratio comes from the image size of the edge frame; the other frames are
        // assumed to share it.
        int frameAngle = FrameGeometry.getEdgeFrameIndex(manual);
        FrameGeometry.ImageSize s = FrameGeometry.getImageSize(frameAngle, manual);
        double imgRatio = (double) s.getWidth() / (double) s.getHeight();
        double containerRatio = parentH / parentV;

        // On phones in landscape, the view fills the width and its height follows the image ratio.
        // For the MINI brand, wide containers shrink this: a 2000x1000 container has a ratio of
        // 2.0, which is above 1.95, so the size is scaled by 0.7.
        if (landscape && !DeviceUtils.isTablet(getContext())) {
            double resultV = (int) (parentH / imgRatio);
            double resultH = parentH;
            // force the image to be at least as high as the available space. Then fix the view
            // position in the container relative layout
            if (containerRatio > 1.95 && Brands.defaultBrand == Brand.MINI) {
                resultH *= 0.7f;
                resultV *= 0.7f;
            } else if (containerRatio > 16.0 / 9.0 && Brands.defaultBrand == Brand.MINI)
            {
                resultH *= 0.8f;
                resultV *= 0.8f;
            }
            setMeasuredDimension((int) resultH, (int) resultV);

            // If the image is taller than the container, the parent is pulled up by a negative top
            // margin equal to the buttons size, and a new layout is requested.
            if (resultV > parentV) {
                final ViewParent parent = getParent();
                if (parent instanceof RelativeLayout) {
                    ((ViewGroup.MarginLayoutParams) ((RelativeLayout) parent).getLayoutParams())
                            .topMargin = -getResources().getDimensionPixelSize(R.dimen.smart_view_buttons_size);
                    requestLayout();
                }
            }
        } else {
            double resultV = parentV;
            double resultH = parentH;
            // Otherwise the image is fitted inside the container. For example, an image ratio of
            // 1.5 in a 1000x1000 container makes the width 1000 and the height 666.
            if (imgRatio < containerRatio) {
                resultH = (int) (imgRatio * resultV);
            } else {
                resultV = (int) (resultH / imgRatio);
            }
            setMeasuredDimension((int) resultH, (int) resultV);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Touches are consumed only when no move is animating, the intro is done and the interior
        // is hidden; otherwise false is returned so the event is not consumed here.
        if (!animating && introShown && !interiorVisible) {
            touchPoint2.x = (int) event.getX();
            touchPoint2.y = (int) event.getY();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                moveCount = 0;
                touchStartX = touchPoint2.x;
                beginPress();
                positionAtTouch = currentPosition;
                // A new press cancels any pending snap back to a hotspot.
                cancelResetCallback();
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                clearPressed();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                moveCount++;
                updateFromTouch();
            }
            // The base class handling runs for every action, after the drag bookkeeping above.
            handleTouch(event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                clearPressed();
                // A release after fewer than 10 move events counts as a tap on the hotspot.
                if (moveCount < 10) {
                    notifyHotspotClick();
                }
                // 1.5 s after release, the view rotates to the nearest hotspot frame unless
                // another press cancels it first.
                resetRunnable = () -> animateToHotspot(false);
                postDelayed(resetRunnable, 1500);
            }
            return true;
        }
        return false;
    }

    public void setHasShownIntroAnimation(boolean hasShownIntro) {
        introShown = hasShownIntro;
        // Hotspots become visible only once the intro counts as shown.
        setHotspotsHidden(!introShown);
    }

    public void setExteriorViewChangeListener(final ExteriorViewChangeListener listener) {
        viewChangeListener = listener;
    }

    public void setVehicleImages(final SparseArray<String> vehicleImages) {
        vehicleImagePaths = vehicleImages;
        // Loading runs asynchronously, and frames appear only after it finishes.
        loadVehicleImages();
        invalidate();
    }

    public void setInteriorVisible(boolean interiorVisible) {
        // Hotspot visibility is toggled only when the value actually changes.
        if (this.interiorVisible != interiorVisible) {
            setHotspotsHidden(interiorVisible);
        }
        this.interiorVisible = interiorVisible;
    }

    public void setIsLandscape(final boolean isLandscape) {

        // An orientation change aborts any intro or move and treats the intro as finished, so
        // hotspots become visible and touches are accepted.
        if (landscape != isLandscape) {
            cancelAnimations();
            introShown = true;
            if (onBoardingListener != null) {
                onBoardingListener.onIntroFinished();
            }
            setHotspotsHidden(false);
            invalidate();
        }

        landscape = isLandscape;
        // Redisplays the current frame after the orientation change; the indexOf lookup gives back
        // currentPosition % 35.
        int frameAngle = angles.get(currentPosition % 35);
        showFrame(angles.indexOf(frameAngle));
        invalidate();
    }

    public void setCurrentPosition(final int position) {
        // Negative positions are ignored, and the previous position is kept.
        if (position < 0) {
            return;
        }
        currentPosition = position;
        invalidate();
    }

    public void setManual(final Manual manual) {
        this.manual = manual;
        // 32515 equals 35 × 929, so currentPosition % 35 gives back the start angle's index, and a
        // drag can move up to about 32500 positions either way before being clamped.
        int startAngle = FrameGeometry.getEdgeFrameIndex(manual);
        // start near the middle of the 0..65000 position range
        currentPosition = angles.indexOf(startAngle) + 32515;
        positionAtTouch = currentPosition;
    }

    /**
     * Returns the index of the edge frame or the middle frame, whichever angle is closer, with
     * ties going to the edge. Angles more than 270 above the edge angle count as near the edge,
     * which handles the wrap. For example, with edge 0 and middle 180, angle 100 goes to the
     * middle (100 vs 80) and angle 300 goes to the edge.
     */
    private int indexForAngle(final int frameAngle) {
        int centerAngle = FrameGeometry.getEdgeFrameIndex(manual);
        int rearAngle = FrameGeometry.getMiddleFrameIndex(manual);
        final int centerFrameIndex = angles.indexOf(centerAngle);
        final int rearFrameIndex = angles.indexOf(rearAngle);
        boolean centerIsCloser;
        if (frameAngle > centerAngle + 270) {
            centerIsCloser = true;
        } else {
            final int frameDistanceCenter = Math.abs(frameAngle - centerAngle);
            final int frameDistanceRear = Math.abs(frameAngle - rearAngle);
            centerIsCloser = frameDistanceCenter <= frameDistanceRear;
        }
        return centerIsCloser ? centerFrameIndex : rearFrameIndex;
    }

    /**
     * With shortDelay, the view turns to the other hotspot frame. It flips between edge and
     * middle, or picks the edge when strictly between the two angles and the middle otherwise,
     * always moving RIGHT at 25 ms per frame. Without shortDelay, it targets the nearest hotspot
     * at 40 ms per frame, and moveFrame chooses the direction.
     */
    private void animateToHotspot(boolean shortDelay) {
        int frameAngle = angles.get(currentPosition % 35);

        int centerAngle = FrameGeometry.getEdgeFrameIndex(manual);
        int rearAngle = FrameGeometry.getMiddleFrameIndex(manual);

        final int centerFrameIndex = angles.indexOf(centerAngle);
        final int rearFrameIndex = angles.indexOf(rearAngle);
        Direction direction = null;
        int targetIndex;

        if (shortDelay) {
            if (frameAngle == rearAngle || frameAngle == centerAngle) {
                targetIndex = frameAngle == rearAngle ? centerFrameIndex : rearFrameIndex;
                frameAngle = frameAngle == rearAngle ? centerAngle : rearAngle;
            } else {
                targetIndex = (frameAngle < rearAngle && frameAngle > centerAngle) ?
                        centerFrameIndex : rearFrameIndex;
                frameAngle = (frameAngle < rearAngle && frameAngle > centerAngle) ?
                        centerAngle : rearAngle;
            }
            savedFrame = frameAngle;
            direction = Direction.RIGHT;
            cancelResetCallback();
        } else {
            targetIndex = indexForAngle(frameAngle);
            frameAngle = targetIndex == rearFrameIndex ? rearAngle : centerAngle;
        }
        // The listener receives the target angle before the move starts.
        viewChangeListener.onPositionChanged(frameAngle);
        scheduleMove(currentPosition, targetIndex, shortDelay ? 25 : 40, direction);
    }

    private void cancelAnimations() {

        if (introSubscription != null && !introSubscription.isDisposed()) {
            introSubscription.dispose();
        }
        if (moveSubscription != null && !moveSubscription.isDisposed()) {
            moveSubscription.dispose();
        }
    }

    /**
     * Chooses the turn direction from the current frameIndex to the target. Moves to the edge from
     * past the middle, or to the middle from before the edge, are forced one way; otherwise LEFT
     * (incrementing) is chosen when the current index is below the target.
     */
    @NonNull
    private Direction getScrollDirection(int index) {
        // Get the direction to scroll to target index
        int angle = FrameGeometry.getEdgeFrameIndex(manual);
        int rearAngle = FrameGeometry.getMiddleFrameIndex(manual);

        final int centerFrameIndex = angles.indexOf(angle);
        final int rearFrameIndex = angles.indexOf(rearAngle);

        if (centerFrameIndex == index && frameIndex > rearFrameIndex) {
            return Direction.LEFT;
        } else if (rearFrameIndex == index && frameIndex < centerFrameIndex) {
            return Direction.RIGHT;
        } else {
            return frameIndex < index ? Direction.LEFT : Direction.RIGHT;
        }
    }

    private void scheduleMove(final int currentIndex, final int targetIndex, final int duration,
            final Direction direction) {
        // Resets the step state, so frameDelta counts only this move, and a later drag starts from
        // the position at move time.
        frameIndex = currentIndex % 35;
        frameDelta = 0;
        positionAtTouch = currentPosition;

        rotationListener.onRotationStarted();
        // The interval emits its first tick immediately, and each tick on the main thread advances
        // one frame; moveFrame disposes the subscription once the target is reached.
        moveSubscription =
                io.reactivex.Observable.interval(0, duration, TimeUnit.MILLISECONDS)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe((Long t) -> moveFrame(targetIndex, direction),
                                throwable -> timber.log.Timber.e(throwable));
    }

    private void moveFrame(final int targetIndex, Direction alternativeDirection) {

        animating = true;
        if (frameIndex != targetIndex) {

            if (alternativeDirection == null) {
                alternativeDirection = getScrollDirection(targetIndex);
            }

            // Move toward the next index
            if (alternativeDirection == Direction.RIGHT) {
                // move right
                frameIndex -= 1;
                frameDelta--;
                // A step that wraps from 0 to the last index leaves frameDelta unchanged, because
                // the decrement is undone here.
                if (frameIndex < 0) {
                    frameIndex = angles.size() - 1;
                    frameDelta++;
                }
            } else if (alternativeDirection == Direction.LEFT) {
                // move left
                frameIndex += 1;
                frameDelta++;
                if (frameIndex >= angles.size()) {
                    frameIndex = 0;
                    frameDelta--;
                }
            }
            showFrame(frameIndex);
        } else {
            // Applies the net step count to the counter; for example, three RIGHT steps from index
            // 3 to 0 reduce currentPosition by 3.
            currentPosition += frameDelta;
            animating = false;
            if (introShown) {
                setHotspotsHidden(false);
                rotationListener.onFrameChanged(angles.get(currentPosition % 35), currentPosition);
                invalidate();
            }
            rotationListener.onRotationStopped();
            if (moveSubscription != null && !moveSubscription.isDisposed()) {
                moveSubscription.dispose();
            }
            // From now on, computeCenter uses currentPosition again instead of savedFrame.
            useSavedFrame = false;
        }
    }

    public void resumeRotation(boolean rotate) {
        // Ignored while a move is animating; otherwise the hotspot is hidden until the move to the
        // other hotspot frame ends.
        if (rotate && !animating) {
            setHotspotsHidden(true);
            useSavedFrame = true;
            animateToHotspot(true);
        }
    }

    private void showFrame(final int index) {
        // Removes any frame swap still pending, so only the most recently requested frame is
        // drawn. If no bitmaps are loaded yet, the posted swap does nothing.
        if (frameRunnable != null) {
            removeCallbacks(frameRunnable);
        }
        frameRunnable =
                () -> {
                    if (!bitmaps.isEmpty()) {
                        final int frameAngle = angles.get(index);
                        setImageBitmap(bitmaps.get(index));
                        // A hotspot exists only on frames that FrameGeometry reports as edge
                        // frames.
                        setHasHotspot(FrameGeometry.isEdgeFrame(frameAngle, manual));
                    }
                };
        post(frameRunnable);
    }

    private void startIntro() {
        // concatMap runs the steps in order, each delayed by its own value, so DONE arrives about
        // 5600 ms after the start: 750+350+750+250+1500+250+750+250+750.
        IntroStep[] steps =
                new IntroStep[]{
                        new IntroStep(0, IntroStep.IntroAction.UP),
                        new IntroStep(750, IntroStep.IntroAction.WAIT),
                        new IntroStep(350, IntroStep.IntroAction.RIGHT),
                        new IntroStep(750, IntroStep.IntroAction.WAIT),
                        new IntroStep(250, IntroStep.IntroAction.LEFT),
                        new IntroStep(1500, IntroStep.IntroAction.WAIT),
                        new IntroStep(250, IntroStep.IntroAction.CENTER),
                        new IntroStep(750, IntroStep.IntroAction.WAIT),
                        new IntroStep(250, IntroStep.IntroAction.DOWN),
                        new IntroStep(750, IntroStep.IntroAction.WAIT),
                        new IntroStep(0, IntroStep.IntroAction.DONE)
                };

        introSubscription =
                io.reactivex.Observable.fromArray(steps)
                        .concatMap((io.reactivex.functions.Function<IntroStep, ObservableSource<IntroStep>>) step ->
                                io.reactivex.Observable.just(step).delay(step.getAngle(), TimeUnit.MILLISECONDS))
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.newThread())
                        .subscribe(
                                step -> runIntroStep(step),
                                throwable -> timber.log.Timber.e(throwable));
    }

    /**
     * Handles one step of the intro animation
     */
    private void runIntroStep(@NonNull final IntroStep step) {
        // UP, WAIT and DOWN take no action; only RIGHT, LEFT and CENTER start moves, at 40, 65 and
        // 85 ms per frame.
        switch (step.getAction()) {

            case UP:
            case WAIT:
                break;
            case RIGHT:
                int startAngle = FrameGeometry.getRightAngle();
                final int rightFrameIndex = angles.indexOf(startAngle);
                scheduleMove(currentPosition, rightFrameIndex, 40, Direction.RIGHT);
                break;

            case LEFT:
                startAngle = FrameGeometry.getLeftAngle();
                final int leftIndex = angles.indexOf(startAngle);
                scheduleMove(currentPosition, leftIndex, 65, Direction.LEFT);
                break;

            case CENTER:
                startAngle = FrameGeometry.getEdgeFrameIndex(manual);
                final int centerIndex = angles.indexOf(startAngle);
                scheduleMove(currentPosition, centerIndex, 85, Direction.RIGHT);
                break;

            case DONE:
                // Finishing marks the intro as shown and notifies the listener, which must be set.
                // It then shows hotspots and disposes the intro stream and any move still running.
                introShown = true;
                onBoardingListener.onIntroFinished();
                setHotspotsHidden(false);
                cancelAnimations();
                invalidate();
                break;

            default:
                break;
        }
    }

    private void loadVehicleImages() {
        // Existing bitmaps are recycled and cleared first, so if vehicleImagePaths lacks exactly
        // 36 entries, the view is left with no frames.
        for (final Bitmap bmp : bitmaps) {
            bmp.recycle();
        }
        bitmaps.clear();
        List<Integer> angles = FrameGeometry.getAnglesFor(FrameGeometry.FrameCount.THIRTY_SIX);
        if (vehicleImagePaths.size() == FrameGeometry.FrameCount.THIRTY_SIX.frameCount) {

            final List<String> paths = new ArrayList<>();
            // Paths are collected in the order of angles, so each decoded bitmap lines up with its
            // frame index.
            for (final int frameAngle : angles) {
                final String bitmapPath = vehicleImagePaths.get(frameAngle);
                paths.add(bitmapPath);
            }

            imageLoadTask =
                    new ImageLoadTask(loadedBitmaps -> {
                        // Runs on the main thread through onPostExecute. The intro starts only if
                        // all 36 frames were decoded and it has not been shown; onBoardingListener
                        // must be set for that to happen.
                        bitmaps.addAll(loadedBitmaps);
                        if (bitmaps.size() == FrameGeometry.FrameCount.THIRTY_SIX.frameCount
                                && !introShown) {
                            onBoardingListener.onIntroStarted();
                            startIntro();
                        }
                    });

            imageLoadTask.execute(paths.toArray(new String[paths.size()]));
        }
    }

    private void updateFromTouch() {
        // Every 60 px of horizontal drag moves one position, and dragging left raises the value.
        // For example, a drag from x=500 to x=380 gives an offset of 2, because integer division
        // truncates.
        int offset = (touchStartX - touchPoint2.x) / 60;
        currentPosition =
                Math.abs(positionAtTouch + offset);
        if (currentPosition < 0) {
            currentPosition = 0;
        }
        // The counter is clamped to 0..65000, and at either bound no frame update is made.
        if (currentPosition > 65000) {
            currentPosition = 65000;
        }
        if (currentPosition > 0 && currentPosition < 65000) {
            int frameAngle = angles.get(currentPosition % 35);
            // The listener call, frame swap and redraw happen only when the frame angle changes.
            if (lastAngle != frameAngle) {
                lastAngle = frameAngle;
                viewChangeListener.onPositionChanged(frameAngle);
                showFrame(currentPosition % 35);
                invalidate();
            }
        }
    }

    private void cancelResetCallback() {
        if (resetRunnable != null) {
            removeCallbacks(resetRunnable);
        }
    }

    public void setOnBoardingListener(final OnBoardingListener listener) {
        onBoardingListener = listener;
    }

    public void setRotationListener(final RotationListener listener) {
        rotationListener = listener;
    }

    /**
     * Decodes each path in order on a background thread and delivers the list on the main thread.
     */
    private static class ImageLoadTask extends AsyncTask<String, Void, List<Bitmap>> {

        interface ImagesLoadedCallback {
            void onImagesLoaded(final List<Bitmap> bitmapList);
        }

        private final ImagesLoadedCallback callback;

        ImageLoadTask(final ImagesLoadedCallback callback) {
            this.callback = callback;
        }

        @Override
        protected List<Bitmap> doInBackground(final String... paths) {

            final List<Bitmap> foundBitmaps = new ArrayList<>();
            if (paths != null) {
                for (final String path : paths) {
                    try {
                        //load the resource in full resolution
                        decodeInto(foundBitmaps, path);
                    } catch (NullPointerException ex) {
                        // A NullPointerException triggers one more decode of the same path; if
                        // that fails again, the exception escapes.
                        decodeInto(foundBitmaps, path);
                    } catch (OutOfMemoryError ex) {
                        try {
                            // if the resource does not load, load it with sample 2.
                            final BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 2;
                            final Bitmap decoded = BitmapFactory.decodeFile(path, options);
                            // A failed sampled decode adds nothing, so the list can end up shorter
                            // than the paths, and the intro is then not started.
                            if (decoded != null) {
                                foundBitmaps.add(decoded);
                            }
                        } catch (Exception | OutOfMemoryError ex2) {
                            // On a second failure the frame is skipped and logged at debug level.
                            timber.log.Timber.d(ex2, "Could not load image!");
                        }
                    }
                }
            }
            return foundBitmaps;
        }

        private void decodeInto(final List<Bitmap> foundBitmaps, final String path) {
            foundBitmaps.add(BitmapUtils.convert(BitmapFactory.decodeFile(path)));
        }

        @Override
        protected void onPostExecute(final List<Bitmap> bitmapList) {
            super.onPostExecute(bitmapList);
            // The callback is optional; without it, the decoded bitmaps are dropped.
            if (callback != null) {
                callback.onImagesLoaded(bitmapList);
            }
        }
    }
}
