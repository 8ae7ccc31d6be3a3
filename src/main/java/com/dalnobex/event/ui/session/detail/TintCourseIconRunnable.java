/*
 * Tints the course icon on the session detail screen with the activity's primary color. On API 21
 * and later it uses an image tint list. Below API 21 it uses a PorterDuff color filter in SRC_ATOP
 * mode.
 */
package com.dalnobex.event.ui.session.detail;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;

final class TintCourseIconRunnable implements Runnable {
    final SessionDetailActivity activity;

    TintCourseIconRunnable(SessionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (Build.VERSION.SDK_INT >= 21) {
            // valueOf builds a single-color list, so every view state gets the same primary color.
            ColorStateList colorStateList = ColorStateList.valueOf(this.activity.mPrimaryColor);
            this.activity.imgIcCourse.setImageTintList(colorStateList);
            // Returning here keeps newer devices from also getting the color filter.
            return;
        }
        // Image tint lists need API 21, older devices get a color filter instead
        this.activity.imgIcCourse
                .setColorFilter(new PorterDuffColorFilter(this.activity.mPrimaryColor, PorterDuff.Mode.SRC_ATOP));
    }
}
