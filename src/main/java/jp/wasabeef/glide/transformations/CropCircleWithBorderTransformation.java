/*
 * Crops an image to a circle with Glide's TransformationUtils.circleCrop, then strokes a ring of
 * the chosen width and color around its edge. Width and color are the whole configuration and
 * drive equals, hashCode and the disk cache key.
 */
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;
import jp.wasabeef.glide.transformations.internal.Utils;

/**
 * Draws a circular border line on the transformed Bitmap.
 */
public class CropCircleWithBorderTransformation extends BaseBitmapTransformation {

    private static final int VERSION = 1;
    private static final String ID = "jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation." + VERSION;

    private int borderWidth;
    private int borderColor;

    /**
     * @param borderWidth Border thickness
     * @param borderColor Border line color. ex. Color.WHITE, 0xFFFFFFFF
     */
    public CropCircleWithBorderTransformation(int borderWidth, @ColorInt int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    /**
     * Creates a transformation with a black border line.
     */
    public CropCircleWithBorderTransformation() {
        // The default border width comes from Utils.toDp(4), and the color is opaque black.
        borderWidth = Utils.toDp(4);
        borderColor = Color.BLACK;
    }

    @Override
    protected Bitmap transformBitmap(@NonNull Context context, @NonNull BitmapPool pool,
            @NonNull Bitmap toTransform, int outWidth, int outHeight) {

        // circleCrop produces an outWidth by outHeight bitmap, so the ring below is centred on the
        // requested size, not the source size.
        Bitmap bitmap = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        copyDensity(toTransform, bitmap);

        Paint paint = new Paint();
        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setAntiAlias(true);

        Canvas canvas = new Canvas(bitmap);
        // A stroke is centred on its path, so the radius is reduced by half the border width to
        // keep the whole ring inside the bitmap. At 200x200 with width 8, the circle radius is 100
        // - 4 = 96 and the stroke covers 92 to 100.
        float radius = Math.max(outWidth, outHeight) / 2f;
        canvas.drawCircle(outWidth / 2f, outHeight / 2f, radius - borderWidth / 2f, paint);

        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof CropCircleWithBorderTransformation) {
            CropCircleWithBorderTransformation other = (CropCircleWithBorderTransformation) o;
            return other.borderWidth == borderWidth && other.borderColor == borderColor;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For width 8 and Color.BLACK (-16777216), this gives 882652245 + 800 - 16777216 + 10 =
        // 865875839.
        return 882652245 + borderWidth * 100 + borderColor + 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + borderWidth + borderColor).getBytes(Key.CHARSET));
    }
}
