/*
 * Glide listener for MultiQuizFragment's question bitmap: it logs each outcome and shows the
 * question image when loaded, or removes it when loading fails.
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

public final class QuizImageListener implements RequestListener<Bitmap> {
    final MultiQuizFragment fragment;

    QuizImageListener(MultiQuizFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onResourceReady(@Nullable Bitmap resource, @Nullable Object model, @Nullable Target<Bitmap> target, @Nullable DataSource dataSource, boolean isFirstResource) {
        Log.i("TAG", "####onResourceReady");
        this.fragment.imgQuestion.setVisibility(View.VISIBLE);
        // False means the event is not consumed, so Glide still delivers the bitmap to its target.
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @Nullable Target<Bitmap> target, boolean isFirstResource) {
        Log.e("TAG", "####onLoadFailed " + (e != null ? e.getMessage() : null));
        // GONE takes the missing image out of the layout entirely instead of leaving an empty gap.
        this.fragment.imgQuestion.setVisibility(View.GONE);
        // Not consuming the failure keeps Glide's default error handling for the target.
        return false;
    }
}
