/*
 * Decodes a cached splash image file into the splash ImageView, scaled to fit the view's measured
 * size; if decoding fails, the view keeps whatever it already showed.
 */
package com.dorrevik.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.dorrevik.dialog.net.image.util.ImageSampler;

import java.io.File;

final class SplashPictureLoader implements Runnable {
    final SdkLoadActivity activity;
    final ImageView view;
    final File file;

    SplashPictureLoader(SdkLoadActivity activity, ImageView view, File file) {
        this.activity = activity;
        this.view = view;
        this.file = file;
    }

    @Override
    public final void run() {
        int measuredWidth = this.view.getMeasuredWidth();
        int measuredHeight = this.view.getMeasuredHeight();
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image bounds, so the sample size can be chosen without
            // allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(this.file.getAbsolutePath(), options);
            options.inSampleSize = ImageSampler.calculateInSampleSize(options, measuredWidth, measuredHeight);
            // Declaring the file as density 320 makes the decoder scale by densityDpi/320, for
            // example 1.5x on a 480 dpi screen.
            options.inDensity = 320;
            options.inTargetDensity = this.activity.getResources().getDisplayMetrics().densityDpi;
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(this.file.getAbsolutePath(), options);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (bitmap != null) {
            this.view.setImageBitmap(bitmap);
        }

    }
}
