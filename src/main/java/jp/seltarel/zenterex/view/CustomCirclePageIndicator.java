/*
 * Draws a centred row of circles and fills the one at currentPage. The count comes from the
 * pager's adapter, or from its real count for a LoopingPagerAdapter. Registering as the pager's
 * page-change listener keeps currentPage in step through onPageSelected. Radius, spacing and page
 * count drive both onMeasure and onDraw, so the setters that change them request layout as well as
 * a redraw.
 */
package jp.seltarel.zenterex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * One circle per page of a pager, the current one filled. A looping pager counts its real pages,
 * and toRealPosition maps its positions back to them.
 */
public class CustomCirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private ViewPager viewPager;
    private int currentPage;
    private float radius;
    private boolean isPageOffsetLarge;

    public CustomCirclePageIndicator(Context context) {
        this(context, null);
    }

    public CustomCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults are a 3dp radius and a 1dp outline, both converted to pixels by the screen
        // density.
        radius = 3 * getResources().getDisplayMetrics().density;
        fillPaint.setColor(Color.WHITE);
        pagePaint.setColor(0x66FFFFFF);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0x33000000);
        strokePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setViewPager(ViewPager viewPager) {
        setViewPager(viewPager, viewPager.getCurrentItem());
    }

    public void setViewPager(ViewPager viewPager, int initialPosition) {
        // Detaches from the previous pager, so only one pager drives the indicator.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        currentPage = toRealPosition(initialPosition);
        requestLayout();
        invalidate();
    }

    /**
     * With a looping adapter of 4 real pages, position 9 maps to 1. With no adapter the count is
     * 0, and every position maps to 0.
     */
    public int toRealPosition(int position) {
        int count = getPageCount();
        return count == 0 ? 0 : position % count;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    public float getStrokeWidth() {
        return strokePaint.getStrokeWidth();
    }

    public void setStrokeWidth(float strokeWidth) {
        strokePaint.setStrokeWidth(strokeWidth);
        // Stroke width plays no part in measuring, so a redraw is enough.
        invalidate();
    }

    public void setIsPageOffsetLarge(boolean isPageOffsetLarge) {
        this.isPageOffsetLarge = isPageOffsetLarge;
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter instanceof LoopingPagerAdapter) {
            return ((LoopingPagerAdapter) adapter).getRealCount();
        }
        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * Distance between the centres of neighbouring circles: 3 radii, or 4 when the large offset is
     * set.
     */
    private float getPageOffset() {
        return radius * (isPageOffsetLarge ? 4 : 3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // The width is the circles, plus the gaps between them, plus padding. With radius 6, 3
        // pages and offset 18: 36 + 2 × 6 = 48, then padding and 1 are added.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * (getPageOffset() - 2 * radius) + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float offset = getPageOffset();
        float totalWidth = count * 2 * radius + (count - 1) * (offset - 2 * radius);
        // The row is centred on the full view width, and startX is the centre of the first circle.
        float startX = (getWidth() - totalWidth) / 2f + radius;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            float centerX = startX + i * offset;
            canvas.drawCircle(centerX, centerY, radius, i == currentPage ? fillPaint : pagePaint);
            // A zero stroke width skips the outline altogether.
            if (strokePaint.getStrokeWidth() > 0) {
                canvas.drawCircle(centerX, centerY, radius, strokePaint);
            }
        }
    }

    /**
     * Scrolling does not move the fill; it jumps only when a page is selected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = toRealPosition(position);
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
