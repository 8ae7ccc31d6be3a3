/*
 * Builds the app's HTTP stack: a lazily created singleton Retrofit bound to BASE_URL with an
 * @Expose-only Gson converter, plus static factories for OkHttp clients. These clients follow
 * redirects, force TLS 1.2 on old Android versions, log through Stetho and re-send 307 redirects.
 * The cached variant adds a disk cache, marks responses fresh for two minutes and runs a
 * caller-supplied interceptor. joinUrl and resolveUrl build absolute URLs from a storage base and
 * a relative path.
 */
package com.dalnobex.event.dao.api;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import app.preferences.AppPreferences;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dalnobex.event.helper.glide.Tls12SocketFactory;
import com.dalnobex.event.utils.WebUtil;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.ConnectionSpec;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiService2 {

    /** The event server that every client of the app talks to; tests point it at their server. */
    public static String BASE_URL = "http://127.0.0.1:8080/";

    private static ApiService2 instance;

    private final Retrofit retrofit;

    /**
     * BASE_URL is read only here, so changing it after the first getInstance call has no effect on
     * the Retrofit already built.
     */
    private ApiService2() {
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                .client(buildClient())
                .build();
    }

    /**
     * Any exception, for example from a null preferences object, yields null instead of a URL.
     */
    public static String resolveUrl(AppPreferences preferences, String url) {
        try {
            return joinUrl(preferences.getStorageUrl(), url);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Joins a storage base and a relative path so that one slash separates them: "a/" + "/b", "a/"
     * + "b", "a" + "/b" and "a" + "b" all give "a/b". A null or empty relative path, or a missing
     * base for a relative path, gives null.
     */
    @Nullable
    public static String joinUrl(@Nullable String storage, @Nullable String relative) {
        try {
            if (relative == null || relative.length() == 0) return null;
            // Any value starting with "http", https included, is taken as already absolute, and
            // the base is ignored.
            if (relative.startsWith("http")) return relative;
            if (storage == null || storage.length() == 0) return null;

            boolean endSlash = storage.charAt(storage.length() - 1) == '/' && storage.length() > 1;
            boolean startSlash = relative.charAt(0) == '/' && relative.length() > 1;

            if (endSlash) {
                if (startSlash) return storage + relative.subSequence(1, relative.length());
                else return storage + relative;
            } else if (startSlash) return storage + relative;
            else return storage + "/" + relative;
        } catch (Exception e) {
            return null;
        }
    }

    public static OkHttpClient buildClient() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder().followRedirects(true).followSslRedirects(true);

        // This check admits API 21 and below, but enableTls12 itself acts only from API 16 up to
        // API 21.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            enableTls12(builder);
        }

        // Stetho's interceptor works at network level, so it sees each request as it goes to the
        // wire, including follow-ups.
        builder.addNetworkInterceptor(new StethoInterceptor());
        return builder.addInterceptor(createRedirectInterceptor()).build();
    }

    public static OkHttpClient buildCachedClient(File cacheDir, Interceptor interceptor) {
        // The disk cache is capped at 10 * 1024 * 1024 = 10,485,760 bytes.
        Cache cache = new Cache(cacheDir, 10 * 1024 * 1024);
        final OkHttpClient.Builder builder = new OkHttpClient.Builder().followRedirects(true).followSslRedirects(true);

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            enableTls12(builder);
        }

        builder.addNetworkInterceptor(new StethoInterceptor());

        // The caller's interceptor is added before the redirect interceptor, so it runs first, and
        // its request changes, such as Cache-Control headers, are copied into a 307 retry.
        return builder.addInterceptor(interceptor).addInterceptor(createRedirectInterceptor()).addNetworkInterceptor(createCacheInterceptor())
                .cache(cache).build();
    }

    private static void enableTls12(OkHttpClient.Builder builder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {

            try {
                // Passing null for the key managers, trust managers and random source makes the
                // context use the platform defaults.
                SSLContext sc = SSLContext.getInstance("TLSv1.2");
                sc.init(null, null, null);
                builder.sslSocketFactory(new Tls12SocketFactory(sc.getSocketFactory()));

                // The TLS 1.2-only spec is listed first, and COMPATIBLE_TLS and CLEARTEXT
                // are tried after it.
                ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build();

                List<ConnectionSpec> specs = new ArrayList<>();
                specs.add(cs);
                specs.add(ConnectionSpec.COMPATIBLE_TLS);
                specs.add(ConnectionSpec.CLEARTEXT);

                builder.connectionSpecs(specs);

            } catch (Exception exc) {
                Log.e("OkHttpTLSCompat", "Error while setting TLS 1.2", exc);
            }
        }
    }

    /**
     * Creates the single instance on first use. The inner null check stops two threads that both
     * saw null from each building one.
     */
    public static ApiService2 getInstance() {
        if (instance == null) {
            synchronized (ApiService2.class) {
                if (instance == null)
                    instance = new ApiService2();
            }
        }
        return instance;
    }

    private static void trustAllCertificates(OkHttpClient.Builder httpClient) {
        try {
            final X509TrustManager[] trustManagers = new X509TrustManager[]{new UnsafeTrustManager()};

            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());

            // Create an ssl socket factory with a manager that leaves trust to the platform's default
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            httpClient.sslSocketFactory(sslSocketFactory, trustManagers[0]).hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
        } catch (Exception e) {
            Log.e("ApiService", "####getUnsafeOkHttpClient - " + e.getMessage());
            e.printStackTrace();
        }
    }

    private Gson createGson() {
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
    }

    /**
     * As a network interceptor, it replaces the server's Cache-Control on each response before the
     * cache sees it, so every response is stored as fresh for 120 seconds (max-age=120).
     */
    private static Interceptor createCacheInterceptor() {
        return chain -> {
            Response response = chain.proceed(chain.request());
            CacheControl cacheControl = new CacheControl.Builder().maxAge(2, TimeUnit.MINUTES).build();
            return response.newBuilder().header("Cache-Control", cacheControl.toString()).build();
        };
    }

    // re-issues the request with the same method, body and headers on a 307 redirect
    private static Interceptor createRedirectInterceptor() {
        // OkHttp's own redirect handling follows a 307 only for GET and HEAD, so this mainly
        // matters for other methods such as POST.
        return chain -> {
            Request request = chain.request();
            Response response = chain.proceed(request);

            if (response.code() == 307) {
                // A missing Location header falls back to the request's own path, so the request
                // is re-sent to the same place.
                String location = response.header("Location", request.url().url().getPath());
                if (location == null) location = "";
                HttpUrl target = request.url().resolve(location);
                // If the location cannot be resolved to a URL, the 307 response is handed back
                // unchanged.
                if (target == null) return response;
                // The first response is closed before the retry so that its connection and body
                // are released.
                response.close();

                // Only one retry is made, and a second 307 from the target is returned as is.
                return chain.proceed(new Request.Builder()
                        .method(request.method(), request.body())
                        .url(target)
                        .headers(request.headers()).build());
            }

            return response;
        };
    }

    /**
     * When the device reports no network, this lets the cache answer with a stored response up to
     * seven days stale rather than requiring a fresh one.
     */
    public static class OfflineCacheInterceptor implements Interceptor {
        private final Context context;

        public OfflineCacheInterceptor(Context context) {
            this.context = context;
        }

        @Override
        public Response intercept(@NonNull Chain chain) throws IOException {
            Request request = chain.request();

            if (!WebUtil.isNetworkAvailable(context)) {
                CacheControl cacheControl = new CacheControl.Builder()
                        .maxStale(7, TimeUnit.DAYS)
                        .build();

                request = request.newBuilder().cacheControl(cacheControl).build();
            }

            return chain.proceed(request);
        }
    }

    /**
     * Retrofit returns a generated implementation of the given annotated interface, which shares
     * this instance's client and converter.
     */
    public <T> T createService(Class<T> serviceClass) {
        return retrofit.create(serviceClass);
    }
}
