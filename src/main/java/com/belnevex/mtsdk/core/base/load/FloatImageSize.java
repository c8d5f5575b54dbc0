/*
 * Works out how large an image must be for an ImageView and how much to shrink it while decoding.
 * getImageViewSize picks a target size through a chain of fallbacks. caculateInSampleSize turns
 * that target and the bounds read with inJustDecodeBounds into BitmapFactory's inSampleSize.
 * ImageLoader calls them in that order for local files.
 */
package com.belnevex.mtsdk.core.base.load;

import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Target size of an ImageView and the sample size that decodes an image close to it.
 */
public class FloatImageSize {

    public static class ImageSize {
        public int width;
        public int height;
    }

    /**
     * The view's measured size, else its layout size, else its max size, else the screen size.
     */
    public static ImageSize getImageViewSize(ImageView imageView) {
        ImageSize imageSize = new ImageSize();
        DisplayMetrics displayMetrics = imageView.getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();

        int width = imageView.getWidth();
        // lp.width can be MATCH_PARENT (-1) or WRAP_CONTENT (-2); both are <= 0 and fall through
        // to the next source.
        if (width <= 0 && lp != null) {
            width = lp.width;
        }
        if (width <= 0) {
            // For example, a view not yet laid out, with wrap_content and no max, ends up with the
            // full display width.
            width = imageView.getMaxWidth();
        }
        // getMaxWidth is Integer.MAX_VALUE when no max is set.
        if (width <= 0 || width == Integer.MAX_VALUE) {
            width = displayMetrics.widthPixels;
        }

        int height = imageView.getHeight();
        if (height <= 0 && lp != null) {
            height = lp.height;
        }
        if (height <= 0) {
            height = imageView.getMaxHeight();
        }
        if (height <= 0 || height == Integer.MAX_VALUE) {
            height = displayMetrics.heightPixels;
        }

        imageSize.width = width;
        imageSize.height = height;
        return imageSize;
    }

    /**
     * The larger of the rounded width and height ratios, at least 1. For example a 2000x1000 image
     * for a 1000x500 target gives 2.
     */
    public static int caculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        // No downsampling happens when either requested side is 0 or less, or when the image
        // already fits both sides. For example, a 1000x3000 image for a 500x500 target gives
        // ratios 2 and 6, so 6.
        if (reqWidth > 0 && reqHeight > 0 && (width > reqWidth || height > reqHeight)) {
            int widthRatio = Math.round(width * 1.0f / reqWidth);
            int heightRatio = Math.round(height * 1.0f / reqHeight);
            inSampleSize = Math.max(1, Math.max(widthRatio, heightRatio));
        }
        return inSampleSize;
    }
}
