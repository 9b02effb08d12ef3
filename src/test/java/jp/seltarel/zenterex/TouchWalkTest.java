package jp.seltarel.zenterex;

import static jp.seltarel.zenterex.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.seltarel.zenterex.activity.SplashActivity;
import jp.seltarel.zenterex.activity.product.ProductHomeActivity;
import jp.seltarel.zenterex.kotlin.activity.account.AccountActivity;
import jp.seltarel.zenterex.kotlin.activity.account.AccountEmailRegisterActivity;
import jp.seltarel.zenterex.kotlin.activity.main.MainTabActivity;
import jp.seltarel.zenterex.kotlin.activity.setting.SettingMainActivity;
import jp.seltarel.zenterex.kotlin.dialog.DailyBonusDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Walks from the start by touch on a phone of 360 by 740 dp: the tabs, a list's product, a dialog,
 * the sign-up and the settings. Each screen and dialog that it reaches shows its controls and texts
 * with their size, wholly on the screen (or in their scrolling list); each screen's views (place and
 * size) and picture are saved under target/walk.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class TouchWalkTest {

    static final File DIR = new File("target/walk");
    int shown;

    @Test
    public void eachScreenWithinThreeTouchesOfTheStartShowsItsControlsOnTheScreen() throws Exception {
        standin.AppServer.start();
        AppStart.mountStorage();
        AppStart.returningUser();
        Application app = RuntimeEnvironment.getApplication();

        // The launcher leads through the splash to the main tabs; what they open by themselves (the day's stamp card, a sign-in prompt) is passed over.
        List<Activity> start = AppStart.run(2, DIR);
        assertEquals(List.of(SplashActivity.class, MainTabActivity.class), start.stream().map(Object::getClass).toList());
        Activity main = start.get(1);
        View root = main.getWindow().getDecorView();
        check(main, "Blue Harbor");
        settle();
        while (shadowOf(app).getNextStartedActivity() != null) {
        }

        // Each word of the tab bar shows its tab.
        Map<String, Integer> tabs = Map.of("検索", R.id.fragment_search_top, "チャンネル", R.id.fragment_channel, "本棚", R.id.fragment_bookshelf,
                "マイページ", R.id.fragment_mypage, "ホーム", R.id.fragment_home);
        Map<String, String> shows = Map.of("検索", "Romance", "チャンネル", "Stories by the sea.", "本棚", "Aoi Minato", "マイページ", "Reader", "ホーム", "Blue Harbor");
        for (String tab : List.of("検索", "チャンネル", "本棚", "マイページ", "ホーム")) {
            touch(AppStart.clickableWith(main.findViewById(R.id.navigation), tab));
            assertTrue(tab, await(main.findViewById(tabs.get(tab))::isShown));
            await(main, t -> t.contains(shows.get(tab)));
            check(root, "MainTab-" + tab);
        }
        // The home's gacha button offers the daily bonus in a dialog; a product of its list opens the product's page.
        touch(main.findViewById(R.id.daily_bonus_button));
        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof DailyBonusDialog));
        Dialog bonus = ShadowDialog.getLatestDialog();
        await(() -> AppStart.texts(bonus.getWindow().getDecorView(), new ArrayList<>()).contains("本日あと1回引けます"));
        check(bonus.getWindow().getDecorView(), "DailyBonusDialog");
        bonus.dismiss();
        touch(AppStart.withText(root, "Blue Harbor"));
        check(next(main, ProductHomeActivity.class), "最初から無料で読む");

        // My page's sign-up opens the account screen, whose e-mail button opens the e-mail sign-up; its gear opens the settings.
        touch(AppStart.clickableWith(main.findViewById(R.id.navigation), "マイページ"));
        touch(main.findViewById(R.id.account_register_new));
        Activity account = check(next(main, AccountActivity.class), "メールアドレスで続ける");
        touch(account.findViewById(R.id.exe_login_email));
        check(next(account, AccountEmailRegisterActivity.class), "登録する");
        touch(main.findViewById(R.id.setting_icon));
        check(next(main, SettingMainActivity.class), "ストレージ管理");
    }

    /** Touches the view as a finger does, once the app has its answers: a touch that meets a list while it is rebound is not the screen's fault. */
    static void touch(View view) throws Exception {
        settle();
        AppStart.touch(view);
    }

    /** Runs the main looper until the app has asked the server stand-in nothing new for a second (15 s at most). */
    static void settle() throws Exception {
        int asked = -1;
        for (int quiet = 0, i = 0; quiet < 5 && i < 75; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(200);
            int now = standin.AppServer.requests().size();
            quiet = now == asked ? quiet + 1 : 0;
            asked = now;
        }
    }

    /** The screen that the shown one starts next, which must be of the class. */
    static Activity next(Activity shown, Class<? extends Activity> expected) throws Exception {
        Activity next = AppStart.next(shown);
        assertEquals(expected, next.getClass());
        return next;
    }

    /** Once the screen shows the text, checks it as below. */
    Activity check(Activity screen, String text) throws Exception {
        assertTrue(text, await(screen, t -> t.contains(text)).contains(text));
        check(screen.getWindow().getDecorView(), screen.getClass().getSimpleName());
        return screen;
    }

    /** Saves the window's views and picture, and finds each of its controls and texts with its size, on the screen. */
    void check(View root, String name) throws Exception {
        shown++;
        AppStart.printViews(root, new File(DIR, "walk-" + shown + "-" + name + ".txt"));
        AppStart.savePng(root, new File(DIR, "walk-" + shown + "-" + name + ".png"));
        assertEquals(name, List.of(), AppStart.misplaced(root));
    }
}
