/*
 * Listens to the Glide bitmap load of the splash background and calls validateCredential whether
 * the image arrived or failed, so the splash flow goes on either way. The two outcomes differ only
 * in what they log.
 */
package com.dalnobex.event.ui.splash;

import android.graphics.Bitmap;
import android.util.Log;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import org.jetbrains.annotations.Nullable;

/**
 * SplashGlideListener menangani event loading image background pada laman splash
 */
public final class SplashGlideListener implements RequestListener<Bitmap> {

    final SplashActivity activity;

    SplashGlideListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onResourceReady(@Nullable Bitmap resource, @Nullable Object model,
                             @Nullable Target<Bitmap> target, @Nullable DataSource dataSorce, boolean isFirstSource) {
        Log.i("SplashActivity", "####onResourceReady");
        activity.validateCredential();
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model,
                             @Nullable Target<Bitmap> target, boolean isFirstResource) {
        Log.e("SplashActivity", "####onLoadFailed " + (e == null ? null : e.getMessage()));
        // A failed image does not stop the screen, because validateCredential runs here just as it
        // does on success.
        activity.validateCredential();
        // Returning false leaves Glide its default failure handling for the target.
        return false;
    }
}
