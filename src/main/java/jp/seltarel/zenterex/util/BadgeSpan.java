/*
 * The constructor fixes the drawable's bounds once. getSize reports the advance width from those
 * bounds, and draw places the drawable at the start of the run, moved down from the line top by
 * marginTop.
 */
package jp.seltarel.zenterex.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/**
 * Draws a badge drawable in place of the character it covers, followed by a horizontal gap.
 */
public class BadgeSpan extends ReplacementSpan {
    private final Drawable drawable;
    private final int marginRight;
    private final int marginTop;

    public BadgeSpan(Context context, @DrawableRes int drawableResId, int marginRight, int marginTop) {
        this.drawable = ContextCompat.getDrawable(context, drawableResId);
        this.drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        this.marginRight = marginRight;
        this.marginTop = marginTop;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The gap only widens the advance. fm is left untouched, so the line height follows the
        // text. A 40px drawable with marginRight 8 takes 48px.
        return drawable.getBounds().width() + marginRight;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.save();
        // The bounds start at 0,0, so translating the canvas is what positions the drawable. save
        // and restore keep the shift from affecting later drawing.
        canvas.translate(x, top + marginTop);
        drawable.draw(canvas);
        canvas.restore();
    }
}
