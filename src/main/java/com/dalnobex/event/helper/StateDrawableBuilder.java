/*
 * Builds a StateListDrawable from up to four optional drawables, set through chained setters and
 * assembled by build. build adds states in a fixed order, from most specific to least, and skips
 * any drawable left null, so unset states get no entry.
 */
package com.dalnobex.event.helper;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds a selector.
 */
public class StateDrawableBuilder {

    /**
     * State sets with one attribute each; the minus sign on state_enabled in stateDisabled means
     * it matches only when the view is not enabled.
     */
    private static final int[] stateSelected = {android.R.attr.state_selected};
    private static final int[] statePressed = {android.R.attr.state_pressed};
    private static final int[] stateEnabled = {android.R.attr.state_enabled};
    private static final int[] stateDisabled = {-android.R.attr.state_enabled};

    private Drawable selectedDrawable;
    private Drawable pressedDrawable;
    private Drawable normalDrawable;
    private Drawable disabledDrawable;

    /**
     * StateListDrawable uses the first entry whose states all match the view, so a pressed,
     * enabled view gets pressedDrawable because that entry comes before stateEnabled; if the
     * enabled entry were first, selection and press would never show.
     */
    public StateListDrawable build() {
        final StateListDrawable stateListDrawable = new StateListDrawable();

        // The order is important
        // Add not specific things after specific things

        if (selectedDrawable != null) {
            stateListDrawable.addState(stateSelected, selectedDrawable);
        }
        if (pressedDrawable != null) {
            stateListDrawable.addState(statePressed, pressedDrawable);
        }
        if (normalDrawable != null) {
            stateListDrawable.addState(stateEnabled, normalDrawable);
        }
        if (disabledDrawable != null) {
            stateListDrawable.addState(stateDisabled, disabledDrawable);
        }

        return stateListDrawable;
    }

    public StateDrawableBuilder setDisabledDrawable(Drawable disabledDrawable) {
        this.disabledDrawable = disabledDrawable;
        return this;
    }

    public StateDrawableBuilder setNormalDrawable(Drawable normalDrawable) {
        this.normalDrawable = normalDrawable;
        return this;
    }

    public StateDrawableBuilder setPressedDrawable(Drawable pressedDrawable) {
        this.pressedDrawable = pressedDrawable;
        return this;
    }

    public StateDrawableBuilder setSelectedDrawable(Drawable selectedDrawable) {
        this.selectedDrawable = selectedDrawable;
        return this;
    }
}
