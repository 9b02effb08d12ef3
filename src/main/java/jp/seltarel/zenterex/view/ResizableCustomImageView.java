/*
 * Measures an image view from the width it is offered. The height follows the drawable's aspect
 * ratio, or a fixed 143:100 ratio, and is bounded by an optional minimum height, maximum width and
 * height limit. With no drawable, the view can size itself to whole repeats of its background
 * bitmap. With tiling on, it first rescales that background to the view width and repeats it
 * vertically. Options come from styled XML attributes read once in the constructor.
 */
package jp.seltarel.zenterex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.util.LogUtil;

public class ResizableCustomImageView extends AppCompatImageView {
    /**
     * Set from XML only by the constructors that receive attributes; the one-argument constructor
     * keeps these defaults.
     */
    boolean limitHeight = false;

    boolean measureEnabled = true;
    boolean tileBackground = false;
    boolean useSizeFallback = false;
    boolean fixedAspectRatio = false;

    int minHeight;
    int maxWidth;

    /**
     * Only stored and exposed through the getter and setter; nothing in this class draws it.
     */
    int placeHolderResId;

    public ResizableCustomImageView(Context context) {
        super(context);
    }

    public ResizableCustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.readStyledAttributes(context, attrs);

    }

    public ResizableCustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.readStyledAttributes(context, attrs);
    }

    /**
     * Rounds height down to a whole number of background tiles: a height of 250 with a 60 px tile
     * gives 240. Returns null when the background is not a BitmapDrawable or either height is 0,
     * and onMeasure then falls back to the default measure.
     */
    private SizeHolder computeTiledSize(int width, int height) {

        try {
            Drawable drawable = getBackground();
            if (drawable != null &&
                    drawable instanceof BitmapDrawable &&
                    width >= 0 &&
                    height >= 0) {

                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();


                int tileHeight = bitmap.getHeight();
                if (tileHeight > 0 &&
                        height > 0) {

                    height = height - (height%tileHeight);

                    return new SizeHolder(width, height);
                }
            }

        } catch (Exception e) {
            LogUtil.p(e);
        }

        return null;

    }

    /**
     * Scales the background bitmap to the given width, keeping its aspect ratio, and repeats it
     * vertically: a 100 by 40 bitmap at width 300 becomes 300 by 120. The rebuild is skipped once
     * the bitmap already has that width and a repeating Y mode, so repeated measure passes do not
     * create new bitmaps.
     */
    private void setTileBackground(int width) {

        try {

            Drawable drawable = getBackground();
            if (drawable != null &&
                    drawable instanceof BitmapDrawable &&
                    width > 0) {

                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap.getWidth() != width ||
                        ((BitmapDrawable) drawable).getTileModeY() != Shader.TileMode.REPEAT) {

                    float scale =  ((float) width / (float) bitmap.getWidth());
                    int newHeight = Math.round((float) bitmap.getHeight() * scale);
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, newHeight, true);

                    BitmapDrawable backgroundImage = new BitmapDrawable(getResources(), scaledBitmap);
                    backgroundImage.setTileModeXY(Shader.TileMode.CLAMP,Shader.TileMode.REPEAT);
                    setBackgroundDrawable(backgroundImage);
                }
            }

        } catch (Exception e) {
            LogUtil.p(e);
        }

    }

    void readStyledAttributes(Context context, AttributeSet attrs) {

        try {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ResizableCustomImageView);
            // A missing attribute keeps the default given here.
            this.minHeight = a.getDimensionPixelSize(R.styleable.ResizableCustomImageView_minImageHeight, 0);
            this.maxWidth = a.getDimensionPixelSize(R.styleable.ResizableCustomImageView_maxImageWidth, 0);
            this.placeHolderResId = a.getResourceId(R.styleable.ResizableCustomImageView_placeHolder, 0);
            this.limitHeight = a.getBoolean(R.styleable.ResizableCustomImageView_limitHeight, false);

            this.tileBackground = a.getBoolean(R.styleable.ResizableCustomImageView_fillTile, false);
            this.useSizeFallback = a.getBoolean(R.styleable.ResizableCustomImageView_fitFallbackSize, false);
            this.measureEnabled = a.getBoolean(R.styleable.ResizableCustomImageView_resizeOnMeasure, true);
            a.recycle();
        } catch (Exception e) {
            LogUtil.p(e);
        }
    }

    public int getPlaceHolderResId() {
        return this.placeHolderResId;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (!measureEnabled) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        Drawable drawable = this.getDrawable();
        // The width spec size is used whatever the spec's mode is.
        int desiredWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (tileBackground) {
            // Runs before the no-drawable branch, so computeTiledSize sees the background already
            // scaled to this width.
            setTileBackground(desiredWidth);
        }

        if (drawable != null) {
            if (this.maxWidth > 0 &&
                    desiredWidth > this.maxWidth) {
                desiredWidth = this.maxWidth;
            }

            int desiredHeight;
            if (fixedAspectRatio) {
                // Height is 1.43 times the width, so a width of 200 gives 286.
                desiredHeight = (int) Math.round(((float) desiredWidth * 143.0) / 100.0);
            } else {
                // Keeps the drawable's aspect ratio: a width of 300 for a 600 by 400 drawable
                // gives 200.
                desiredHeight = Math.round((float) desiredWidth * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth());
            }

            try {

                if (this.minHeight > 0 &&
                        desiredHeight < this.minHeight) {
                    desiredHeight = this.minHeight;
                }

                // Applied after the minimum, so the height spec size wins over minHeight. The
                // width is then recomputed from the drawable's ratio, so a 100 px limit on a 600
                // by 400 drawable gives a width of 150.
                if (this.limitHeight == true
                        && MeasureSpec.getSize(heightMeasureSpec) > 0
                        && desiredHeight > MeasureSpec.getSize(heightMeasureSpec)) {

                        desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
                        desiredWidth = Math.round((float)desiredHeight * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight());
                }

            } catch (Exception e) {
                LogUtil.p(e);
            }

            setMeasuredDimension(desiredWidth, desiredHeight);
        } else {

            if (this.useSizeFallback) {
                SizeHolder size = computeTiledSize(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
                if (size != null) {
                    setMeasuredDimension(size.width, size.height);
                    return;
                }
            }

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        }
    }

    public void setPlaceHolderResId(int placeHolderResId) {
        this.placeHolderResId = placeHolderResId;
    }

    /**
     * Width and height pair returned by computeTiledSize.
     */
    private class SizeHolder {
        public int width;
        public int height;

        SizeHolder(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
