// Stand-in for uCrop's UCropActivity (com.yalantis.ucrop), not the real library: crops the centre to the aspect ratio, no controls.
package com.yalantis.ucrop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.yalantis.ucrop.util.BitmapLoadUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = Uri.parse(intent.getStringExtra(UCrop.EXTRA_OUTPUT_URI));
        try {
            crop(intent, output);
            // The output comes back only as the result's data, without the library's extras for
            // the output Uri, crop ratio and size.
            setResult(RESULT_OK, new Intent().setData(output));
        } catch (IOException | RuntimeException e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        // Finishing inside onCreate with no layout shown hands the caller its result at once,
        // whereas the library's activity waits for the user to crop.
        finish();
    }

    /** Writes the source's centre, cut to the aspect ratio and shrunk to fit the max size, as JPEG to output. */
    private void crop(Intent intent, Uri output) throws IOException {
        Uri input = Uri.parse(intent.getStringExtra(UCrop.EXTRA_INPUT_URI));
        int maxWidth = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0), maxHeight = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(input, options);
        options.inSampleSize = BitmapLoadUtils.calculateInSampleSize(options, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        Bitmap source = decode(input, options);
        if (source == null) {
            throw new IOException("Cannot decode " + input);
        }
        int width = source.getWidth(), height = source.getHeight(), cropWidth = width, cropHeight = height;
        float ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
        if (ratioX > 0 && ratioY > 0) {
            if (width * ratioY > height * ratioX) {
                cropWidth = Math.round(height * ratioX / ratioY);
            } else {
                cropHeight = Math.round(width * ratioY / ratioX);
            }
        }
        Matrix scale = new Matrix();
        if (maxWidth > 0 && maxHeight > 0) {
            float factor = Math.min(1f, Math.min((float) maxWidth / cropWidth, (float) maxHeight / cropHeight));
            scale.setScale(factor, factor);
        }
        Bitmap cropped = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight, scale, true);
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            cropped.compress(Bitmap.CompressFormat.JPEG, intent.getIntExtra(UCrop.EXTRA_COMPRESSION_QUALITY, 90), out);
        }
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
