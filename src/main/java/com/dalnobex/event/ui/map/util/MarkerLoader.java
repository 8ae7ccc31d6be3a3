/*
 * Loads, on a background thread, the markers for one floor plan in the selected edition: child
 * floor plans, then exhibitors, then session locations. Results reach the callback on the UI
 * thread, so context must be an Activity. If the edition id can't be read, the callback gets an
 * empty list, a toast is shown and the user is sent to edition selection. A failure in one marker
 * group drops only that group.
 */
package com.dalnobex.event.ui.map.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import app.exhibitor.ExhibitorDetail;
import app.floorplan.model.FloorPlanResponse.FloorPlanDetail;

import com.dalnobex.event.dao.local.ExhibitorDao;
import com.dalnobex.event.dao.local.FloorPlanDao;
import com.dalnobex.event.dao.local.SessionDao;
import com.dalnobex.event.dao.model.session.SessionLocation;
import com.dalnobex.event.helper.mvp.AppProvider;
import com.dalnobex.event.ui.exhibition.ExhibitionSelectionActivity;
import com.dalnobex.iadc102019.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MarkerLoader extends Thread {

    private final Context context;
    private final AppProvider dbHelper;
    private final OnMarkersLoaded callback;
    private final int markerColor;
    private final FloorPlanDetail markerStyle;
    /**
     * Passed to each marker as its screenWidth, the divisor for its coordinates.
     */
    private final float scale;

    public MarkerLoader(Context context, AppProvider dbHelper, FloorPlanDetail markerStyle, float scale,
                        int markerColor, OnMarkersLoaded onMarkersLoaded) {

        this.context = context;
        this.dbHelper = dbHelper;
        this.markerColor = markerColor;

        this.callback = onMarkersLoaded;
        this.markerStyle = markerStyle;
        this.scale = scale;

    }

    @Override
    public void run() {

        int currEditionId;

        try {
            // Any exception here, not only a missing edition, ends the load.
            currEditionId = dbHelper.getAppPreferenceManager().getSelectedAppEditionId();

        } catch (Exception e) {
            // The callback and navigation run only when both context and callback are present;
            // otherwise the thread exits without reporting anything.
            if (null != context && null != callback) {
                ((Activity)context).runOnUiThread(() -> {
                    callback.onMarkersLoaded(Collections.emptyList());
                    Toast.makeText(context, R.string.edition_not_found , Toast.LENGTH_SHORT).show();
                    ExhibitionSelectionActivity.navigateToSelectionAffinity(context);
                });
            }
            return;
        }

        final List<MapMarker> markers = new ArrayList<>();

        FloorPlanDao floorPlanDao = new FloorPlanDao(dbHelper);

        try {
            // markerStyle is the floor plan being shown. Its id selects the children, and its
            // image size scales every marker.
            List<FloorPlanDetail> children = floorPlanDao.listChildFloorPlans(
                    currEditionId, markerStyle.getFloorPlanId()
            );

            for (FloorPlanDetail floorPlanDetail : children) {
                SubFloorPlanMarker marker = new SubFloorPlanMarker(
                        context, floorPlanDetail, markerStyle, scale, markerColor
                );
                markers.add(marker);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each group has its own try block. So, e.g., a failing exhibitor query still leaves the
        // child floor-plan markers in the list and lets the session markers load.
        ExhibitorDao exhibitorDao = new ExhibitorDao(dbHelper);

        try {
            List<ExhibitorDetail> exhibitorDetails = exhibitorDao.getExhibitorsByFloorPlan(
                    currEditionId, markerStyle.getFloorPlanId()
            );

            for (ExhibitorDetail exhibitorDetail : exhibitorDetails) {
                ExhibitorMarker marker = new ExhibitorMarker(
                        context, exhibitorDetail, markerStyle, scale, markerColor
                );
                markers.add(marker);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        SessionDao sessionDao = new SessionDao(dbHelper);

        try {
            List<SessionLocation> sessionLocations = sessionDao.getSessionLocationList(
                    currEditionId, markerStyle.getFloorPlanId()
            );

            for (SessionLocation sessionLocation : sessionLocations) {
                SessionLocationMarker marker = new SessionLocationMarker(
                        context, sessionLocation, markerStyle, scale, markerColor
                );
                markers.add(marker);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The list is passed on only after all three groups are added, and only on the UI thread,
        // so the callback may touch views.
        if (null != context && null != callback) {
            ((Activity) context).runOnUiThread(() -> callback.onMarkersLoaded(markers));
        }
    }

    /**
     * Receives the finished markers on the UI thread; the list may be empty.
     */
    public interface OnMarkersLoaded {

        void onMarkersLoaded(List<MapMarker> markers);
    }
}
