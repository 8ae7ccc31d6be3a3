// Stand-in for PhotoView's OnMatrixChangedListener (com.github.chrisbanes.photoview), not the real library.
package com.github.chrisbanes.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {
    /** rect: the drawable's bounds as shown on screen. */
    void onMatrixChanged(RectF rect);
}
