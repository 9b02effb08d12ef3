/*
 * Opens real screens against the local AppServer and waits for two kinds of head-up notice. The
 * first is a TopNoticeView that AppGlobalApplication keeps in headUpView, shown when a server
 * answer carries the JSON placed in the standin.notice property. The second is a MessageNoticeView
 * added as the last child of the content view after a channel is registered or unregistered.
 * Waiting alternates advancing the main looper's clock with sleeping the test thread, so network
 * work off the main thread and posted UI work both make progress. The @After clears the property
 * so only the test that sets it gets a notice.
 */
package jp.seltarel.zenterex.kotlin.view.headup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.kotlin.activity.channel.home.ChannelHomeActivity;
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

/** Head-up notices: one that comes with a server answer, and the one a channel registration shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HeadUpNoticesTest {

    @After
    public void noticeOff() {
        System.clearProperty("standin.notice");
    }

    /**
     * Each round advances 50 ms of looper time and sleeps 20 ms of real time; for example,
     * idle(40) covers 2 s of looper time.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void noticeSlidesDownOverTheScreenAndATapOpensItsScheme() throws Exception {
        standin.AppServer.start();
        // The notice carries a title, a subtitle and a scheme; the tap at the end of this test
        // must open that scheme.
        System.setProperty("standin.notice", "{\"icon_type\":\"P\",\"title\":\"A present arrived\",\"sub_title\":\"Open your presents\",\"scheme\":\"zenterex://present_list\"}");
        // The notice is expected to arrive with the answer to this screen's request, so this
        // screen is built through its own intent.
        Activity activity = Robolectric.buildActivity(VersionCheckActivity.class, IntentManager.versionCheckIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Polls up to 200 rounds, 10 s of looper time, until the application has a head-up view.
        for (int i = 0; i < 200 && AppGlobalApplication.getInstance().headUpView == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        TopNoticeView notice = AppGlobalApplication.getInstance().headUpView;
        // The notice must belong to the screen in front, not to the application context.
        assertEquals(activity, notice.getContext());
        assertEquals("A present arrived", ((TextView) notice.getChildAt(0)).getText().toString());
        assertEquals("Open your presents", ((TextView) notice.getChildAt(1)).getText().toString());
        // It covers only the top of the screen, whose rest stays in reach.
        shadowOf(Looper.getMainLooper()).idle();
        // The unbounded idle lets layout finish so the heights are measured. The notice must be
        // taller than zero and less than half of its parent.
        assertTrue(notice.getHeight() > 0 && notice.getHeight() < ((View) notice.getParent()).getHeight() / 2);

        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart form a tap. The 400 ms idle after it lets
        // the notice's own posted handling run before the started activity is read.
        notice.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        notice.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        // The present_list scheme from the notice JSON resolves to the present list screen.
        assertEquals(PresentListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The newest notice is added on top, so only the last child of the content view is checked
     * each round. The right-hand text tells a register message from an unregister message. After
     * 200 rounds the method fails with an AssertionError.
     */
    private static MessageNoticeView awaitHeadUp(Activity activity, String rightText) throws InterruptedException {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < 200; i++) {
            View last = content.getChildAt(content.getChildCount() - 1);
            if (last instanceof MessageNoticeView && rightText.contentEquals(((TextView) last.findViewById(R.id.right_message)).getText())) {
                return (MessageNoticeView) last;
            }
            idle(1);
        }
        throw new AssertionError("no head-up message ending " + rightText);
    }

    /** Registers the channel, then unregisters it from the screen opened again, so the stand-in's user keeps its channels. */
    @Test
    public void channelRegistrationShowsItsHeadUpMessage() throws Exception {
        standin.AppServer.start();
        Activity channel = openChannel();
        channel.findViewById(R.id.channel_add_button).performClick();
        MessageNoticeView registered = awaitHeadUp(channel, channel.getString(R.string.channel_register_popup_text));
        // The message text names the channel that was registered.
        assertEquals("Kitchen Works", ((TextView) registered.findViewById(R.id.message_text)).getText().toString());

        Activity again = openChannel();
        // The same button on a newly opened screen of that channel now unregisters, so the
        // unregister text is awaited.
        again.findViewById(R.id.channel_add_button).performClick();
        awaitHeadUp(again, again.getString(R.string.channel_unregister_popup_text));
    }

    private static Activity openChannel() throws InterruptedException {
        // Opens channel 2 and idles 40 rounds, 2 s of looper time, so the channel data can load
        // before the button is pressed.
        Activity channel = Robolectric.buildActivity(ChannelHomeActivity.class, IntentManager.channelHomeIntent(RuntimeEnvironment.getApplication(), 2)).setup().get();
        idle(40);
        return channel;
    }
}
