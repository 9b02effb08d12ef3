package jp.seltarel.zenterex.viewer;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

import jp.seltarel.zenterex.activity.BaseActivity;
import jp.seltarel.zenterex.manager.IntentManager;

/**
 * Base of the viewer screens. A viewer opened from another viewer reads the source it was opened
 * from out of the extras that ReadTryDialogFragment hands on.
 */
public class BaseViewerActivity extends BaseActivity {

    /**
     * The reading direction the direction guide toast was last shown for.
     */
    public enum DisplayMode {
        UNKNOWN
    }

    public int screenWidth;
    public int screenHeight;

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        super.onCreate(savedInstanceState);
    }

    public boolean isFromSpecialFlow() {
        return getIntent().getBooleanExtra(IntentManager.intentParamHasViewerEndInfo, false);
    }

    public String getViewerSourceDetail() {
        return getIntent().getStringExtra(IntentManager.intentParamSourceId);
    }

    public String getViewerSource() {
        return getIntent().getStringExtra(IntentManager.intentParamSourceScreen);
    }

    public void closeViewer() {
        finish();
    }
}
