/*
 * Shows a child floor plan as a tinted text bubble on its parent plan's map, and opens that floor
 * plan in FloorPlanActivity when tapped. Placement follows the same matrix-based rule as the other
 * bubble markers. addMarker must create the view before updateMarker can run.
 */
package com.dalnobex.event.ui.map.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.floorplan.model.FloorPlanResponse.FloorPlanDetail;

import com.dalnobex.event.ui.map.FloorPlanActivity;
import com.dalnobex.event.utils.DimensionUtil;
import com.dalnobex.event.utils.DrawableUtil;
import com.dalnobex.iadc102019.R;

public class SubFloorPlanMarker extends MapMarker implements View.OnClickListener {

    private static final String TAG = "SubFloorPlanMarker";

    public SubFloorPlanMarker(Context context, FloorPlanDetail floorPlan, FloorPlanDetail style, float screenWidth,
                              int markerColor) {

        // The child plan's own axes are scaled by the parent style's image size. Its floor-plan id
        // and title become the marker's id and label.
        super(context, floorPlan.getXAxis(), floorPlan.getYAxis(), style, screenWidth, markerColor);
        this.context = context;
        this.id = floorPlan.getFloorPlanId();
        this.name = floorPlan.getTitle();

    }

    @Override
    public void addMarker(ViewGroup mapLayout, Bitmap bubble, Matrix matrix) {
        // Not attached at inflation, so updateMarker can set margins before addView.
        this.view = LayoutInflater.from(context).inflate(R.layout.marker_exhibitor, mapLayout, false);

        TextView textView = view.findViewById(R.id.text_title);

        Drawable background = DrawableUtil.tintDrawable(
                ContextCompat.getDrawable(context, R.drawable.bubble_marker),
                markerColor
        );
        // Without a tinted drawable, the layout's default background and text colour stay.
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

        final Intent intent = new Intent(context, FloorPlanActivity.class);
        final Bundle bundle = new Bundle();
        // The id selects the plan to open, and floor_plan_refresh false is passed with it.
        bundle.putInt("floor_plan_id", id);
        bundle.putBoolean("floor_plan_refresh", false);
        intent.putExtras(bundle);
        context.startActivity(intent);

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

        // Centres the 100 dp box on the point horizontally and puts its bottom on the point; e.g.
        // scale 0.5, dx 20, x 800 and a 300 px width give left = 20 + 400 - 150 = 270.
        final int left = (int) (currentDx + x * currentScale - defWidth / 2f);
        final int top = (int) (currentDy + y * currentScale - defHeight);

        layoutParams.setMargins(left, top, 0, 0);
        view.setLayoutParams(layoutParams);
    }
}
