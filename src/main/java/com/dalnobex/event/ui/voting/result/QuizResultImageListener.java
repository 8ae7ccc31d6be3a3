/*
 * Glide listener for QuizResultFragment's question bitmap: it logs each outcome and makes the
 * question image visible on success or gone on failure.
 */
package com.dalnobex.event.ui.voting.result;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import org.jetbrains.annotations.Nullable;

public final class QuizResultImageListener implements RequestListener<Bitmap> {
    final QuizResultFragment fragment;

    QuizResultImageListener(QuizResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onResourceReady(@Nullable Bitmap resource, @Nullable Object model, @Nullable Target<Bitmap> target, @Nullable DataSource dataSource, boolean isFirstResource) {
        Log.i("TAG", "####onResourceReady");
        this.fragment.imgQuestion.setVisibility(View.VISIBLE);
        // Returning false keeps Glide's normal flow, so the bitmap is still set on the target.
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @Nullable Target<Bitmap> target, boolean isFirstResource) {
        Log.e("TAG", "####onLoadFailed " + (e != null ? e.getMessage() : null));
        // With GONE, a result screen whose image failed takes no space for it.
        this.fragment.imgQuestion.setVisibility(View.GONE);
        // The failure is not consumed, so Glide applies its usual error handling.
        return false;
    }
}
