/*
 * Drives the app's start sequence under Robolectric against the local AppServer, and checks which
 * forced-update screen comes second and where its controls lead. The server's minimum app and OS
 * versions come from system properties. The @Before starts the server, prepares a returning user
 * and raises the app minimum. The @After clears both minimums. Each test takes the second screen,
 * taps or clicks its controls, and reads the intent the activity started through Robolectric's
 * shadow.
 */
package jp.seltarel.zenterex.kotlin.activity.common.update;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import jp.seltarel.zenterex.AppStart;
import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.kotlin.activity.account.AccountActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** The start when the server asks for a newer app or a newer OS than the device has. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class UpdateScreensTest {

    @Before
    public void returningUser() throws Exception {
        standin.AppServer.start();
        AppStart.returningUser();
        // At 99.0.0 the installed app is below the minimum in every test here; the OS test raises
        // the OS minimum on top of this.
        System.setProperty("standin.version_min", "99.0.0");
    }

    @After
    public void minimumsBack() {
        System.clearProperty("standin.version_min");
        // The OS minimum is cleared even after tests that never set it, so a value from the OS
        // test cannot carry into later tests.
        System.clearProperty("standin.os_version_min");
    }

    private static Activity secondScreen() throws Exception {
        // AppStart.run(2, ...) collects the started screens; index 1 is the screen shown after the
        // first, where the forced-update screen is expected.
        List<Activity> screens = AppStart.run(2, new File("target/update-screens"));
        return screens.get(1);
    }

    @Test
    public void tooOldAppOpensTheAppUpdateScreenWhoseButtonOpensTheStore() throws Exception {
        Activity update = secondScreen();
        assertEquals(ForceAppUpdateActivity.class, update.getClass());

        AppStart.tapView(update.findViewById(R.id.app_update_button));

        assertEquals("market://details?id=jp.seltarel.zenterex", shadowOf(update).getNextStartedActivity().getDataString());
    }

    /** Its account link signs in with the device id encrypted with the key, then opens the account screen. */
    @Test
    public void tooOldOsOpensTheOsUpdateScreenWithItsAccountLinkAndASettingsButton() throws Exception {
        // With both minimums raised, the expected screen is the OS update screen, so the OS check
        // takes precedence over the app check.
        System.setProperty("standin.os_version_min", "99");
        Activity update = secondScreen();
        assertEquals(ForceOsUpdateActivity.class, update.getClass());

        TextView link = update.findViewById(R.id.account_register_description);
        ClickableSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.getText().length(), ClickableSpan.class);
        // The description text must carry exactly one clickable span, the account link clicked
        // next.
        assertEquals(1, spans.length);
        spans[0].onClick(link);
        Intent[] account = new Intent[1];
        // The sign-in runs asynchronously, so this polls until an activity start is recorded; the
        // one-element array lets the lambda store the intent it found.
        AppStart.await(() -> (account[0] = shadowOf(update).getNextStartedActivity()) != null);
        assertEquals(AccountActivity.class.getName(), account[0].getComponent().getClassName());
        // The account intent has already been taken off the shadow's queue, so the next started
        // activity read below is the one this tap causes.
        AppStart.tapView(update.findViewById(R.id.os_update_button));

        assertEquals(Settings.ACTION_DEVICE_INFO_SETTINGS, shadowOf(update).getNextStartedActivity().getAction());
    }
}
