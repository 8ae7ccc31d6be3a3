/*
 * Runnable that gives a linear layout a rounded-rectangle background with a radius of 12, tinted
 * with the home activity's primary color.
 */
package com.dalnobex.event.ui.home;

import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import com.dalnobex.event.utils.DrawableUtil;

final class LayoutBackgroundTask implements Runnable {
    final HomePageActivity activity;
    final LinearLayout layout;

    LayoutBackgroundTask(HomePageActivity activity, LinearLayout linearLayout) {
        this.activity = activity;
        this.layout = linearLayout;
    }

    @Override
    public final void run() {
        // The color is read when run executes, not when the task is built, so a later color change
        // is picked up.
        Drawable drawable = DrawableUtil.createRoundRectDrawable(12.f, activity.mPrimaryColor);
        layout.setBackground(drawable);
    }
}
