/*
 * Shows a zoomable floor plan image and draws one marker over it, either for a tapped spot or for
 * a requested exhibitor or session location. onCreate reads the plan id, refresh flag and target
 * ids from the intent. The presenter is initialized when the theme is applied, then binds the plan
 * detail and hands over a bitmap. onLoadBitmap displays the bitmap and starts a MarkerLoader,
 * whose callback stores the markers and pre-draws the requested one. The image matrix cached in
 * floorPlanMatrix is shared by tap hit-testing and marker positioning, and is refreshed on every
 * zoom or pan.
 */
package com.dalnobex.event.ui.map;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.auth.EventInfo;
import app.floorplan.model.FloorPlanResponse;
import com.github.chrisbanes.photoview.OnMatrixChangedListener;
import com.github.chrisbanes.photoview.OnViewTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.dalnobex.event.custom.EmptyStateLayout;
import com.dalnobex.event.ui.base.BaseActivity;
import com.dalnobex.event.ui.map.util.ExhibitorMarker;
import com.dalnobex.event.ui.map.util.MapMarker;
import com.dalnobex.event.ui.map.util.MarkerLoader;
import com.dalnobex.event.ui.map.util.PositionMarker;
import com.dalnobex.event.ui.map.util.SessionLocationMarker;
import com.dalnobex.iadc102019.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * floor map
 * <p>
 */
public class FloorPlanActivity extends BaseActivity implements FloorPlanContract.View, OnMatrixChangedListener, OnViewTapListener {

    /**
     * TAG
     * <p>
     */
    private static final String TAG = "FloorPlanActivity";

    /**
     * Intent extra keys read in onCreate. A missing id defaults to 0 and a missing refresh flag
     * defaults to true.
     */
    public static final String FLOOR_PLAN_REFRESH = "floor_plan_refresh";
    public static final String FLOOR_PLAN_ID = "floor_plan_id";
    private int floorPlanId;
    private boolean refreshLocation = true;
    private PhotoViewAttacher mAttacher;
    private Toolbar toolbar;
    PhotoView mPhotoView;

    private FloorPlanContract.Presenter presenter;

    /**
     * Holds the marker views drawn over the image; each child tagged with a MapMarker is
     * repositioned or removed through that tag.
     */
    ViewGroup markerContainer;

    /**
     * 空页面布局
     * <p>
     */
    EmptyStateLayout emptyLayout;

    /**
     * @MapMarker集合
     */
    private List<MapMarker> markerList = new ArrayList<>();

    /**
     * Set lazily by getValue, and replaced on each matrix change and when markers finish loading.
     */
    private Matrix floorPlanMatrix;

    private FloorPlanResponse.FloorPlanDetail floorPlanDetail;

    /**
     * Returns one of the nine matrix entries, indexed by the Matrix.MSCALE_X, MTRANS_X style
     * constants; a fresh array is filled on every call.
     */
    private float getValue(int index) {
        float[] values = new float[9];
        if (floorPlanMatrix == null) {
            floorPlanMatrix = mPhotoView.getImageMatrix();
        }
        floorPlanMatrix.getValues(values);
        return values[index];
    }

    /**
     * 下两个参数是地图专用，分别是参展商ID和位置场次ID
     */
    private int exhibitorId;
    /**
     * Both target ids stay 0 when absent, and 0 disables pre-drawing, since only ids above 0 are
     * matched against markers.
     */
    private int sessionLocId;

    @Override
    public void showEmptyLayoutVisibility(boolean isEmpty, String message) {

        // A null or empty message falls back to the not-found string.
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.fp_not_found);
        }

        // Once an image is showing, an empty result becomes a toast so the map stays visible;
        // without an image, the empty layout is shown or hidden instead.
        if (hasImage(mPhotoView)) {
            emptyLayout.setVisibility(View.GONE);
            if (isEmpty) {
                showToastMessage(message);
            }
        } else {
            emptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            emptyLayout.setTitle(message);
        }
    }

    /**
     * "is there a picture?"
     */
    private boolean hasImage(@NonNull ImageView view) {
        // A BitmapDrawable whose bitmap is null counts as no image, as does a missing drawable.
        Drawable drawable = view.getDrawable();
        boolean hasImage = (drawable != null);
        if (hasImage && (drawable instanceof BitmapDrawable)) {
            hasImage = ((BitmapDrawable) drawable).getBitmap() != null;
        }
        return hasImage;
    }

    /**
     * create
     * <p>
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_floor_plan);
        toolbar = findViewById(R.id.toolbar);
        mPhotoView = findViewById(R.id.iv_photo);
        markerContainer = findViewById(R.id.marker_container);
        emptyLayout = findViewById(R.id.empty_layout);
        setUpToolbar(toolbar);

        // The presenter is created only once per activity instance; onResume attaches it and
        // onDestroy detaches it.
        if (presenter == null) {
            presenter = new FloorPlanPresenter(this);
        }

        Intent intent = getIntent();
        floorPlanId = intent.getIntExtra(FLOOR_PLAN_ID, 0);
        refreshLocation = intent.getBooleanExtra(FLOOR_PLAN_REFRESH, true);

        exhibitorId = intent.getIntExtra("exhibitor_id", 0);
        sessionLocId = intent.getIntExtra("session_location_id", 0);

        // Zoom animations last 300 milliseconds.
        mPhotoView.setZoomTransitionDuration(300);
        mAttacher = mPhotoView.getAttacher();

        getAppEditionDetail();

    }

    @Override
    public void onApplyTheme(@NonNull EventInfo mEvent) {
        super.onApplyTheme(mEvent);
        // The first load passes refresh false, while the toolbar refresh item passes true.
        presenter.initialize(floorPlanId, refreshLocation, false);
    }

    @Override
    public void onBindFloorPlanDetail(@NonNull FloorPlanResponse.FloorPlanDetail floorPlanDetail) {
        // onLoadBitmap reads this field's image height, so the detail must be bound before a
        // bitmap arrives.
        this.floorPlanDetail = floorPlanDetail;
        toolbar.setTitle(floorPlanDetail.getName());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_floor_plan, menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * response onClick
     * <p>
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.item_refresh) {
            // Pins are removed before reloading so that markers from the previous load do not
            // linger.
            if (markerContainer != null){
                deleteMarkers(markerContainer);
            }
            presenter.initialize(floorPlanId, refreshLocation, true);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.attach(this);
        }
    }

    /**
     * destroy
     * <p>
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }

    @NonNull
    @Override
    public File getFloorPlanDir() throws IOException {
        // getExternalFilesDir returns null when shared storage is unavailable; that case is
        // reported as an IOException instead of a null path.
        File file = getExternalFilesDir(null);
        if (file == null) {
            throw new IOException("File directory not found");
        }
        // Yields a FloorPlan subdirectory of the app's external files directory; this method does
        // not create it.
        return new File(file + File.separator + "FloorPlan");
    }

    @Override
    public void onLoadBitmap(@NonNull Bitmap mBitmap) {
        // Add Minimum Scale Limit
        mPhotoView.setMinimumScale((float) 1.3);
        // The attacher is updated so the new minimum scale of 1.3 takes effect.
        mAttacher.update();

        // set image
        mPhotoView.setImageBitmap(mBitmap);
        // image resolution
        int imgWidth = mBitmap.getWidth();
        int imgHeight = mBitmap.getHeight();
        Log.d(TAG, "####imgWidth = " + imgWidth + " - imgHeight " + imgHeight);
        // Scale is the detail's rounded image height divided by the bitmap's pixel height. For
        // example, a detail height of 2000.4 rounds to 2000; over a 1000 px bitmap that gives 2.0.
        // A detail height of 0 yields 0, which the next step replaces with 1.
        float scaleFactor = (float) Math.round(floorPlanDetail.getImageHeight()) / imgHeight;
        Log.d(TAG, "####BeforeScaleFactor -> " + scaleFactor);
        // Set a default value if no data is available
        scaleFactor = (scaleFactor == 0f) ? 1f : scaleFactor;
        Log.d(TAG, "####AfterscaleFactor -> " + scaleFactor);

        //  Listener
        mPhotoView.setOnMatrixChangeListener(this);
        mPhotoView.setOnViewTapListener(this);

        // Map markers list  for click event
        new MarkerLoader(this, this, floorPlanDetail, scaleFactor, mPrimaryColor, markerList -> {
            this.markerList = markerList;
            this.floorPlanMatrix = mPhotoView.getImageMatrix();

            for (MapMarker marker : markerList) {

                if (marker instanceof ExhibitorMarker && exhibitorId > 0 && exhibitorId == marker.getId()) {
                    drawMarker(marker);
                }
                if (marker instanceof SessionLocationMarker && sessionLocId > 0 && sessionLocId == marker.getId()) {
                    drawMarker(marker);
                }

            }
        }).start();
    }

    /**
     * Map update listener
     */
    @Override
    public void onMatrixChanged(RectF rect) {
        // Zoom and pan change the image matrix, so each drawn marker is moved to match.
        floorPlanMatrix = mPhotoView.getImageMatrix();
        updateMarkers(markerContainer);
    }

    /**
     * marker click event
     *
     * @param view
     * @param x    X coordinates
     * @param y    Y coordinates
     */
    @Override
    public void onViewTap(View view, float x, float y) {
        Log.d(TAG, "####onViewTap.x = [" + x + "], y = [" + y + "]");
        click(x, y);
    }

    /**
     * according to Matrix Update Markers
     */
    private void updateMarkers(ViewGroup container) {
        int count = container.getChildCount();

        for (int i = 0; i < count; ++i) {
            View view = container.getChildAt(i);
            // Children without a MapMarker tag are skipped, so other views in the container are
            // left in place.
            if (view == null || view.getTag() == null || !(view.getTag() instanceof MapMarker)) {
                continue;
            }

            MapMarker marker = (MapMarker) view.getTag();
            marker.updateMarker(floorPlanMatrix);
        }

    }

    /**
     * click event
     */
    private void click(float x, float y) {
        float scale = getValue(Matrix.MSCALE_X);
        float transX = getValue(Matrix.MTRANS_X);
        float transY = getValue(Matrix.MTRANS_Y);
        // Converts the tap from view coordinates to image coordinates by undoing the translation
        // and scale; only the X scale is used for both axes. For example, a tap at x = 210 with
        // transX 10 and scale 2 maps to image x 100.
        x = (x - transX) / scale;
        y = (y - transY) / scale;

        MapMarker targetMarker = null;
        float targetDist = Float.MAX_VALUE;

        // Picks the marker nearest the tap; on equal distances the earlier marker in the list
        // wins. With an empty list the target stays null, and drawMarker then returns without
        // drawing.
        for (MapMarker marker : markerList) {
            if (targetMarker == null) {
                targetDist = marker.distance(x, y);
                targetMarker = marker;
            } else {
                float dist = marker.distance(x, y);
                if (dist < targetDist) {
                    targetDist = dist;
                    targetMarker = marker;
                }
            }
        }

        // if not position Marker then draw Marker
        if (!(targetMarker instanceof PositionMarker)) {
            drawMarker(targetMarker);
            centerMarker(targetMarker);
        }
    }

    /**
     * 绘制MapMarker
     *
     * @param targetMarker
     */
    private void drawMarker(MapMarker targetMarker) {
        if (targetMarker == null) {
            return;
        }
        // remove last Marker
        deleteMarkers(markerContainer);
        targetMarker.addMarker(markerContainer, null, floorPlanMatrix);
    }

    /**
     * 删除MapMarker
     *
     * @param container
     */
    private void deleteMarkers(ViewGroup container) {
        int count = container.getChildCount();

        for (int i = 0; i < count; ++i) {
            View view = container.getChildAt(i);

            if (view == null || view.getTag() == null) {
                continue;
            }

            if (!(view.getTag() instanceof MapMarker)) {
                continue;
            }

            // Each tagged marker gets removePin before all child views are dropped, so the marker
            // objects release their pins as well as their views.
            MapMarker mapMarker = (MapMarker) view.getTag();
            mapMarker.removePin();
        }

        container.removeAllViews();
    }

    private void centerMarker(MapMarker marker) {
        getValue(Matrix.MSCALE_X);
        getValue(Matrix.MTRANS_X);
        getValue(Matrix.MTRANS_Y);
        mPhotoView.getMeasuredHeight();
        mPhotoView.getMeasuredWidth();
        mPhotoView.invalidate();
    }
}
