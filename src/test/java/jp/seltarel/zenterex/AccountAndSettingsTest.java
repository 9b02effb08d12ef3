package jp.seltarel.zenterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.seltarel.zenterex.kotlin.activity.account.AccountEmailRegisterActivity;
import jp.seltarel.zenterex.kotlin.activity.setting.SettingMainActivity;
import jp.seltarel.zenterex.manager.AppEnvironmentManager;
import jp.seltarel.zenterex.manager.IntentManager;
import jp.seltarel.zenterex.manager.UserManager2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** E-mail sign-up and the settings screen, on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AccountAndSettingsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        standin.AppServer.start();
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(20);
    }

    private static Activity register(String email, String password) {
        Activity activity = Robolectric.buildActivity(AccountEmailRegisterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.txt_email)).setText(email);
        ((EditText) activity.findViewById(R.id.txt_password)).setText(password);
        ((EditText) activity.findViewById(R.id.txt_password_confirm)).setText(password);
        activity.findViewById(R.id.btn_submit).performClick();
        return activity;
    }

    @Test
    public void malformedAddressIsRefusedBeforeAnyRequest() throws Exception {
        Activity activity = register("reader-at-example", "harbor2026");
        for (int i = 0; i < 20; i++) {
            idle();
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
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

    @Test
    public void settingsShowTheVersionTogglePushAndHideTheDebugMenuInProduction() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingMainActivity.class).setup().get();
        idle();
        List<String> texts = AppStart.texts(settings.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(texts.toString(), texts.contains(AppEnvironmentManager.getInstance().getVersionName()));
        assertFalse(texts.toString(), texts.contains("Debug Menu"));

        boolean before = UserManager2.getInstance().isUserSettingPushReceiveStatus();
        View row = withText(settings.getWindow().getDecorView(), settings.getString(R.string.setting_main_activity_list_item_push_remote));
        while (row.findViewById(R.id.btn_check) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.btn_check).performClick();
        for (int i = 0; i < 300 && UserManager2.getInstance().isUserSettingPushReceiveStatus() == before; i++) {
            idle();
        }
        assertEquals(!before, UserManager2.getInstance().isUserSettingPushReceiveStatus());
    }
}
