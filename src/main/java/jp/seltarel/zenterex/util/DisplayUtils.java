/*
 * Converts between dp and pixels using the application's display metrics, and reads screen size in
 * pixels from an Activity's default display or in dp from resources. The int-returning dp
 * conversions round the exact float result from TypedValue.applyDimension.
 */
package jp.seltarel.zenterex.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;

import jp.seltarel.zenterex.application.AppGlobalApplication;

public class DisplayUtils {
    /**
     * Rounds the exact value: at density 2.75, 10 dp is 27.5 px and becomes 28. Math.round on a
     * double returns a long, which is then narrowed to int.
     */
    public static int dpToPixels(float dpi) {
        return (int) Math.round(DisplayUtils.dpToPixelsExact(dpi));
    }

    /**
     * Same conversion for whole-dp input; the int is widened to float for applyDimension.
     */
    public static int intDpToPixels(int dpi) {
        return (int) Math.round(DisplayUtils.intDpToPixelsExact(dpi));
    }

    public static double dpToPixelsExact(float dpi) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpi, AppGlobalApplication.getInstance().getResources().getDisplayMetrics());
    }

    public static double intDpToPixelsExact(int dpi) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpi, AppGlobalApplication.getInstance().getResources().getDisplayMetrics());
    }

    /**
     * 端末の表示pixelを取得(高さ)
     *
     * @return Screen pixel height
     */
    public static int getScreenHeight(Activity activity) {
        // getMetrics fills the fresh DisplayMetrics in place; only its height is returned.
        DisplayMetrics outMetrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * 端末の表示pixelを取得(幅)
     *
     * @return Screen pixel width
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 端末の表示幅をdpで取得
     *
     * @return Screen width in dp
     */
    public static int getAppScreenWidthDp() {
        DisplayMetrics metrics = AppGlobalApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics();
        // Truncates rather than rounds: 1080 px at density 2.75 is 392.7 dp and gives 392.
        return (int) (metrics.widthPixels / metrics.density);
    }

    public static int getScreenWidthDp(Activity activity) {
        // Same truncating computation, but reads the given activity's resources.
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return (int) (metrics.widthPixels / metrics.density);
    }

    public static int pxToDp(int px) {
        int dp;
        try {
            // The int divided by the float density gives a float, which Math.round turns into an
            // int. For example, 100 px at density 2.75 gives 36. Any exception yields 0.
            dp = Math.round(px/ AppGlobalApplication.getInstance().getResources().getDisplayMetrics().density);
        } catch (Exception e) {
            LogUtil.logThrowable(e);
            dp = 0;
        }
        return dp;
    }
}
