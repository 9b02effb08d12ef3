/*
 * A FrameLayout that gives itself a height equal to a ratio times its width, and then forces every
 * child to exactly that size. The ratio comes from an XML attribute. The width comes from the
 * parent's measure spec until setScale is called. After that call, the width is a scaled share of
 * the screen width, found by splitting the screen minus the side margins into three columns.
 */
package jp.seltarel.zenterex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.application.AppGlobalApplication;

public class AspectRatioFrameLayout extends FrameLayout {

    /**
     * Height-to-width multiplier used when the layout XML gives no frameAspectRatio value.
     */
    private static final float DEFAULT_ASPECT_RATIO = 1.43f;
    /**
     * Side margin in pixels, read from the application's resources rather than this view's
     * context. onMeasure uses it when it splits the screen into columns.
     */
    public final float sideMargin;

    /**
     * Height divided by width. Only readAttributes sets it. If the constructor got no attrs it
     * keeps the float default of 0.
     */
    private float aspectRatio;
    /**
     * Number of columns used only for the margin count in onMeasure. The divisor there is a
     * literal 3.
     */
    public final int columnCount;

    /**
     * Factor applied to one column's width. It only has an effect once useScreenScale is true.
     */
    private float scale;
    /**
     * Chooses the width source in onMeasure: false means the parent's spec, true means the
     * screen-derived column width.
     */
    private boolean useScreenScale;

    public AspectRatioFrameLayout(Context context) {
        super(context);
        sideMargin = AppGlobalApplication.getInstance().getApplicationContext().getResources().getDimension(R.dimen.main_home_side_margin);
        columnCount = 3;
        scale = 1F;
        useScreenScale = false;
        readAttributes(context, null, 0);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        sideMargin = AppGlobalApplication.getInstance().getApplicationContext().getResources().getDimension(R.dimen.main_home_side_margin);
        columnCount = 3;
        scale = 1F;
        useScreenScale = false;
        readAttributes(context, attrs, 0);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        sideMargin = AppGlobalApplication.getInstance().getApplicationContext().getResources().getDimension(R.dimen.main_home_side_margin);
        columnCount = 3;
        scale = 1F;
        useScreenScale = false;
        readAttributes(context, attrs, 0);
    }

    /**
     * Reads the aspect ratio from the styled attributes. The same defStyle value is passed as both
     * the default style attribute and the default style resource.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        // With no attrs nothing is read, so aspectRatio keeps its field default.
        if (attrs == null) {
            return;
        }

        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.aspectRatioFrameLayout,
                defStyle, defStyle);

        this.aspectRatio = ta.getFloat(R.styleable.aspectRatioFrameLayout_frameAspectRatio, DEFAULT_ASPECT_RATIO);

        // The TypedArray must be recycled after its last read, so this stays after getFloat.
        ta.recycle();
    }

    /**
     * Switches the view to screen-based sizing with the given scale. getLayoutParams must already
     * be non-null, for example after the view has been inflated into a parent, or the cast result
     * is null and the assignments throw.
     */
    public void setScale(float scale) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)getLayoutParams();
        // Wrap-content in both directions lets onMeasure choose the size instead of a fixed
        // parent-imposed size.
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(lp);
        useScreenScale = true;

        this.scale = scale;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // FrameLayout measures the children first. Both its measured size and the children's sizes
        // are overwritten below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The spec size is taken whatever the spec mode is, so an UNSPECIFIED spec can give a
        // width of 0.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;

        if (useScreenScale) {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(displaymetrics);

            int screenWidth = displaymetrics.widthPixels;
            // 幅は（全体幅 - 標準マージン * n）÷ 列数で定義するのが通例
            // 例）３列として左右と間にマージンが入るので（ 全体幅 - マージン * 4 ）／ 3
            float marginTotal = sideMargin * ( columnCount + 1 );
            float scaledWidth = (screenWidth - marginTotal) / 3;
            // The result is rounded up. Example: a 1080 px screen with a 30 px margin gives
            // marginTotal 120 and a column of (1080 - 120) / 3 = 320. With scale 1.5 the width is
            // 480.
            width = (int) Math.ceil(scaledWidth * scale);
        }
        // The result is truncated to an int. Example: width 320 with the default ratio 1.43 gives
        // 457.6, which becomes 457.
        height = (int)(aspectRatio * width);

        setMeasuredDimension(width, height);

        // Each child is measured again with EXACTLY specs, so it fills the frame's computed width
        // and height.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

}
