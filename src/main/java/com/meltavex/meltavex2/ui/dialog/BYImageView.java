/*
 * Shows one drawable that the user can pinch-zoom and drag. The view draws it itself with a canvas
 * translation and scale instead of using the image view's own matrix. setDrawable records the
 * drawable's intrinsic size, fits it into the visible window frame measured in the constructor,
 * and sizes the view to that frame. Until the user scales or drags, onDraw refits and recenters on
 * every frame; after that it only clamps the offsets. Each touch event goes first to a scale
 * detector and a gesture detector and then drives a one-finger pan. A tap that does not end a
 * pinch runs the registered finish handlers.
 */
package com.meltavex.meltavex2.ui.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.meltavex.meltavex2.ui.interfaces.BYActionHandler;

import java.util.Collection;
import java.util.LinkedList;

public class BYImageView extends AppCompatImageView {

    private static final String CLASS_PREFIX = "BYImageView";
    /**
     * Upper bound for pinch zoom; the lower bound is maxDownScale, the fit scale.
     */
    private static final float MAX_UPSCALE = 10.0f;
    /**
     * Caps the initial fit, so a small drawable is enlarged at most fivefold: a 100x100 drawable
     * in a 1080x1920 frame would fit at 10.8 but starts at 5.0.
     */
    private static final float MAX_INIT_UPSCALE = 5.0f;
    private static final String KEY_SCALEFACTOR = CLASS_PREFIX + "_scaleFactor";
    private static final String KEY_CUSTOMSCALE = CLASS_PREFIX + "_customScale";
    private static final int INVALID_POINTER_ID = -1;
    /**
     * finish runs these in registration order, and a handler added twice runs twice.
     */
    private final Collection<BYActionHandler> finishActionHandler = new LinkedList<>();
    /**
     * Id of the pointer whose movement pans the image, so lifting one finger of a pinch causes no
     * jump.
     */
    private int activePointerId = INVALID_POINTER_ID;
    /**
     * Set by the first pinch and restored from saved state; together with customTranslation it
     * stops onDraw from refitting and recentering on every frame.
     */
    private boolean customScale = false;
    /**
     * Set when a move arrives during a scale gesture and cleared on ACTION_UP, so the tap that
     * ends a pinch does not run the finish handlers.
     */
    private boolean pinching = false;
    private boolean customTranslation = false;
    private Drawable drawable;
    private Integer drawableWidth;
    private Integer drawableHeight;
    private float scaleFactor;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * Fit scale from scaleFullscreen; pinch zoom never goes below it.
     */
    private float maxDownScale;
    private float lastTouchX;
    private float lastTouchY;
    /**
     * Screen offset of the drawable's top-left corner in view pixels, applied before scaling.
     */
    private float translationX;
    private float translationY;
    /**
     * Final sizes of the visible window frame, used for fitting, centering and clamping and as the
     * view's layout size.
     */
    private final double viewWidth;
    private final double viewHeight;

    public BYImageView(final Context context) {
        this(context, null, 0);
    }

    public BYImageView(final Context context, final AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BYImageView(final Context context, final AttributeSet attributeSet, final int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new BYScaleListener());
        gestureDetector = new GestureDetector(context, new BYGestureListener());
        // Measures the window's visible frame once, during construction.
        final Rect screenDimensions = new Rect();
        getWindowVisibleDisplayFrame(screenDimensions);
        viewWidth = screenDimensions.width();
        viewHeight = screenDimensions.height();
    }

    public void setDrawable(final Drawable drawable) {
        setBackgroundColor(Color.TRANSPARENT);
        this.drawable = drawable;
        drawableWidth = this.drawable.getIntrinsicWidth();
        drawableHeight = this.drawable.getIntrinsicHeight();
        // Bounds at intrinsic size put the drawable at the origin, so only the canvas translate
        // and scale in onDraw position it.
        this.drawable.setBounds(0, 0, drawableWidth, drawableHeight);
        scaleFullscreen();

        // Sizes the view to the full frame with LinearLayout parameters, which suit a LinearLayout
        // parent.
        setLayoutParams(new LinearLayout.LayoutParams((int) viewWidth, (int) viewHeight));
    }

    /**
     * Picks the largest scale at which the whole drawable fits and sets both scaleFactor and
     * maxDownScale to it. For example, a 540x480 drawable in a 1080x1920 frame gives min(2.0, 4.0)
     * = 2.0. Does nothing before setDrawable.
     */
    private void scaleFullscreen() {
        if (drawableWidth == null || drawableHeight == null) {
            return;
        }
        // A zero dimension yields a ratio of 1 for that axis instead of dividing by zero.
        final float aspectRatio = drawableWidth != 0 ? ((float) viewWidth) / ((float) drawableWidth) : 1.0f;
        final float aspectRatioHeight = drawableHeight != 0 ? ((float) viewHeight) / ((float) drawableHeight) : 1.0f;
        scaleFactor = maxDownScale = Math.min(Math.min(aspectRatio, aspectRatioHeight), MAX_INIT_UPSCALE);
    }

    private void translateCenter() {
        translateXCenter();
        translateYCenter();
    }

    /**
     * Centers the scaled width in the frame. For example, a frame of 1080 and a width of 540 at
     * scale 1.5 give 540 - 405 = 135. A drawable wider than the frame gets a negative offset.
     */
    private void translateXCenter() {
        if (drawableWidth == null) {
            return;
        }
        translationX = ((float) (viewWidth / 2.0f - ((drawableWidth * scaleFactor) / 2.0f)));
    }

    private void translateYCenter() {
        if (drawableHeight == null) {
            return;
        }
        translationY = ((float) (viewHeight / 2.0f - ((drawableHeight * scaleFactor) / 2.0f)));
    }

    /**
     * Wraps the superclass state in a Bundle together with the scale and the flag; offsets are not
     * saved.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        bundle.putFloat(KEY_SCALEFACTOR, scaleFactor);
        bundle.putBoolean(KEY_CUSTOMSCALE, customScale);
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(final Parcelable state) {
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle) state;
            // Both keys must be present. The offsets are then recentered for the restored scale,
            // which leaves an axis unchanged while its drawable size is still unknown.
            if (bundle.containsKey(KEY_SCALEFACTOR) && bundle.containsKey(KEY_CUSTOMSCALE)) {
                scaleFactor = bundle.getFloat(KEY_SCALEFACTOR);
                customScale = bundle.getBoolean(KEY_CUSTOMSCALE);
                translateCenter();
            }
            super.onRestoreInstanceState(bundle.getParcelable("instanceState"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Both detectors see each event before the switch, so on ACTION_UP the tap listener still
        // sees the pinching flag of the gesture that is ending.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                final float x = event.getX();
                final float y = event.getY();
                lastTouchX = x;
                lastTouchY = y;
                // The first finger becomes the panning pointer, and its position is the base for
                // the next move delta.
                activePointerId = event.getPointerId(0);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // If the panning finger lifts, the other of the first two pointers takes over
                    // and its position becomes the new base, so the next move does not jump.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    lastTouchX = event.getX(newPointerIndex);
                    lastTouchY = event.getY(newPointerIndex);
                    activePointerId = event.getPointerId(newPointerIndex);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                activePointerId = INVALID_POINTER_ID;
                break;
            }
            case MotionEvent.ACTION_UP: {
                activePointerId = INVALID_POINTER_ID;
                pinching = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Any move, including one during a pinch, marks the offsets as user-set and ends
                // the automatic refit in onDraw.
                if (!customTranslation) {
                    customTranslation = true;
                }

                final int pointerIndex = event.findPointerIndex(activePointerId);
                final float x = event.getX(pointerIndex);
                final float y = event.getY(pointerIndex);
                // During a pinch the finger does not pan, but the base position is still updated,
                // so panning after the pinch starts without a jump.
                if (!scaleDetector.isInProgress()) {
                    final float deltaX = x - lastTouchX;
                    final float deltaY = y - lastTouchY;
                    translationX += deltaX;
                    translationY += deltaY;
                    invalidate();
                } else {
                    pinching = true;
                }
                lastTouchX = x;
                lastTouchY = y;
                break;
            }
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        if (drawable == null) {
            return;
        }
        canvas.drawColor(Color.TRANSPARENT);

        if (!customScale && !customTranslation) {
            scaleFullscreen();
            translateCenter();
        }

        canvas.save();
        final float drawableScaledWidth = (drawableWidth * scaleFactor);
        final float drawableScaledHeight = (drawableHeight * scaleFactor);

        // maxX is the leftmost allowed offset. For example, a frame of 1080 and a scaled width of
        // 2160 give maxX = -1080: an offset of -1500 becomes -1080, which keeps the right edge at
        // the view's edge, and an offset of 50 becomes 0, which keeps the left edge there.
        final float maxX = (float) (viewWidth - drawableScaledWidth);
        if (translationX < 0.0f) {
            if (Math.abs(translationX) > Math.abs(maxX)) {
                translationX = maxX;
            }
        } else if (translationX > maxX) {
            translationX = 0;
        }

        // The same clamp applied vertically against maxY.
        final float maxY = (float) (viewHeight - drawableScaledHeight);
        if (translationY < 0.0f) {
            if (Math.abs(translationY) > Math.abs(maxY)) {
                translationY = maxY;
            }
        } else if (translationY > maxY) {
            translationY = 0;
        }

        // A scaled drawable no wider than the frame is centered, whatever the clamp did. Flooring
        // keeps a width such as 1080.4 in a 1080 frame centered.
        if (viewWidth >= Math.floor(drawableScaledWidth)) {
            translateXCenter();
        }
        if (viewHeight >= Math.floor(drawableScaledHeight)) {
            translateYCenter();
        }

        // Translating before scaling keeps the offsets in screen pixels, independent of zoom.
        canvas.translate(translationX, translationY);
        canvas.scale(scaleFactor, scaleFactor);
        drawable.draw(canvas);
        canvas.restore();
    }

    private void finish() {
        for (final BYActionHandler byActionHandler : finishActionHandler) {
            byActionHandler.handle();
        }
    }

    public void registerFinishHandler(final BYActionHandler byActionHandler) {
        finishActionHandler.add(byActionHandler);
    }

    public void unregisterFinishHandler(final BYActionHandler byActionHandler) {
        // Removes one occurrence, so a handler registered twice stays registered once.
        finishActionHandler.remove(byActionHandler);
    }

    private class BYScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(final ScaleGestureDetector scaleGestureDetector) {
            // The first pinch sets customScale, which ends the automatic refit in onDraw.
            if (!customScale) {
                customScale = true;
            }
            final float scaleFactorRatio = scaleGestureDetector.getScaleFactor();
            // Multiplies in the detector's ratio for this event and clamps: 2.0 times 1.1 gives
            // 2.2, kept between maxDownScale and 10.
            scaleFactor *= scaleFactorRatio;
            scaleFactor = Math.max(maxDownScale, Math.min(scaleFactor, MAX_UPSCALE));
            // Each scale event moves both offsets by 4 pixels, up-left when growing and down-right
            // when shrinking; onDraw then clamps or centers them.
            final int direction = scaleFactorRatio >= 1.0f ? -4 : 4;
            translationX += direction;
            translationY += direction;
            invalidate();
            return true;
        }
    }

    private class BYGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(final MotionEvent e) {
            // pinching stays set until ACTION_UP, which this detector receives before the switch
            // clears the flag.
            if (!pinching) {
                finish();
                return true;
            } else {
                return super.onSingleTapUp(e);
            }
        }
    }
}
