/*
 * A marker with no label or click handling of its own. It keeps MapMarker's behaviour, so
 * addMarker shows the given bitmap at the mapped point.
 */
package com.dalnobex.event.ui.map.util;

import android.content.Context;

import app.floorplan.model.FloorPlanResponse.FloorPlanDetail;

public class PositionMarker extends MapMarker {

    public PositionMarker(Context context,
                          double targetXAxis, double targetYAxis,
                          FloorPlanDetail floorPlanDetail, float mapWidth,
                          int markerColor) {

        super(context, targetXAxis, targetYAxis, floorPlanDetail, mapWidth, markerColor);
    }
}
