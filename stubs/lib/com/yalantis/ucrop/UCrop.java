// Stand-in for uCrop (com.yalantis.ucrop), not the real library: builds the intent for UCropActivity and reads its result.
package com.yalantis.ucrop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class UCrop {
    public static final int REQUEST_CROP = 69;
    public static final int RESULT_ERROR = 96;
    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";
    static final String EXTRA_ASPECT_RATIO_X = "com.yalantis.ucrop.AspectRatioX";
    static final String EXTRA_ASPECT_RATIO_Y = "com.yalantis.ucrop.AspectRatioY";
    static final String EXTRA_MAX_SIZE_X = "com.yalantis.ucrop.MaxSizeX";
    static final String EXTRA_MAX_SIZE_Y = "com.yalantis.ucrop.MaxSizeY";
    static final String EXTRA_COMPRESSION_QUALITY = "com.yalantis.ucrop.CompressionQuality";
    static final String EXTRA_ERROR = "com.yalantis.ucrop.Error";
    private final Bundle extras = new Bundle();

    public static UCrop of(Uri source, Uri destination) {
        UCrop uCrop = new UCrop();
        // The Uris go in as strings, not as the library's Parcelable extras.
        uCrop.extras.putString(EXTRA_INPUT_URI, source.toString());
        uCrop.extras.putString(EXTRA_OUTPUT_URI, destination.toString());
        return uCrop;
    }

    public UCrop withAspectRatio(float x, float y) {
        extras.putFloat(EXTRA_ASPECT_RATIO_X, x);
        extras.putFloat(EXTRA_ASPECT_RATIO_Y, y);
        return this;
    }

    public UCrop withMaxResultSize(int width, int height) {
        extras.putInt(EXTRA_MAX_SIZE_X, width);
        extras.putInt(EXTRA_MAX_SIZE_Y, height);
        return this;
    }

    public UCrop withOptions(Options options) {
        extras.putAll(options.bundle);
        return this;
    }

    public Intent getIntent(Context context) {
        return new Intent(context, UCropActivity.class).putExtras(extras);
    }

    /** The cropped image's Uri from UCropActivity's RESULT_OK data. */
    public static Uri getOutput(Intent result) {
        // Reads the data Uri that this stub's UCropActivity sets, whereas the library reads the
        // OutputUri extra.
        return result.getData();
    }

    /** The failure from UCropActivity's RESULT_ERROR data. */
    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    public static class Options {
        final Bundle bundle = new Bundle();

        public void setCompressionQuality(int compressQuality) {
            bundle.putInt(EXTRA_COMPRESSION_QUALITY, compressQuality);
        }

        // The crop runs without a screen of its own: the look and control options below change nothing.

        public void setToolbarColor(int color) {
        }

        public void setToolbarWidgetColor(int color) {
        }

        public void setActiveWidgetColor(int color) {
        }

        public void setToolbarTitle(String text) {
        }

        public void setStatusBarColor(int color) {
        }

        public void setHideBottomControls(boolean hide) {
        }

        public void setFreeStyleCropEnabled(boolean enable) {
        }
    }
}
