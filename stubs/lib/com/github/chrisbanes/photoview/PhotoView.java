// Stand-in for PhotoView 2.x (com.github.chrisbanes.photoview), not the real library: an ImageView zoomed and panned by its image matrix.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private final PhotoViewAttacher attacher;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PhotoViewAttacher(this);
        setScaleType(ScaleType.MATRIX);
    }

    public PhotoViewAttacher getAttacher() {
        return attacher;
    }

    public void setZoomTransitionDuration(int milliseconds) {
        attacher.zoomDuration = milliseconds;
    }

    /**
     * Skips the library's check, which throws unless minimum < medium < maximum zoom, and takes
     * effect only at the next update.
     */
    public void setMinimumScale(float minimumScale) {
        attacher.minScale = minimumScale;
    }

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        attacher.matrixListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        attacher.tapListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // null while the super constructor sets android:src
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        attacher.update();
    }
}
