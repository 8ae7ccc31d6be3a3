/*
 * Base map marker that turns a point, given as fractions of a floor-plan image, into a position
 * relative to a screen width, then places a view there under the map's current transform.
 * addMarker builds the view and adds it to the map layout, and updateMarker moves it whenever the
 * matrix changes. removePin detaches the view again. Subclasses replace the bitmap view with their
 * own inflated bubble.
 */
package com.dalnobex.event.ui.map.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.annotation.ColorInt;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.floorplan.model.FloorPlanResponse.FloorPlanDetail;

import com.dalnobex.event.utils.DimensionUtil;

public class MapMarker {

    private static final String TAG = "Marker";
    protected final float x;
    protected final float y;
    protected View view;
    protected int id;
    protected Context context;
    protected String name;
    @ColorInt
    protected final int markerColor;

    public MapMarker(Context context, double xAxis, double yAxis,
                     FloorPlanDetail floorPlanDetail,
                     float screenWidth, int markerColor) {

        this.context = context;
        this.markerColor = markerColor;

        // xAxis and yAxis are fractions of the image; e.g. xAxis 0.25 on a 2000-pixel-wide image
        // gives targetX 500, and a screenWidth of 1000 then makes x 0.5. Both coordinates are
        // divided by screenWidth.
        float targetX = (float) (xAxis * floorPlanDetail.getImageWidth());
        float targetY = (float) (yAxis * floorPlanDetail.getImageHeight());
        Log.d(TAG, "####xAxis = " + targetX + " -> yAxis = " + targetY);
        this.x = targetX / screenWidth;
        this.y = targetY / screenWidth;
        Log.d(TAG, "####Marker.x = " + this.x + " -> y = " + this.y);
    }

    public void addMarker(ViewGroup mapLayout, Bitmap bubble, Matrix matrix) {

        // Without a context no view is created, so view keeps its earlier value.
        if (context != null) {
            final ImageView imageView = new ImageView(context);
            imageView.setImageBitmap(bubble);
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            view = imageView;
            view.setTag(this);
            updateMarker(matrix);
            mapLayout.addView(view);
        }
    }

    /**
     * Straight-line distance in the same scaled units as x and y, not in screen pixels.
     */
    public Float distance(float x, float y) {

        float dx = (x - this.x);
        float dy = (y - this.y);

        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public int getId() {
        return id;
    }

    /**
     * Get specific {@link Matrix#getValues(float[])} element
     *
     * @param matrix The {@link Matrix}
     * @param what   The index of element in {@link Matrix#getValues(float[])}
     * @return A float value that related to index {@code what}
     */
    public float getValue(Matrix matrix, int what) {

        // With no matrix, every index reads as 1, so the scale is 1 and both translations are 1
        // pixel.
        if (matrix == null) {
            return 1f;
        }

        // Matrix values form a 3×3 row-major array, so what must be 0 to 8. Index 0 is the x
        // scale, which updateMarker applies to both axes.
        float[] values = new float[9];
        matrix.getValues(values);

        return values[what];
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void removePin() {

        if (null != view) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        // view is cleared even when it had no parent. Because updateMarker needs a view, addMarker
        // must run again before the next update.
        view = null;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void updateMarker(Matrix matrix) {

        float currentScale = getValue(matrix, 0);
        float currentDx = getValue(matrix, Matrix.MTRANS_X);
        float currentDy = getValue(matrix, Matrix.MTRANS_Y);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        );

        int defWidth = DimensionUtil.INSTANCE.dpToPx(100f, context);
        int defHeight = DimensionUtil.INSTANCE.dpToPx(70f, context);

        final int left = (int) (currentDx + x * currentScale - defWidth / 2f);
        final int top = (int) (currentDy + y * currentScale - defHeight);

        layoutParams.setMargins(left, top, 0, 0);
        view.setLayoutParams(layoutParams);
    }
}
