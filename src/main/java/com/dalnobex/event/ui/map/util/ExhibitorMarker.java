/*
 * Shows one exhibitor as a tinted text bubble on the floor-plan map, placed from the exhibitor's
 * map coordinates, and opens that exhibitor's detail screen when tapped. addMarker must run before
 * updateMarker, because it creates the view that updateMarker lays out. Calling updateMarker again
 * with the map's current matrix keeps the bubble on its point as the map is panned or zoomed.
 */
package com.dalnobex.event.ui.map.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.exhibitor.ExhibitorDetail;
import app.floorplan.model.FloorPlanResponse.FloorPlanDetail;

import com.dalnobex.event.ui.exhibitor.detail.ExhibitorDetailActivity;
import com.dalnobex.event.utils.DimensionUtil;
import com.dalnobex.event.utils.DrawableUtil;
import com.dalnobex.iadc102019.R;

public class ExhibitorMarker extends MapMarker implements View.OnClickListener {

    private final String TAG = "ExhibitorMarker";

    ExhibitorMarker(Context context, @NonNull ExhibitorDetail detail, FloorPlanDetail style, float screenWidth,
                    int markerColor) {

        // The MapMarker constructor scales the exhibitor's map coordinates into marker space. The
        // id and name are filled in afterwards because the superclass does not set them.
        super(context, detail.getMapX(), detail.getMapY(), style, screenWidth, markerColor);
        this.context = context;
        this.id = detail.getExhibitorId();
        this.name = detail.getCatalogName();

    }

    @Override
    public void addMarker(ViewGroup mapLayout, Bitmap bubble, Matrix matrix) {
        // Inflated without attaching (last argument false), so updateMarker can give it
        // RelativeLayout margins before addView puts it on the map.
        this.view = LayoutInflater.from(context).inflate(R.layout.marker_exhibitor, mapLayout, false);

        TextView textView = view.findViewById(R.id.text_title);

        Drawable background = DrawableUtil.tintDrawable(
                ContextCompat.getDrawable(context, R.drawable.bubble_marker),
                markerColor
        );
        // If tinting yields no drawable, the layout's own background and text colour are kept.
        if (null != background) {
            textView.setBackground(background);
            textView.setTextColor(Color.WHITE);
        }

        // Tagging the view with its marker lets code that holds only the view reach the marker.
        view.setTag(this);
        textView.setText(name);
        updateMarker(matrix);
        mapLayout.addView(view);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        final Intent intent = new Intent(context, ExhibitorDetailActivity.class);
        final Bundle bundle = new Bundle();
        // The detail screen receives the exhibitor id under the key exhibitor_id.
        bundle.putInt("exhibitor_id", id);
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

        // The offsets of half a 100 dp width and a full 70 dp height put the box's bottom centre
        // on the point; e.g. scale 2, dx 10, x 300 and a 300 px width give left = 10 + 600 - 150 =
        // 460.
        final int left = (int) (currentDx + x * currentScale - defWidth / 2f);
        final int top = (int) (currentDy + y * currentScale - defHeight);

        layoutParams.setMargins(left, top, 0, 0);
        view.setLayoutParams(layoutParams);
    }
}
