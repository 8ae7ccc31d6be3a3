package com.dalnobex.event.helper.glide

import android.content.Context
import android.os.Build
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.load.b.l
import java.io.InputStream
import java.security.KeyStore
import java.util.Arrays
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.K
import okhttp3.TlsVersion
import okhttp3.e_2
import okhttp3.q

@com.bumptech.glide.a.c_2
class TlsGlideModule : com.bumptech.glide.d.d_2() {

    override fun a(context: Context, glide: Glide, registry: Registry) {
        Log.d("LibraryGlideModule", "####registerComponents")
        // The custom loader is registered only on API 21 and lower; newer versions keep Glide's
        // default loader.
        if (Build.VERSION.SDK_INT<=21) {
            val builder = K.a_2().a(true).b(true).c(true)
                    .a(null as e_2?)
                    .b(15L, TimeUnit.SECONDS)
                    .e(20L, TimeUnit.SECONDS)
                    .d(20L, TimeUnit.SECONDS)

            enableTls12(builder);

            registry.c(l::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(builder.a()))
        }
    }

    // Forces TLS 1.2 on Android versions where it is supported but not enabled by default.
    private fun enableTls12(builder: K.a_2): K.a_2 {
        // Applies only on API 16 through 21; outside that range the builder is returned unchanged.
        if (Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            try {
                val tfm = TrustManagerFactory.getInstance(
                        TrustManagerFactory.getDefaultAlgorithm())
                tfm.init(null as KeyStore?)
                val trustManagers = tfm.trustManagers
                // Exactly one default trust manager, and it must be an X509TrustManager; anything
                // else throws and is caught below.
                if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {
                    throw IllegalStateException(
                            "Unexpected default trust managers:" + Arrays.toString(trustManagers))
                }
                val trustManager = trustManagers[0] as X509TrustManager

                val sslContext = SSLContext
                        .getInstance("TLS")
                sslContext.init(null, arrayOf<TrustManager>(trustManager), null)

                val sslContext2 = SSLContext.getInstance("TLSv1.2")
                sslContext2.init(null, null, null)
                val sslSocketFactory = sslContext2.socketFactory
                builder.a(Tls12SocketFactory(sslSocketFactory), trustManager)

                // The first connection spec is narrowed to TLS 1.2 only.
                val cs = q.a_2(q.d)
                        .a(*arrayOf(TlsVersion.TLS_1_2))
                        .c()

                val specs = ArrayList<q>()
                specs.add(cs)
                specs.add(q.e)
                specs.add(q.f)

                builder.a(specs)
            } catch (exc: Throwable) {
                Log.e("OkHttpTLSCompat", "Error while setting TLS 1.2", exc)
            }

        }
        return builder
    }
}
