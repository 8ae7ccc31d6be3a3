/*
 * Glide module that, on API 21 and below, routes Glide's URL-to-stream loading through an OkHttp
 * client with redirects, retries, no cache and timeouts of 15, 20 and 20 seconds. On API 16 to 21,
 * enableTls12 also installs a TLS 1.2 socket factory and connection specs on the builder before it
 * is built. On newer versions nothing is registered here, and Glide keeps its other loaders.
 */
package com.dalnobex.event.helper.glide

import android.content.Context
import android.os.Build
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.LibraryGlideModule
import java.io.InputStream
import java.security.KeyStore
import java.util.Arrays
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Cache
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion

@GlideModule
class TlsGlideModule : LibraryGlideModule() {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        Log.d("LibraryGlideModule", "####registerComponents")
        if (Build.VERSION.SDK_INT<=21) {
            val builder = OkHttpClient.Builder().followRedirects(true).followSslRedirects(true).retryOnConnectionFailure(true)
                    .cache(null as Cache?)
                    .connectTimeout(15L, TimeUnit.SECONDS)
                    .readTimeout(20L, TimeUnit.SECONDS)
                    .writeTimeout(20L, TimeUnit.SECONDS)

            enableTls12(builder);

            // replace drops the existing GlideUrl-to-InputStream loaders, so every URL load goes
            // through this client.
            registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(builder.build()))
        }
    }

    // Forces TLS 1.2 on Android versions where it is supported but not enabled by default.
    private fun enableTls12(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        if (Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            try {
                val tfm = TrustManagerFactory.getInstance(
                        TrustManagerFactory.getDefaultAlgorithm())
                tfm.init(null as KeyStore?)
                val trustManagers = tfm.trustManagers
                // OkHttp's sslSocketFactory overload needs the X509 trust manager, so anything
                // other than exactly one default X509TrustManager is treated as an error.
                if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {
                    throw IllegalStateException(
                            "Unexpected default trust managers:" + Arrays.toString(trustManagers))
                }
                val trustManager = trustManagers[0] as X509TrustManager

                val sslContext = SSLContext
                        .getInstance("TLS")
                sslContext.init(null, arrayOf<TrustManager>(trustManager), null)

                val sslContext2 = SSLContext.getInstance("TLSv1.2")
                // Null arguments select the default key managers, trust managers and random
                // source.
                sslContext2.init(null, null, null)
                val sslSocketFactory = sslContext2.socketFactory
                builder.sslSocketFactory(Tls12SocketFactory(sslSocketFactory), trustManager)

                // Specs are listed in order: MODERN_TLS limited to TLS 1.2 first, then
                // COMPATIBLE_TLS, then CLEARTEXT so that plain http URLs still load.
                val cs = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(*arrayOf(TlsVersion.TLS_1_2))
                        .build()

                val specs = ArrayList<ConnectionSpec>()
                specs.add(cs)
                specs.add(ConnectionSpec.COMPATIBLE_TLS)
                specs.add(ConnectionSpec.CLEARTEXT)

                builder.connectionSpecs(specs)
            } catch (exc: Throwable) {
                Log.e("OkHttpTLSCompat", "Error while setting TLS 1.2", exc)
            }

        }
        return builder
    }
}
