/*
 * Loads floor plan records for the active app edition from the local floor_plan table, and loads
 * their map images from disk or the network. The public fetch and load methods each start a new
 * thread and may first sync floor plans, exhibitors and sessions through ApiDownloadManager. Each
 * one ends by sending a single Message to the caller's Handler. That message carries a Bundle with
 * a MESSAGE text and, on success, SUCCESS set to true, while obj holds the FloorPlanDetail or the
 * decoded Bitmap. Image files are cached in a directory the caller supplies, named after the last
 * segment of the image URL.
 */
package com.dalnobex.event.dao.local;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import app.floorplan.model.FloorPlanResponse.FloorPlanDetail;

import app.dao.remote.download.ExhibitorDownload;
import app.dao.remote.download.FloorPlanDownload;
import app.dao.remote.download.SessionDownload;

import com.crashlytics.android.Crashlytics;
import com.dalnobex.event.dao.api.ApiDownloadManager;
import com.dalnobex.event.dao.remote.exception.WebServiceException;
import com.dalnobex.event.helper.mvp.AppProvider;
import com.dalnobex.event.utils.FileUtil;
import com.dalnobex.iadc102019.R;
import com.yalantis.ucrop.util.BitmapLoadUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

public class FloorPlanDao {
    private static final String TAG = "FloorPlanDao";
    /**
     * Supplies the SQLite database, preferences, network state and string resources that the
     * queries and loaders rely on.
     */
    private final AppProvider helper;

    private int attempts = 0;
    public FloorPlanDao(AppProvider dbHelper) {
        this.helper = dbHelper;
    }

    /**
     * Decodes the image file into a Bitmap and shrinks the target size after each
     * OutOfMemoryError. It then writes the target width and height it used into planDetail. It
     * throws when decoding yields no bitmap or the size reaches zero, so callers treat any
     * exception as a failed image.
     */
    @NonNull
    private Bitmap decodeBitmap(File messageFile, FloorPlanDetail planDetail) throws Exception {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This bounds-only pass fills outWidth and outHeight without allocating pixels, and gives
        // the starting target size.
        options.inJustDecodeBounds = true;
        // read bounds
        try {
            BitmapFactory.decodeFile(messageFile.getAbsolutePath(), options);
            Log.d(TAG, "####options.width * height = " + options.outWidth + " * " + options.outHeight);
        } catch (Exception exception) {
            throw new Exception("Failed to decode Image");
        }
        // loop through
        float viewMultiplier = 1f;
        // The target size starts at the image's own bounds.
        int width = options.outWidth;
        int height = options.outHeight;
        boolean stop = false;
        // Loops until a decode finishes without running out of memory; a missing file ends the
        // loop with an exception instead.
        while (!stop) {
            // Decode it for real
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(messageFile);
                // inSampleSize is computed from the bounds now held in options and the current
                // target width and height.
                options.inSampleSize = BitmapLoadUtils.calculateInSampleSize(options, width, height);
                System.out.println("####getBitmap.inSampleSize = " + options.inSampleSize);
                // finally decode
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                // stop is set only after decodeStream returns, so an OutOfMemoryError inside it
                // leads to another pass.
                stop = true;
            } catch (FileNotFoundException notFound) {
                throw new Exception(String.format("%s file not found", messageFile.getName()));
            } catch (OutOfMemoryError e) {
                // out of memory: retry with a smaller target size
                Crashlytics.logException(e);
                Log.e(TAG, "####doInBackground: BitmapFactory.decodeFileDescriptor: ", e);
                // The multiplier drops by 0.1 on each retry and is applied to the already reduced
                // size. A 4000 px width therefore goes to roughly 3600, then roughly 2880, then
                // roughly 2016.
                viewMultiplier -= 0.1f;
                // Fresh options re-read the bounds, because the failed pass had turned
                // inJustDecodeBounds off.
                options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(messageFile.getAbsolutePath(), options);
                width = (int) (width * viewMultiplier);
                height = (int) (height * viewMultiplier);
            } finally {
                // The stream is reopened on every pass and closed here whether the decode
                // succeeded or failed.
                if (inputStream != null) {
                    inputStream.close();
                }
            }
        }
        // populate
        if (bitmap == null || width <= 0 || height <= 0) {
            throw new Exception("Floor map not found");
        }
        // populate width/height
        planDetail.setImageWidth(width);
        planDetail.setImageHeight(height);
        return bitmap;
    }

    /**
     * Returns the first floor plan of the edition whose map_parent_id is 0, or null when the
     * edition has none.
     */
    private FloorPlanDetail findRootFloorPlan(int edition) {
        final String SQL = "SELECT * FROM floor_plan WHERE map_parent_id = 0 " +
                " AND fp_app_edition_id = " + edition;
        final Cursor cursor = helper.getSQLiteDatabase().rawQuery(SQL, null);
        FloorPlanDetail details = null;
        if (cursor.moveToFirst()) {
            details = new FloorPlanDetail().populateFromCursor(cursor);
        }
        cursor.close();
        return details;
    }

    /**
     * Looks up one floor plan by fp_id within the edition and reads only the first matching row;
     * returns null when no row matches.
     */
    private FloorPlanDetail findFloorPlan(int edition, int id) {
        final String SQL = "SELECT * FROM floor_plan WHERE fp_id = " + id +
                " AND fp_app_edition_id = " + edition;
        final Cursor cursor = helper.getSQLiteDatabase().rawQuery(SQL, null);
        FloorPlanDetail details = null;
        if (cursor.moveToFirst()) {
            details = new FloorPlanDetail().populateFromCursor(cursor);
        }
        cursor.close();
        return details;
    }

    /**
     * Collects every floor plan in the edition whose map_parent_id equals parent, in cursor order.
     * Returns an empty list, not null, when none match.
     */
    public List<FloorPlanDetail> listChildFloorPlans(int edition, int parent) {
        List<FloorPlanDetail> details = new ArrayList<>();
        final String SQL = "SELECT * FROM floor_plan WHERE map_parent_id = " + parent +
                " AND fp_app_edition_id = " + edition;
        final Cursor cursor = helper.getSQLiteDatabase().rawQuery(SQL, null);
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                final FloorPlanDetail detail = new FloorPlanDetail().populateFromCursor(cursor);
                details.add(detail);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return details;
    }

    /**
     * On a worker thread, makes sure the plan with floorPlanId is stored locally and then sends
     * the local record to handler. It syncs first when the device is online and the plan is
     * missing or forceSync is set.
     */
    public void fetchFloorPlan(int floorPlanId, boolean forceSync, Handler handler) {
        new Thread(() -> {
            Message message = handler.obtainMessage();
            Bundle bundle = new Bundle();
            message.setData(bundle);
            // Stays 0 if reading the active edition throws, so the later lookup then searches
            // edition 0.
            int edition = 0;
            try {
                edition = helper.getAppPreferenceManager().getActiveAppEditionId();
                String sql = "SELECT COUNT(fp_id) FROM floor_plan" +
                        " WHERE fp_app_edition_id = " + edition + " AND fp_id = " + floorPlanId;
                // count is 0 when the plan is not stored for this edition, which triggers a
                // download even without forceSync.
                long count = DatabaseUtils.longForQuery(helper.getSQLiteDatabase(), sql, null);
                if (helper.isNetworkConnected()
                        && (count <= 0L || forceSync)) {
                    ApiDownloadManager downloadManager = new ApiDownloadManager(helper);
                    // Requests all three download tasks together, not just floor plans.
                    downloadManager.runTasks(new Class[]{FloorPlanDownload.class, ExhibitorDownload.class,
                            SessionDownload.class});
                }
            } catch (Exception exception) {
                String message2 = exception.getMessage();
                bundle.putString("MESSAGE", message2);
                // Only a web service error that carries a response code stops here, with the code
                // in message.what. Any other failure falls through to the local lookup, which
                // overwrites this MESSAGE.
                if (exception instanceof WebServiceException) {
                    WebServiceException webServiceException = (WebServiceException) exception;
                    if (webServiceException.hasResponseCode()) {
                        message.what = webServiceException.getResponseCode();
                        handler.sendMessage(message);
                        return;
                    }
                }
            }

            try {
                FloorPlanDetail details = findFloorPlan(edition, floorPlanId);
                // MESSAGE and SUCCESS reflect only whether the local row exists, so a sync that
                // failed still reports success if an older row is stored.
                bundle.putString("MESSAGE", details != null ? "Success" : "Map not found");
                bundle.putBoolean("SUCCESS", details != null);
                message.obj = details;
            } catch (Exception e) {
                // A query failure leaves SUCCESS unset and obj null, and puts the exception text
                // in MESSAGE.
                bundle.putString("MESSAGE", e.getMessage());
            }

            handler.sendMessage(message);
        }).start();
    }

    /**
     * On a worker thread, sends the plan's map image to handler as a Bitmap. It uses the cached
     * file in imageDir when present and downloads the image otherwise. Decoding also records the
     * image size in planDetail.
     */
    public void loadFloorPlanImage(
             File imageDir,
             FloorPlanDetail planDetail,
             boolean refreshImages,
             Handler handler) {
        new Thread(() -> {
            Message message = handler.obtainMessage();
            Bundle bundle = new Bundle();
            message.setData(bundle);
            try {
                // Creating the directory is best-effort: a failure is only logged and shows up
                // later as the download's error.
                if (!imageDir.exists()) {
                    imageDir.mkdirs();
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
            try {
                Uri outputUri = Uri.parse(planDetail.getImagePath());
                if (outputUri == null) {
                    throw new NullPointerException("Uri not found");
                }
                String lastSegment = outputUri.getLastPathSegment();
                if (TextUtils.isEmpty(lastSegment)) {
                    throw new NullPointerException("File name not found");
                }
                // The cache file is named only by the URL's last path segment, so a path ending in
                // hall1.png maps to imageDir/hall1.png, and two URLs with the same file name share
                // one file.
                File imageFile = new File(imageDir, lastSegment);
                boolean networkConnected = false;
                try {
                    networkConnected = helper.isNetworkConnected();
                    // A refresh deletes the cached file only when online, so an offline user keeps
                    // the old image instead of losing it.
                    if (networkConnected && refreshImages) {
                        FileUtil.deleteRecursively(imageFile);
                    }
                } catch (Exception e2) {
                    Crashlytics.logException(e2);
                }
                // A cached file that fails to decode is deleted, so the next call downloads it
                // again.
                if (imageFile.exists()) {
                    //image already downloaded
                    try {
                        Bitmap bitmap = decodeBitmap(imageFile, planDetail);
                        message.obj = bitmap;
                        bundle.putBoolean("SUCCESS", true);
                    } catch (Exception exception) {
                        FileUtil.deleteRecursively(imageFile);
                        bundle.putString("MESSAGE", exception.getMessage());
                    }
                } else if (networkConnected) {
                    //download file
                    try {
                        // Downloads, then decodes. On any failure the partial or bad file is
                        // removed before the error text is reported.
                        downloadFile(imageFile, outputUri);
                        Bitmap bitmap = decodeBitmap(imageFile, planDetail);
                        message.obj = bitmap;
                        bundle.putBoolean("SUCCESS", true);
                    } catch (Exception exception) {
                        FileUtil.deleteRecursively(imageFile);
                        bundle.putString("MESSAGE", exception.getMessage());
                    }
                } else {
                    // Offline with nothing cached: reports the localized no-internet text and
                    // sends no bitmap.
                    bundle.putString("MESSAGE", helper.getStringRes(R.string.no_internet));
                }
            } catch (Exception e3) {
                // Errors such as a missing file name in the URL end up here and leave SUCCESS
                // unset.
                bundle.putString("MESSAGE", e3.getMessage());
            }
            handler.sendMessage(message);
        }).start();
    }

    /**
     * Streams the body of a GET request on outputUri into outputFile, overwriting the file.
     */
    private void downloadFile(@NonNull File outputFile, @Nullable Uri outputUri) throws NullPointerException, IOException {
        Log.d(TAG, "downloadFile");
        Response response = null;
        BufferedSource responseBody = null;
        Sink sink = null;
        if (outputUri == null) {
            throw new NullPointerException("Output Uri is null - cannot download image");
        }
        // A new client is created for each call, and cancelAll in the finally block stops any
        // calls still held by its dispatcher.
        OkHttpClient client = new OkHttpClient();
        try {
            Request request = new Request.Builder()
                    .url(outputUri.toString())
                    .build();
            response = client.newCall(request).execute();
            responseBody = response.body().source();
            sink = Okio.sink(new FileOutputStream(outputFile));
            responseBody.readAll(sink);
        } finally {
            // Closing runs even when the request or the write throws, so the file stream is
            // released before the exception propagates.
            BitmapLoadUtils.close(responseBody);
            BitmapLoadUtils.close(sink);
            if (response != null) {
                BitmapLoadUtils.close(response.body());
            }
            client.dispatcher().cancelAll();
        }
    }

    /**
     * Copies the body at url into outputFile in reads of up to 8192 bytes, and tracks the
     * percentage read from the reported content length.
     */
    private void downloadUrlToFile(@NonNull String url, @NonNull File outputFile) throws IOException {
        Source bodySource = null;
        BufferedSink outputStreamSink = null;
        try {
            OkHttpClient client = new OkHttpClient();
            ResponseBody body = client.newCall(new Request.Builder()
                    .url(url)
                    .build()).execute().body();
            long fileSize = body.contentLength();
            bodySource = body.source();
            outputStreamSink = Okio.buffer(Okio.sink(outputFile));
            Buffer sink = outputStreamSink.buffer();
            long totalRead = 0;
            // Each read fills the sink's buffer, and emit pushes those buffered bytes on to the
            // file before the next read.
            for (long readCount; (readCount = bodySource.read(sink, 8192L)) != -1; ) {
                outputStreamSink.emit();
                totalRead += readCount;
                // Gives the percentage of the body read so far; for example, 16384 of 65536 bytes
                // gives 100 * 16384 / 65536 = 25.
                long progress = 100L * totalRead / fileSize;
            }
        } finally {
            // Flushes before closing so that the last chunk reaches the file.
            if (outputStreamSink != null) {
                outputStreamSink.flush();
                outputStreamSink.close();
            }
            if (bodySource != null) {
                bodySource.close();
            }
        }
    }

    /**
     * Works like fetchFloorPlan but for the whole edition. It syncs when the edition has no floor
     * plans or forceSync is set, then returns the edition's root plan.
     */
    public void fetchFloorPlans(boolean forceSync, Handler handler) {
        new Thread(() -> {
            Message message = handler.obtainMessage();
            Bundle bundle = new Bundle();
            message.setData(bundle);
            int edition = 0;
            try {
                edition = helper.getAppPreferenceManager().getActiveAppEditionId();
                String sql = "SELECT COUNT(fp_id) FROM floor_plan" +
                        " WHERE fp_app_edition_id = " + edition;
                long count = DatabaseUtils.longForQuery(helper.getSQLiteDatabase(), sql, null);
                if (helper.isNetworkConnected()
                        && (count <= 0L || forceSync)) {
                    ApiDownloadManager downloadManager = new ApiDownloadManager(helper);
                    downloadManager.runTasks(new Class[]{FloorPlanDownload.class, ExhibitorDownload.class,
                            SessionDownload.class});
                }
            } catch (Exception exception) {
                String message2 = exception.getMessage();
                bundle.putString("MESSAGE", message2);
                if (exception instanceof WebServiceException) {
                    WebServiceException webServiceException = (WebServiceException) exception;
                    if (webServiceException.hasResponseCode()) {
                        // Here the response code goes into the bundle under response_code, while
                        // message.what is left as obtained.
                        bundle.putInt("response_code", webServiceException.getResponseCode());
                        handler.sendMessage(message);
                        return;
                    }
                }
            }

            try {
                // The root plan, with map_parent_id 0, is the starting point; its children can be
                // fetched with listChildFloorPlans.
                FloorPlanDetail details = findRootFloorPlan(edition);
                bundle.putString("MESSAGE", details != null ? "Success" : "Map not found");
                bundle.putBoolean("SUCCESS", details != null);
                message.obj = details;
            } catch (Exception e) {
                bundle.putString("MESSAGE", e.getMessage());
            }

            handler.sendMessage(message);
        }).start();
    }
}
