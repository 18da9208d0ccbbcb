/*
 * Glide bitmap transformation that rounds corners by a dp radius converted to pixels once, at
 * construction. Equality, hash and disk-cache key all depend on that pixel radius, so Glide treats
 * two instances with the same radius as one transformation and caches their results together.
 */
package cc.alvavia.app.saas.utils;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation rounding the corners of a picture by a radius given in dp.
 */
public class RoundTransform extends BitmapTransformation {
    private final int radius;

    public RoundTransform(Context context, int radiusDp) {
        // Converts dp to pixels with the display density: 4 dp at density 2.75 gives 11 px.
        radius = Math.round(radiusDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Output width and height are ignored; only the corners of the given bitmap change.
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundTransform && ((RoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ("RoundTransform" + radius).hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Must change whenever the radius does, or cached bitmaps made with another radius would
        // be reused.
        messageDigest.update(("RoundTransform" + radius).getBytes(Charset.forName("UTF-8")));
    }
}
