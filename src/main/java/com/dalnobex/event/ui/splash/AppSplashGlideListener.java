/*
 * Listens to the Glide bitmap load of the splash background. A successful load is only logged. On
 * failure it calls visibleBackground on the host's this$0 activity and opens a dialog that only
 * its buttons can close: retry calls initEditions again, and cancel calls onBackPressed. Both
 * callbacks return false, so Glide still does its own handling.
 */
package com.dalnobex.event.ui.splash;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalnobex.iadc102019.R;

import org.jetbrains.annotations.Nullable;

/**
 * AppSplashGlideListener menangani event loading image background pada laman splash
 */
public final class AppSplashGlideListener implements RequestListener<Bitmap> {

    final AppSplashActivity$onCreate$1 host;

    AppSplashGlideListener(AppSplashActivity$onCreate$1 host) {
        this.host = host;
    }

    @Override
    public boolean onResourceReady(@Nullable Bitmap resource, @Nullable Object model,
                             @Nullable Target<Bitmap> target, @Nullable DataSource dataSorce, boolean isFirstSource) {
        Log.i("AppSplash", "####onResourceReady");
        // Returning false lets Glide set the bitmap on the target as usual.
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model,
                             @Nullable Target<Bitmap> target, boolean isFirstResource) {
        // e may be null, and in that case the logged text ends with null.
        Log.e("AppSplash", "####onLoadFailed " + (e == null ? null : e.getMessage()));
        host.this$0.visibleBackground();
        Dialog errDialog = new AlertDialog.Builder(host.this$0)
                .setTitle(R.string.info)
                .setMessage(R.string.app_offline)
                .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        host.this$0.initEditions();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        host.this$0.onBackPressed();
                    }
                })
                .create();
        // With both cancel paths turned off, neither a touch outside nor the back key can close
        // the dialog, so the user must pick retry or cancel.
        errDialog.setCanceledOnTouchOutside(false);
        errDialog.setCancelable(false);
        errDialog.show();
        return false;
    }
}
