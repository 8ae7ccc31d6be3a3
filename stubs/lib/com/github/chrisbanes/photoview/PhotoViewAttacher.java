// Stand-in for PhotoView's PhotoViewAttacher (com.github.chrisbanes.photoview), not the real library: pinch or double-tap to zoom, drag to pan.
package com.github.chrisbanes.photoview;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener {
    private static final float MAX_SCALE = 3f;
    private final ImageView view;
    /** base fits the drawable into the view; supp holds the user's zoom and pan. */
    private final Matrix base = new Matrix(), supp = new Matrix(), draw = new Matrix();
    private final RectF rect = new RectF();
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaler;
    int zoomDuration = 200;
    float minScale = 1f;
    OnMatrixChangedListener matrixListener;
    OnViewTapListener tapListener;

    PhotoViewAttacher(ImageView imageView) {
        view = imageView;
        view.setOnTouchListener(this);
        gestures = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                supp.postTranslate(-dx, -dy);
                apply();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.onViewTap(view, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float x = e.getX(), y = e.getY();
                // Toggles between twice minScale and minScale, unlike the library, which steps
                // through its minimum, medium and maximum scales (1, 1.75 and 3 by default) and
                // back.
                ValueAnimator zoom = ValueAnimator.ofFloat(getScale(), getScale() < minScale * 2 ? minScale * 2 : minScale);
                zoom.setDuration(zoomDuration);
                zoom.addUpdateListener(a -> scaleBy((float) a.getAnimatedValue() / getScale(), x, y));
                zoom.start();
                return true;
            }
        });
        scaler = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaler.onTouchEvent(event);
        gestures.onTouchEvent(event);
        return true;
    }

    /** Fits the drawable to the view again and resets the zoom to the minimum scale. */
    public void update() {
        Drawable drawable = view.getDrawable();
        int width = view.getWidth(), height = view.getHeight();
        if (drawable == null || width == 0 || height == 0) {
            return;
        }
        base.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        // Starts the view at minScale, unlike the library, which resets the user's zoom to scale 1
        // on update whatever the minimum.
        supp.setScale(minScale, minScale, width / 2f, height / 2f);
        apply();
    }

    private float getScale() {
        float[] values = new float[9];
        supp.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void scaleBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        factor = Math.max(minScale, Math.min(MAX_SCALE, scale * factor)) / scale;
        supp.postScale(factor, factor, focusX, focusY);
        apply();
    }

    /** Keeps the image on screen (centred where smaller than the view), shows it and reports it. */
    private void apply() {
        Drawable drawable = view.getDrawable();
        if (drawable == null) {
            return;
        }
        draw.set(base);
        draw.postConcat(supp);
        rect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        draw.mapRect(rect);
        float dx = shift(rect.left, rect.right, view.getWidth()), dy = shift(rect.top, rect.bottom, view.getHeight());
        supp.postTranslate(dx, dy);
        draw.postTranslate(dx, dy);
        rect.offset(dx, dy);
        view.setImageMatrix(draw);
        if (matrixListener != null) {
            matrixListener.onMatrixChanged(rect);
        }
    }

    private static float shift(float start, float end, int size) {
        if (end - start <= size) {
            return (size - end - start) / 2;
        }
        return start > 0 ? -start : Math.max(0, size - end);
    }
}
