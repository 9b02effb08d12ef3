/*
 * Shared base for Glide bitmap transformations. transform checks the requested size, replaces
 * SIZE_ORIGINAL with the source dimensions, and hands the pixel work to the subclass's
 * transformBitmap together with the Glide bitmap pool. Subclasses also supply equals, hashCode and
 * updateDiskCacheKey, which Glide's caches rely on.
 */
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

import java.security.MessageDigest;

public abstract class BaseBitmapTransformation implements Transformation<Bitmap> {
  @NonNull @Override public final Resource<Bitmap> transform(@NonNull Context context,
      @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
    // Sizes must be positive or Target.SIZE_ORIGINAL; any other value, such as 0 or -5, fails here
    // before any bitmap is touched.
    if (!Util.isValidDimensions(outWidth, outHeight)) {
      throw new IllegalArgumentException("Cannot apply transformation on width: "
          + outWidth
          + " or height: "
          + outHeight
          + " less than or equal to zero and not Target.SIZE_ORIGINAL");
    }

    BitmapPool pool = Glide.get(context).getBitmapPool();
    Bitmap toTransform = resource.get();
    // Target.SIZE_ORIGINAL (Integer.MIN_VALUE) stands for the original size
    int targetWidth = outWidth == Target.SIZE_ORIGINAL ? toTransform.getWidth() : outWidth;
    int targetHeight = outHeight == Target.SIZE_ORIGINAL ? toTransform.getHeight() : outHeight;
    Bitmap transformed = transformBitmap(context.getApplicationContext(), pool, toTransform, targetWidth, targetHeight);

    final Resource<Bitmap> result;
    // If the subclass returns the same bitmap, the incoming resource is reused so no second
    // wrapper owns it. A new bitmap is wrapped with BitmapResource.obtain so it goes back to the
    // pool when released.
    if (toTransform.equals(transformed)) {
      result = resource;
    } else {
      result = BitmapResource.obtain(transformed, pool);
    }

    return result;
  }

  protected abstract Bitmap transformBitmap(@NonNull Context context, @NonNull BitmapPool pool,
      @NonNull Bitmap toTransform, int outWidth, int outHeight);

  /**
   * Keeps the output at the source density so it displays at the same scale.
   */
  void copyDensity(@NonNull Bitmap source, @NonNull Bitmap target) {
    target.setDensity(source.getDensity());
  }

  /**
   * All three must come from the same parameters; otherwise Glide could serve a cached image made
   * with other settings.
   */
  @Override public abstract boolean equals(Object o);

  @Override public abstract int hashCode();

  @Override public abstract void updateDiskCacheKey(@NonNull MessageDigest messageDigest);
}
