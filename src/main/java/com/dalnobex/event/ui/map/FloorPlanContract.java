/*
 * Pairs the floor plan view and presenter. The presenter is initialized with a plan id and two
 * flags. The view binds the plan detail, supplies a storage directory, and shows either the loaded
 * bitmap or an empty state. PresenterDefaultImpls calls initialize with refreshLocation forced to
 * true when its mask marks that argument as omitted.
 */
package com.dalnobex.event.ui.map;

import android.graphics.Bitmap;

import app.floorplan.model.FloorPlanResponse;
import com.dalnobex.event.helper.mvp.ActivityView;
import com.dalnobex.event.helper.mvp.Presenter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;

public interface FloorPlanContract {

    interface View extends ActivityView {
        void onBindFloorPlanDetail(@NotNull FloorPlanResponse.FloorPlanDetail floorPlanData);

        void showEmptyLayoutVisibility(boolean isEmpty, @Nullable String message);

        /**
         * Implementations signal an unavailable directory by throwing IOException, never by
         * returning null.
         */
        @NotNull
        File getFloorPlanDir() throws IOException;

        void onLoadBitmap(@NotNull Bitmap bitmap);
    }

    interface Presenter extends com.dalnobex.event.helper.mvp.Presenter<View> {
        void initialize(int floorPlanId, boolean refreshLocation, boolean refresh);

        /**
         * Default argument handling for {@link #initialize}: refreshLocation defaults to true.
         */
        public final class PresenterDefaultImpls {
            /**
             * Bit 2 of mask marks refreshLocation as omitted. For example, mask 2 with
             * refreshLocation false still calls initialize with true, while mask 0 passes the
             * given value through. A non-null superCall throws instead of calling.
             */
            public static void initialize$default(Presenter presenter, int floorPlanId, boolean refreshLocation, boolean refresh, int mask, Object superCall) {
                if (superCall != null) {
                    throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: initialize");
                } else {
                    if ((mask & 2) != 0) {
                        refreshLocation = true;
                    }

                    presenter.initialize(floorPlanId, refreshLocation, refresh);
                }
            }
        }
    }
}
