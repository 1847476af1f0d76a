package com.evnemex.saycheese.utility;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Scales bitmaps to a requested size.
 */
public class ScalingUtilities {

    /**
     * FIT scales the whole source to fit inside the requested size and keeps its shape, so one
     * side may come out shorter than requested.
     */
    public static enum ScalingLogic {
        FIT
    }

    /**
     * Always returns a new bitmap, because callers recycle the source afterwards.
     */
    public static Bitmap createScaledBitmap(Bitmap unscaledBitmap, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        float scale = Math.min((float) dstWidth / unscaledBitmap.getWidth(), (float) dstHeight / unscaledBitmap.getHeight());
        int width = Math.round(unscaledBitmap.getWidth() * scale);
        int height = Math.round(unscaledBitmap.getHeight() * scale);

        Bitmap scaledBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(scaledBitmap).drawBitmap(unscaledBitmap, null, new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaledBitmap;
    }
}
