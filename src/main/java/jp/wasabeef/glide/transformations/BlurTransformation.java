/*
 * Blurs an image by first drawing it into a smaller pool bitmap and then running FastBlur on that
 * copy. radius and sampling are the only settings. Both feed equals, hashCode and the disk cache
 * key, so instances with different settings are cached apart.
 */
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;
import jp.wasabeef.glide.transformations.internal.FastBlur;

/**
 * Blurs a Bitmap after scaling it down by the sampling factor.
 */
public class BlurTransformation extends BaseBitmapTransformation {

  private static final int VERSION = 1;
  private static final String ID =
      "jp.wasabeef.glide.transformations.BlurTransformation." + VERSION;

  private static int DEFAULT_RADIUS = 25;
  private static int DEFAULT_SAMPLING = 1;

  private int radius;
  private int sampling;

  /**
   * Creates the default transformation.<br>
   * radius = 25, sampling = 1
   */
  public BlurTransformation() {
    this(DEFAULT_RADIUS, DEFAULT_SAMPLING);
  }

  /**
   * @param radius  blur radius
   */
  public BlurTransformation(int radius) {
    this(radius, DEFAULT_SAMPLING);
  }

  /**
   * @param radius blur radius
   * @param sampling sampling (size down scale)
   */
  public BlurTransformation(int radius, int sampling) {
    this.radius = radius;
    this.sampling = sampling;
  }

  @Override
  protected Bitmap transformBitmap(@NonNull Context context, @NonNull BitmapPool pool,
      @NonNull Bitmap toTransform, int outWidth, int outHeight) {
    int width = toTransform.getWidth();
    int height = toTransform.getHeight();
    // The output size is the source size divided by sampling with integer truncation; for example,
    // 401x300 at sampling 4 gives 100x75. A sampling of 0 throws ArithmeticException here.
    Bitmap bitmap = pool.get(width / sampling, height / sampling, Bitmap.Config.ARGB_8888);
    copyDensity(toTransform, bitmap);

    Canvas canvas = new Canvas(bitmap);
    // Scaling the canvas by 1/sampling makes the full-size source fit the small bitmap, and bitmap
    // filtering smooths the shrink.
    canvas.scale(1 / (float) sampling, 1 / (float) sampling);
    Paint paint = new Paint();
    paint.setFlags(Paint.FILTER_BITMAP_FLAG);
    canvas.drawBitmap(toTransform, 0, 0, paint);
    return FastBlur.blur(bitmap, radius, true);
  }

  @Override
  public String toString() {
    return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof BlurTransformation) {
      BlurTransformation other = (BlurTransformation) o;
      return other.radius == radius && other.sampling == sampling;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Radius and sampling carry different weights; radius 25 with sampling 1 gives 737513610 +
    // 25000 + 10 = 737538620.
    return 737513610 + radius * 1000 + sampling * 10;
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // The key text joins ID, which carries VERSION, with both numbers, so changing VERSION sets
    // earlier disk entries apart.
    messageDigest.update((ID + radius + sampling).getBytes(Key.CHARSET));
  }
}
