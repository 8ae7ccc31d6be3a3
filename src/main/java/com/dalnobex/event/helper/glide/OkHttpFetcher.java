/*
 * Fetches a Glide image URL over OkHttp and hands the response body to Glide as an InputStream.
 * loadData copies the URL and every header into a request, enqueues it asynchronously with this
 * object as the OkHttp callback, and onResponse or onFailure later reports to the stored Glide
 * callback. The stream and body stay open after onDataReady until cleanup closes them and drops
 * the callback. call is volatile and read once into a local, so cancel always acts on a single
 * consistent value.
 */
package com.dalnobex.event.helper.glide;

import android.support.annotation.NonNull;
import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpFetcher implements DataFetcher<InputStream>, Callback {
    private static final String TAG = "OkHttpFetcher";

    /**
     * Set in loadData and cleared in cleanup; both OkHttp callbacks call it directly.
     */
    private DataFetcher.DataCallback<? super InputStream> callback;
    private final Call.Factory callFactory;
    private volatile Call call;
    private final GlideUrl glideUrl;
    private ResponseBody response;
    private InputStream stream;

    public OkHttpFetcher(Call.Factory callFactory, GlideUrl glideUrl) {
        this.callFactory = callFactory;
        this.glideUrl = glideUrl;
    }

    /////////////////////+ Override Methods ==========================================================================

    /*
     * Return the data class
     */
    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }


    /*
     * Calling this method on WorkerThread
     */
    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super InputStream> dataCallback) {

        // 1. create request using builder pattern
        Request.Builder requestBuilder = new Request.Builder().url(glideUrl.toStringUrl());

        // 2. adding headers
        for (Map.Entry<String, String> header : glideUrl.getHeaders().entrySet()) {
            requestBuilder.addHeader(header.getKey(), header.getValue());
        }

        // 3. Build request
        Request request = requestBuilder.build();
        // Stored before enqueue so that even an immediate OkHttp callback finds it set.
        callback = dataCallback;
        call = callFactory.newCall(request);
        // enqueue returns at once; the outcome arrives later through onFailure or onResponse
        // below.
        call.enqueue(this);
    }


    /*
     * Cancel the network call
     */
    @Override
    public void cancel() {
        // One read of the volatile field, so the null check and cancel act on the same call.
        Call currentCall = call;
        if (currentCall != null) {
            currentCall.cancel();
        }
    }

    /*
     * Clean up and release the resources
     * This is used for clean stream connect and response body
     */
    @Override
    public void cleanup() {
        // The stream is closed before the body, and a failure closing it is swallowed so the body
        // is still closed.
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException ignored) {
        }

        ResponseBody body = response;
        if (body != null) {
            body.close();
        }

        // Dropping the callback ends this fetcher's link to the finished load.
        callback = null;
    }

    /*
     * Choose which DataSource we want to use, In this case its remote
     */
    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }


    /////////////////////+ okHttp callback Methods ==========================================================================

    /*
     * On network failure
     */
    @Override
    public void onFailure(@NonNull Call failedCall, @NonNull IOException e) {
        if (Log.isLoggable(OkHttpFetcher.TAG, Log.DEBUG)) {
            Log.d(OkHttpFetcher.TAG, "OkHttp failed to obtain result", e);
        }
        callback.onLoadFailed((Exception) e);
    }

    /*
     * On network success
     */
    @Override
    public void onResponse(@NonNull Call completedCall, @NonNull Response httpResponse) {

        // get response
        this.response = httpResponse.body();
        // response is assigned before the success check, so cleanup also closes the body of a
        // failed reply.
        if (httpResponse.isSuccessful()) {
            ResponseBody body = response;
            // Throws if a successful reply carried no body, instead of failing later on
            // byteStream.
            Preconditions.checkNotNull(body);

            //getting file size
            long contentLength = body.contentLength();

            // get input stream
            stream = ContentLengthInputStream.obtain(response.byteStream(), contentLength);

            // provide this stream to callback
            callback.onDataReady(stream);
        } else {
            // A non-2xx reply becomes an HttpException carrying its status, e.g. 404 gives code
            // 404 with the reply's message.
            callback.onLoadFailed(new HttpException(httpResponse.message(), httpResponse.code()));
        }
    }
}
