/*
 * Slider.OnChangeListener that keeps a MyHomeSettingDialog. It passes each value change, with the
 * slider, value and fromUser flag, to that dialog's static onGenreSliderChange.
 */
package jp.seltarel.zenterex.kotlin.dialog.service.home;

import com.google.android.material.slider.Slider;

public final class HomeSliderChangeListener implements Slider.OnChangeListener {
    public final MyHomeSettingDialog handler;

    public HomeSliderChangeListener(MyHomeSettingDialog dialog) {
        this.handler = dialog;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        MyHomeSettingDialog.onGenreSliderChange(this.handler, slider, value, fromUser);
    }
}
