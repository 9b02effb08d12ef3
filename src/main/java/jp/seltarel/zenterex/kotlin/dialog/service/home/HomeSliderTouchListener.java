/*
 * Implements Slider.OnChangeListener and keeps a MyHomeSettingDialog. It passes each value change,
 * with the slider, value and fromUser flag, to the dialog's static onGenderSliderChange.
 */
package jp.seltarel.zenterex.kotlin.dialog.service.home;

import com.google.android.material.slider.Slider;

public final class HomeSliderTouchListener implements Slider.OnChangeListener {
    public final MyHomeSettingDialog handler;

    public HomeSliderTouchListener(MyHomeSettingDialog dialog) {
        this.handler = dialog;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        MyHomeSettingDialog.onGenderSliderChange(this.handler, slider, value, fromUser);
    }
}
