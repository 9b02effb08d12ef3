package jp.seltarel.zenterex.kotlin.activity.main.common.slot;

/**
 * Lets a component claim an activity back press through its return value.
 */
public interface BackPressHandler {
    /**
     * Activity 뒤로가기 처리.
     * @return Activity 뒤로가기에 대한 핸들링 여부.
     */
    boolean onBackPressed();
}
