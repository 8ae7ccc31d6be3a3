/*
 * Moves a floating action button in step with an AppBarLayout inside a CoordinatorLayout, so the
 * button slides away as the app bar scrolls off. The theme's action bar size is read once when the
 * behavior is built and then used as the scale for every later position change.
 */
package com.dalnobex.event.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;

import com.dalnobex.iadc102019.R;

public class FABScrollBehavior extends CoordinatorLayout.Behavior<FloatingActionButton> {

    // Height of the action bar
    private final int toolbarHeight;

    public FABScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        toolbarHeight = getToolbarHeight(context);
    }

    public static int getToolbarHeight(Context context) {

        TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
                new int[]{ R.attr.actionBarSize });
        // A missing attribute yields 0; recycle releases the TypedArray and must come after the
        // read.
        int toolbarHeight = (int) styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();

        return toolbarHeight;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, FloatingActionButton fab, View dependency){

        return dependency instanceof AppBarLayout;
    }


    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, FloatingActionButton fab, View dependency) {
        if (dependency instanceof AppBarLayout) {
            int fabBottomMargin = ((CoordinatorLayout.LayoutParams) fab.getLayoutParams()).bottomMargin;

            // Height of the floating action button plus its bottom margin
            int distanceToScroll = fab.getHeight() + fabBottomMargin;
            // For example, with a 56 px toolbar and the app bar at Y = -28, ratio is -0.5, so a 40
            // px button with a 16 px margin is translated 28 px down; at Y = 0 it rests in place.
            float ratio = dependency.getY()/(float)toolbarHeight;
            fab.setTranslationY(-distanceToScroll * ratio);
        }
        return true;
    }
}
