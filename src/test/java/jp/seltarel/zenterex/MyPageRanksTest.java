/*
 * Drives two my-page screens in Robolectric against the local server that standin.AppServer starts
 * once for the class, and checks the values they show and the dialog that a reward tap opens. Each
 * test builds its activity, polls with AppStart.await until the server's answer has reached the
 * views, and then asserts on it. The text helper reads a TextView by id, and dialogTexts collects
 * every text in the dialog shown most recently.
 */
package jp.seltarel.zenterex;

import static jp.seltarel.zenterex.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.seltarel.zenterex.kotlin.activity.main.mypage.rank.CoinChargeRankInfoActivity;
import jp.seltarel.zenterex.kotlin.activity.main.mypage.read_level.ReadLevelActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/** Read level and coin charge rank screens of my page on the server stand-in's user. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MyPageRanksTest {

    /**
     * Runs once before any test, so both activities find the server answering when their setup
     * sends its first requests.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        standin.AppServer.start();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns an empty list while no dialog has been shown, so await can poll this before the
     * dialog exists instead of failing on a null dialog.
     */
    private static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? new ArrayList<>() : AppStart.texts(dialog.getWindow().getDecorView(), new ArrayList<>());
    }

    @Test
    public void readLevelShowsTheUsersLevelAndClaimsItsReward() throws Exception {
        Activity activity = Robolectric.buildActivity(ReadLevelActivity.class).setup().get();
        // The expected text is built from the app's own format resource, so the check holds
        // whatever grouping or wording that format adds around 50.
        String remain = String.format(activity.getString(R.string.comma_value), 50);
        // Waits until the server's reply has filled the view; asserting straight after setup would
        // see the layout's initial text.
        await(() -> remain.equals(text(activity, R.id.remain_xp_text)));
        assertEquals("2", text(activity, R.id.current_lv_text));
        assertEquals(remain, text(activity, R.id.remain_xp_text));

        activity.findViewById(R.id.get_item_text).performClick();
        // Built from the same format string the app uses, with 1 as its argument, so it matches
        // the dialog text exactly.
        String message = String.format(activity.getString(R.string.coin_charge_rank_info_reward_time_saving), 1);
        await(() -> dialogTexts().contains(message));
        // The dialog's texts are the failure message, so a mismatch shows what was actually on
        // screen.
        assertTrue(dialogTexts().toString(), dialogTexts().contains(message));
    }

    @Test
    public void coinChargeRankShowsTheUsersRankAndClaimsItsReward() throws Exception {
        Activity activity = Robolectric.buildActivity(CoinChargeRankInfoActivity.class).setup().get();
        String nextReturn = String.format(activity.getString(R.string.g7), 3);
        await(() -> nextReturn.equals(text(activity, R.id.du)));
        assertEquals(nextReturn, text(activity, R.id.du));
        assertEquals("1", text(activity, R.id.eu));

        activity.findViewById(R.id.uf).performClick();
        // The two formatted strings are joined with one space, and contains compares whole
        // strings, so a single text view in the dialog must hold the joined message.
        String message = String.format(activity.getString(R.string.B6), 1) + " " + String.format(activity.getString(R.string.A6), 1);
        await(() -> dialogTexts().contains(message));
        assertTrue(dialogTexts().toString(), dialogTexts().contains(message));
    }
}
