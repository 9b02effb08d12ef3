package jp.seltarel.zenterex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import jp.seltarel.zenterex.kotlin.activity.event.attendance.AttendanceActivity;
import jp.seltarel.zenterex.kotlin.activity.event.gacha.GachaActivity;
import jp.seltarel.zenterex.kotlin.activity.message.MessageListActivity;
import jp.seltarel.zenterex.kotlin.activity.present.PresentListActivity;
import jp.seltarel.zenterex.manager.IntentManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/** Presents, notices, gacha and the attendance stamp card on the server stand-in's user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class GiftsAndNoticesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        standin.AppServer.start();
    }

    /** Texts of the activity and of its shown dialogs. */
    private static List<String> shown(Activity activity) {
        List<String> texts = AppStart.texts(activity.getWindow().getDecorView(), new ArrayList<>());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                AppStart.texts(dialog.getWindow().getDecorView(), texts);
            }
        }
        return texts;
    }

    /** Runs the main looper and the network threads until the texts match, or 15 s pass. */
    private static List<String> await(Activity activity, Predicate<List<String>> until) throws InterruptedException {
        List<String> texts = shown(activity);
        for (int i = 0; i < 300 && !until.test(texts); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            texts = shown(activity);
        }
        return texts;
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void clickText(Dialog dialog, String text) {
        View view = withText(dialog.getWindow().getDecorView(), text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void messageListShowsTheUsersNewsAndEventNotices() throws Exception {
        Activity activity = Robolectric.buildActivity(MessageListActivity.class).setup().get();

        List<String> texts = await(activity, t -> t.contains("New episode"));
        assertTrue(texts.toString(), texts.contains("New episode"));
        assertFalse(texts.toString(), texts.contains("Coins"));
    }

    @Test
    public void presentListShowsTheUsersPresentsAndHidingAGiftRemovesIt() throws Exception {
        Activity activity = Robolectric.buildActivity(PresentListActivity.class).setup().get();
        String gift = "Until 2027/01/01";
        assertTrue(await(activity, t -> t.contains(gift) && t.contains("Daily gacha")).contains(gift));

        activity.findViewById(R.id.delete_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clickText(ShadowDialog.getLatestDialog(), activity.getString(R.string.present_gift_ticket_unreceived_dialog_button_title));

        List<String> texts = await(activity, t -> !t.contains(gift));
        assertFalse(texts.toString(), texts.contains(gift));
        assertTrue(texts.toString(), texts.contains("Daily gacha"));
    }

    @Test
    public void gachaDrawShowsTheStandInsPrize() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GachaActivity.class).putExtra(IntentManager.gachaId, "G1");
        Activity activity = Robolectric.buildActivity(GachaActivity.class, intent).setup().get();
        View button = activity.findViewById(R.id.btn_gacha);
        for (int i = 0; i < 300 && button.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }

        button.performClick();
        String prize = String.format(activity.getString(R.string.gacha_reward_coin), 3);
        List<String> texts = await(activity, t -> t.stream().anyMatch(s -> s.contains(prize)));
        assertTrue(texts.toString(), texts.stream().anyMatch(s -> s.contains(prize)));
    }

    @Test
    public void startupAttendanceCheckOpensTheStampCardWhenAStampIsDue() throws Exception {
        List<Activity> screens = AppStart.run(AppStart.MAX_SCREENS, new File("target/start-attendance"));

        assertTrue(screens.toString(), screens.stream().anyMatch(a -> a instanceof AttendanceActivity));
    }
}
