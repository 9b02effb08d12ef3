/*
 * Cuts an image to the shape of a drawable resource. The mask is painted into a transparent pool
 * bitmap the size of the source, then the source is drawn over it in SRC_IN mode, so only pixels
 * under opaque parts of the mask remain. The resource id alone identifies the transformation for
 * equals, hashCode and caching.
 */
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

/**
 * Use the given Drawable as mask of the Bitmap.
 *
 */
public class MaskTransformation extends BaseBitmapTransformation {

  private static final int VERSION = 1;
  private static final String ID =
      "jp.wasabeef.glide.transformations.MaskTransformation." + VERSION;

  /**
   * One static paint serves every instance; it is set up once in the static block and not changed
   * afterwards.
   */
  private static Paint xferPaint;

  static {
    xferPaint = new Paint();
    xferPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
  }

  private int maskId;

  /**
   * @param maskId Drawable resource id
   */
  public MaskTransformation(int maskId) {
    this.maskId = maskId;
  }

  @Override
  protected Bitmap transformBitmap(@NonNull Context context, @NonNull BitmapPool pool,
      @NonNull Bitmap toTransform, int outWidth, int outHeight) {
    int width = toTransform.getWidth();
    int height = toTransform.getHeight();
    Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
    // The alpha flag is set so the areas the mask leaves uncovered stay transparent in the result.
    bitmap.setHasAlpha(true);

    Drawable mask = androidx.core.content.ContextCompat.getDrawable(context.getApplicationContext(), maskId);

    copyDensity(toTransform, bitmap);

    Canvas canvas = new Canvas(bitmap);
    // Order matters: the mask is drawn first, stretched to the source bounds, and SRC_IN then
    // keeps the source only where the mask left alpha. Drawing the source first would leave it
    // unclipped.
    mask.setBounds(0, 0, width, height);
    mask.draw(canvas);
    canvas.drawBitmap(toTransform, 0, 0, xferPaint);

    return bitmap;
  }

  @Override
  public String toString() {
    return "MaskTransformation(maskId=" + maskId + ")";
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof MaskTransformation && ((MaskTransformation) o).maskId == maskId;
  }

  @Override
  public int hashCode() {
    return -1949385457 + maskId * 10;
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    messageDigest.update((ID + maskId).getBytes(Key.CHARSET));
  }
}
