/*
 * Glide listener for QuizFragment's question bitmap: it logs each outcome and shows the question
 * image on success or removes it on failure.
 */
package com.dalnobex.event.ui.voting.quiz;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import org.jetbrains.annotations.Nullable;

public final class QuizFragmentImageListener implements RequestListener<Bitmap> {
    final QuizFragment fragment;

    QuizFragmentImageListener(QuizFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onResourceReady(@Nullable Bitmap resource, @Nullable Object model, @Nullable Target<Bitmap> target, @Nullable DataSource dataSource, boolean isFirstResource) {
        Log.i("TAG", "####onResourceReady");
        this.fragment.imgQuestion.setVisibility(View.VISIBLE);
        // Returning false lets Glide still place the bitmap into the target; this listener only
        // changes visibility.
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @Nullable Target<Bitmap> target, boolean isFirstResource) {
        Log.e("TAG", "####onLoadFailed " + (e != null ? e.getMessage() : null));
        // GONE rather than INVISIBLE also frees the image's layout space when nothing could be
        // loaded.
        this.fragment.imgQuestion.setVisibility(View.GONE);
        // Returning false leaves Glide's own failure handling for the target in place.
        return false;
    }
}
