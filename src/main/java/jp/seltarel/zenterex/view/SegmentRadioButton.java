/*
 * Radio button for segmented controls whose text turns bold in the checked color when checked and
 * plain in the unchecked color otherwise. Each constructor loads both colors and installs a
 * checked-change listener through initView. updateAppearance then reapplies the style on every
 * change.
 */
package jp.seltarel.zenterex.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatRadioButton;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.util.LogUtil;

public class SegmentRadioButton extends AppCompatRadioButton {

    private int uncheckedColor;
    private int checkedColor;

    public SegmentRadioButton(Context context) {
        super(context);
        initView();
    }

    public SegmentRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SegmentRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        try {
            checkedColor = getResources().getColor(R.color.common_segment_checked);
            uncheckedColor = getResources().getColor(R.color.common_segment_unchecked);
            updateAppearance();

            // This listener takes the button's single checked-change slot. A listener set later
            // from outside replaces it, and the style would then stop following the checked state.
            setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    updateAppearance();
                }
            });
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Exceptions while styling are logged, and the previous look stays in place.
     */
    private void updateAppearance() {
        try {
            if (isChecked()) {
                applyCheckedStyle();
            } else {
                applyUncheckedStyle();
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    // current way to save padding on background image change
    @Override
    public void setBackgroundResource(int resid) {
        // Setting a background resource can reset padding to the drawable's own padding, so the
        // four values are read first and put back after.
        int left = getPaddingLeft(), top = getPaddingTop(), right = getPaddingRight(), bottom = getPaddingBottom();
        super.setBackgroundResource(resid);
        setPadding(left, top, right, bottom);
    }

    private void applyCheckedStyle() {
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextColor(checkedColor);
    }

    private void applyUncheckedStyle() {
        setTypeface(Typeface.DEFAULT);
        setTextColor(uncheckedColor);
    }

    /**
     * Takes a color resource id, not a color value, and restyles at once so an unchecked button
     * shows the new color.
     */
    public void setUncheckedColor(int id) {
        uncheckedColor = getResources().getColor(id);
        updateAppearance();
    }

}
