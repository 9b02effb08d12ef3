package jp.seltarel.zenterex.kotlin.view.headup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import java.time.Duration;

import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.kotlin.activity.present.PresentListActivity;
import jp.seltarel.zenterex.kotlin.activity.setting.VersionCheckActivity;
import jp.seltarel.zenterex.manager.IntentManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** A head-up notice that comes with a server answer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TopNoticeViewTest {

    @After
    public void noticeOff() {
        System.clearProperty("standin.notice");
    }

    @Test
    public void noticeSlidesDownOverTheScreenAndATapOpensItsScheme() throws Exception {
        standin.AppServer.start();
        System.setProperty("standin.notice", "{\"icon_type\":\"P\",\"title\":\"A present arrived\",\"sub_title\":\"Open your presents\",\"scheme\":\"zenterex://present_list\"}");
        Activity activity = Robolectric.buildActivity(VersionCheckActivity.class, IntentManager.versionCheckIntent(RuntimeEnvironment.getApplication())).setup().get();
        for (int i = 0; i < 200 && AppGlobalApplication.getInstance().headUpView == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        TopNoticeView notice = AppGlobalApplication.getInstance().headUpView;
        assertEquals(activity, notice.getContext());
        assertEquals("A present arrived", ((TextView) notice.getChildAt(0)).getText().toString());
        assertEquals("Open your presents", ((TextView) notice.getChildAt(1)).getText().toString());

        long now = SystemClock.uptimeMillis();
        notice.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        notice.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        assertEquals(PresentListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
