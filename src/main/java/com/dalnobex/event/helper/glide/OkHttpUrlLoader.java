/*
 * Plugs OkHttp into Glide as the loader that turns a GlideUrl into an InputStream. Factory holds a
 * call factory, either the one passed in or a lazily built OkHttpClient shared by every
 * no-argument Factory. build hands that call factory to a new loader, and buildLoadData creates a
 * fresh OkHttpFetcher for each load.
 */
package com.dalnobex.event.helper.glide;

import android.support.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    private final Call.Factory callFactory;

    public OkHttpUrlLoader(@NonNull Call.Factory callFactory) {
        this.callFactory = callFactory;
    }

    /*
     * Wraps the model in load data backed by an OkHttp fetcher.
     * */
    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
        // The GlideUrl itself serves as the load's key, and each load gets its own fetcher.
        return new LoadData<>(model, new OkHttpFetcher(this.callFactory, model));
    }

    /*
     * We are good to handle all models
     * */
    @Override
    public boolean handles(@NonNull GlideUrl model) {
        // Every GlideUrl is accepted, so this loader never defers to another.
        return true;
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * volatile makes the double-checked lock below publish a fully built client to other
         * threads.
         */
        private static volatile Call.Factory defaultCallFactory;
        private final Call.Factory callFactory;

        public Factory() {
            // All factories built this way share one client and so one connection pool.
            this(createDefaultCallFactory());
        }

        public Factory(@NonNull Call.Factory callFactory) {
            this.callFactory = callFactory;
        }

        /** Lazily creates the shared default OkHttp client */
        private static Call.Factory createDefaultCallFactory() {
            // The outer check skips locking once the client exists; the inner one stops two racing
            // threads from each creating a client.
            if (defaultCallFactory == null) {
                synchronized(Factory.class) {
                    if (defaultCallFactory == null) {
                        defaultCallFactory = new OkHttpClient();
                    }
                }
            }

            return defaultCallFactory;
        }

        /*
         * Builds a loader that uses this factory's call factory
         */
        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new OkHttpUrlLoader(this.callFactory);
        }

        @Override
        public void teardown() {
            // Nothing to release; the call factory is shared.
        }
    }
}
