package jp.seltarel.zenterex.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import jp.seltarel.zenterex.util.LogUtil;

/**
 * SystemUI표시를 관리하기 위한 클라스
 *
 */
public class SystemUiHelper {

    /**
     * Not read anywhere in this class.
     */
    public final static int MIN_API_LEVEL = 19;

    private Activity activity; // SystemUI표시를 적용하기 위한 activity
    /**
     * Stays null until refreshUiVisibility runs; applyUiVisibility does nothing while it is null.
     */
    private Integer savedFlags = null; // SystemUI표시의 저장형태

    /**
     * 생성자.
     * @param activity SystemUI표시가 적용되는 activity
     */
    public SystemUiHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 사용자 설정의 상태바 표시 여부를 돌려주는 함수
     * @return 상태바를 표시하도록 설정된 경우 true
     */
    public static boolean shouldShowStatusBar() {
        return UserManager2.getInstance().isUserSettingStatusBar();
    }

    /**
     * 사용자 설정의 네비게이션바 표시 여부를 돌려주는 함수
     * @return 네비게이션바를 표시하도록 설정된 경우 true
     */
    public static boolean shouldShowNavigationBar() {
        return UserManager2.getInstance().isUserSettingNavigationBar();
    }

    /**
     * 저장된 SystemUI 표시정보에 사용자 설정을 더해 적용하는 함수.
     */
    @SuppressLint("InlinedApi")
    public void applyUiVisibility() {
        try {
            if (savedFlags == null || activity == null) return;

            // IMMERSIVE_STICKY is always added so that hidden bars come back only for a moment
            // after a swipe.
            int flags = savedFlags | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            if (!UserManager2.getInstance().isUserSettingStatusBar()) {
                flags |= View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            }
            if (!UserManager2.getInstance().isUserSettingNavigationBar()) {
                flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }

            activity.getWindow().getDecorView().setSystemUiVisibility(flags);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * 사용자가 설정한 SystemUI의 가시성정보에 따라 다시 갱신하는 함수
     */
    @SuppressLint("InlinedApi")
    public void refreshUiVisibility() {
        try {
            if (activity == null) return;

            View view = activity.getWindow().getDecorView();

            // The first refresh starts from no flags. After that, applyUiVisibility can run.
            if (savedFlags == null) {
                savedFlags = 0;
            }

            int flags = savedFlags;
            // 상태바
            if (!UserManager2.getInstance().isUserSettingStatusBar()) {
                flags |= View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            }
            // 네비게이션바
            if (!UserManager2.getInstance().isUserSettingNavigationBar()) {
                flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }

            // IMMERSIVE_STICKY is added only when a bar is hidden; the computed flags are always
            // applied, so bars set to show again come back. savedFlags keeps its base value.
            if (flags != savedFlags) flags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            view.setSystemUiVisibility(flags);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }
}
