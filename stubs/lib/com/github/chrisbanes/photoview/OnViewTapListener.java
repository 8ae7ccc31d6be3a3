// Stand-in for PhotoView's OnViewTapListener (com.github.chrisbanes.photoview), not the real library.
package com.github.chrisbanes.photoview;

import android.view.View;

public interface OnViewTapListener {
    /** x, y: the tap in view coordinates. */
    void onViewTap(View view, float x, float y);
}
