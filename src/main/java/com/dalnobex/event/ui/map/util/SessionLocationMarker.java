/*
 * Shows a session location as a tinted text bubble on the floor-plan map and, when tapped, toggles
 * a dialog that lists that location's sessions. Placement works as in the other bubble markers:
 * addMarker inflates and adds the view, and updateMarker moves it using the map matrix. The
 * sessionLocation supplies the coordinates, id and name at construction.
 */
package com.dalnobex.event.ui.map.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.floorplan.model.FloorPlanResponse.FloorPlanDetail;

import com.dalnobex.event.dao.model.session.SessionLocation;
import com.dalnobex.event.ui.session.list.dialog.SessionLocListDialog;
import com.dalnobex.event.utils.DimensionUtil;
import com.dalnobex.event.utils.DrawableUtil;
import com.dalnobex.iadc102019.R;

public class SessionLocationMarker extends MapMarker implements View.OnClickListener {

    private static final String TAG = "SessionLocationMarker";

    private final SessionLocation sessionLocation;

    public SessionLocationMarker(Context context, @NonNull SessionLocation sessionLocation,
                                 FloorPlanDetail style, float screenWidth,
                                 int markerColor) {

        // The location's axes go through MapMarker's scaling. id and name are set here because the
        // superclass leaves them unset.
        super(context, sessionLocation.getXAxis(), sessionLocation.getYAxis(), style, screenWidth, markerColor);
        this.context = context;
        this.id = sessionLocation.getSessionLocationId();
        this.name = sessionLocation.getName();
        this.sessionLocation = sessionLocation;
    }

    @Override
    public void addMarker(ViewGroup mapLayout, Bitmap bubble, Matrix matrix) {
        // Uses the same bubble layout as exhibitors. Inflating without attaching lets updateMarker
        // set margins before addView.
        this.view = LayoutInflater.from(context).inflate(R.layout.marker_exhibitor, mapLayout, false);

        TextView textView = view.findViewById(R.id.text_title);

        Drawable background = DrawableUtil.tintDrawable(
                ContextCompat.getDrawable(context, R.drawable.bubble_marker),
                markerColor
        );
        // A null tint result keeps the layout's default background and text colour.
        if (null != background) {
            textView.setBackground(background);
            textView.setTextColor(Color.WHITE);
        }

        view.setTag(this);
        textView.setText(name);
        updateMarker(matrix);
        mapLayout.addView(view);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (null == sessionLocation) {
            return;
        }

        // The context must be a FragmentActivity, or this cast throws.
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag("session_loc");

        // The dialog is found by the shared tag session_loc, not per marker. So while any marker's
        // dialog is open, a tap on this marker only closes it, and a second tap opens this
        // marker's dialog.
        if (fragment instanceof DialogFragment) {
            // Close the existing dialogFragment
            ((DialogFragment) fragment).dismiss();
        } else {
            // Open new dialogFragment
            SessionLocListDialog.newInstance(id, name).show(fm, "session_loc");
        }
    }

    @Override
    public void updateMarker(Matrix matrix) {
        float currentScale = getValue(matrix, 0);
        float currentDx = getValue(matrix, Matrix.MTRANS_X);
        float currentDy = getValue(matrix, Matrix.MTRANS_Y);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );

        int defWidth = DimensionUtil.INSTANCE.dpToPx(100f, context);
        int defHeight = DimensionUtil.INSTANCE.dpToPx(70f, context);

        // With a 280 × 196 px box, e.g. dx 0, dy 0, scale 1, x 400 and y 300 give left = 400 - 140
        // = 260 and top = 300 - 196 = 104.
        final int left = (int) (currentDx + x * currentScale - defWidth / 2f);
        final int top = (int) (currentDy + y * currentScale - defHeight);

        layoutParams.setMargins(left, top, 0, 0);
        view.setLayoutParams(layoutParams);
    }
}
