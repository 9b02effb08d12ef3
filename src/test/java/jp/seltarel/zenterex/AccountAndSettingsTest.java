/*
 * Robolectric tests that drive the account, settings, storage, licence and debug screens the way a
 * user would, against standin.AppServer, which is started once for the class. Each test either
 * builds a screen directly from an IntentManager intent or walks there from the app's start
 * through myPage. It then moves from screen to screen with follow, which waits for the next
 * started intent and builds that activity itself, because Robolectric only records started
 * activities. Asynchronous work is waited out with settle or AppStart.await before views or
 * dialogs are read. After each test, signOut clears the login properties and resets the server, so
 * tests do not depend on each other's order.
 */
package jp.seltarel.zenterex;

import static jp.seltarel.zenterex.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.seltarel.zenterex.activity.debug.DebugActivity;
import jp.seltarel.zenterex.activity.debug.db.DebugDBActivity;
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.WebPageType;
import jp.seltarel.zenterex.kotlin.activity.account.AccountActivity;
import jp.seltarel.zenterex.kotlin.activity.account.AccountDisconnectionActivity;
import jp.seltarel.zenterex.kotlin.activity.account.AccountEmailChangeEmailActivity;
import jp.seltarel.zenterex.kotlin.activity.account.AccountEmailChangePasswordActivity;
import jp.seltarel.zenterex.kotlin.activity.account.AccountEmailForgotPasswordActivity;
import jp.seltarel.zenterex.kotlin.activity.account.AccountEmailRegisterActivity;
import jp.seltarel.zenterex.kotlin.activity.account.AccountEmailSendCompleteActivity;
import jp.seltarel.zenterex.kotlin.activity.account.AccountEmailSigninActivity;
import jp.seltarel.zenterex.kotlin.activity.account.AccountMainActivity;
import jp.seltarel.zenterex.kotlin.activity.account.ServerSideLoginWebViewActivity;
import jp.seltarel.zenterex.kotlin.activity.main.MainTabActivity;
import jp.seltarel.zenterex.kotlin.activity.setting.LicensesInfoActivity;
import jp.seltarel.zenterex.kotlin.activity.setting.SettingEtcActivity;
import jp.seltarel.zenterex.kotlin.activity.setting.SettingMainActivity;
import jp.seltarel.zenterex.kotlin.activity.setting.UserSerialCodeActivity;
import jp.seltarel.zenterex.kotlin.activity.setting.VersionCheckActivity;
import jp.seltarel.zenterex.kotlin.navigation.MainTab;
import jp.seltarel.zenterex.manager.AccountManager;
import jp.seltarel.zenterex.manager.AppEnvironmentManager;
import jp.seltarel.zenterex.manager.IntentManager;
import jp.seltarel.zenterex.manager.SystemUiHelper;
import jp.seltarel.zenterex.manager.UserManager2;
import jp.seltarel.zenterex.viewer.util.fileManager.FileManagerUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/** Account, settings and debug screens, reached as the app reaches them, on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AccountAndSettingsTest {

    /**
     * Runs once before any test. Between tests the server is reset by signOut rather than
     * restarted.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        standin.AppServer.start();
    }

    /** The stand-in forgets the address the user signed in with and what the accounts changed. */
    @After
    public void signOut() throws Exception {
        // Cleared after every test so that a login type set by emailAccount or by a test cannot
        // carry into the next test, which would then start as an e-mail login.
        System.clearProperty("standin.login_type");
        System.clearProperty("standin.email");
        standin.AppServer.reset();
    }

    /** Runs the main looper and the network threads for about a second. */
    private static void settle() throws InterruptedException {
        // Runs 20 rounds of 50 ms of looper time plus 20 ms of real sleep. idleFor advances the
        // looper clock 1000 ms in total, which runs posted and delayed main-thread work. The
        // sleeps give real background threads at least 400 ms to deliver results that they post
        // back to the main looper.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /**
     * Removes and returns the oldest intent the shadow application recorded, or null when none is
     * queued. Each call consumes one intent, so an extra call can swallow the intent that a later
     * follow expects.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Opens the screen that a started intent names, as Android would. What a main screen left
     * running starts meanwhile (its login prompt, the stamp card) is passed over.
     */
    private static Activity follow(Class<? extends Activity> expected) throws InterruptedException {
        // A one-element array lets the lambda keep the intent it polled, since a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // Each failed check discards the intent it popped, so intents for other activities started
        // in the meantime are dropped. The assertion fails with the expected class name when await
        // gives up before a matching intent arrives.
        assertTrue(expected.getSimpleName() + " not started", await(() -> (next[0] = nextStarted()) != null
                && next[0].getComponent() != null && expected.getName().equals(next[0].getComponent().getClassName())));
        // setup runs create, start, postCreate, resume and visible. The returned activity
        // therefore already has its views, and it receives the started intent's extras and data.
        return Robolectric.buildActivity(expected, next[0]).setup().get();
    }

    private static List<String> texts(View root) {
        return AppStart.texts(root, new ArrayList<>());
    }

    /**
     * Returns an empty list when no dialog was ever shown or the latest one is dismissed. Callers'
     * contains checks then fail instead of throwing.
     */
    private static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? new ArrayList<>() : texts(dialog.getWindow().getDecorView());
    }

    /** The main screen from the app's start, on its my page tab. */
    private static Activity myPage() throws Exception {
        // run is given 2 and a working folder under target/settings. Of the activities it returns,
        // the first MainTabActivity is kept, and get throws when there is none.
        AppStart.returningUser();
        Activity main = AppStart.run(2, new File("target/settings")).stream().filter(s -> s instanceof MainTabActivity).findFirst().get();
        // Drops one intent left over from the start before the tab is switched, so it cannot be
        // taken by the next follow.
        nextStarted();
        ((ViewGroup) ((ViewGroup) main.findViewById(R.id.navigation)).getChildAt(0)).getChildAt(MainTab.MYPAGE.ordinal()).performClick();
        // The tab switch counts as done only when the settings icon exists and has a measured
        // width above zero. findViewById is called twice because the icon is null until the my
        // page views exist.
        assertTrue(await(() -> main.findViewById(R.id.setting_icon) != null && main.findViewById(R.id.setting_icon).getWidth() > 0));
        return main;
    }

    /** The account screen of a user who signed in with reader@comics.example earlier, from the app's start. */
    private static Activity emailAccount() throws Exception {
        // Set before myPage starts the app, so the start already sees an e-mail login for the
        // address in standin.email. signOut clears both properties after the test.
        System.setProperty("standin.login_type", "EM");
        System.setProperty("standin.email", "reader@comics.example");
        myPage().findViewById(R.id.setting_icon).performClick();
        Activity settings = follow(SettingMainActivity.class);
        // The test waits for the linked-account form of the row text, not the plain one. This
        // confirms the e-mail login was taken up before the row is tapped. The assert repeats the
        // check so that a failure reports the texts that were seen.
        String linked = settings.getString(R.string.setting_main_activity_list_item_account_management_for_finished);
        List<String> texts = await(settings, t -> t.contains(linked));
        assertTrue(texts.toString(), texts.contains(linked));
        tap(settings.getWindow().getDecorView(), linked);
        return follow(AccountMainActivity.class);
    }

    /** Taps the row or button that shows the text, as a finger on it would. */
    private static void tap(View root, String text) {
        // withText finds the view that shows the text. The loop then climbs its parents until one
        // has a click listener, so tapping a label inside a clickable row clicks the row. The loop
        // relies on such an ancestor existing.
        View view = AppStart.withText(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void accountFromSettingsStaysSignedOutWithTheSnsStandInsAndRefusesAMalformedAddress() throws Exception {
        // Built straight from the app's settings intent, with no app start, so the account row
        // shows its not-linked text, which is the text tapped here.
        Activity settings = Robolectric.buildActivity(SettingMainActivity.class, IntentManager.settingMainIntent(RuntimeEnvironment.getApplication())).setup().get();
        tap(settings.getWindow().getDecorView(), settings.getString(R.string.setting_main_activity_list_item_account_management));
        Activity account = follow(AccountActivity.class);
        settle();
        // The policy text must carry exactly two clickable spans. Clicking the second one, at
        // index 1, must start an intent whose redirect type extra is the privacy policy code; -1
        // would mean the extra is missing.
        Spanned policy = (Spanned) ((TextView) account.findViewById(R.id.policy_info)).getText();
        ClickableSpan[] links = policy.getSpans(0, policy.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(account.findViewById(R.id.policy_info));
        assertEquals(WebPageType.PRIVACY_POLICY.getCode(), nextStarted().getIntExtra(IntentManager.webViewRedirectUrlType, -1));

        // Tapping this SNS button must not complete a login in the test run. The user stays signed
        // out and the account screen stays open.
        account.findViewById(R.id.exe_login_facebook).performClick();
        settle();
        assertFalse(AccountManager.getInstance().isSnsLogin());
        assertFalse(account.isFinishing());

        // Twitter through the server (its remote flag on): its sign-in page opens in the app's web view.
        UserManager2.getInstance().setFirebaseRemoteConfigUsable(true);
        // The usability flag is set on UserManager2 first, then the remote test value. The finally
        // block clears the value even when an assert fails, so later tests do not see it.
        FirebaseRemoteConfig.getInstance().setTestValue("delegate_x_auth_to_server", "true");
        try {
            account.findViewById(R.id.exe_login_twitter).performClick();
            Activity twitter = follow(ServerSideLoginWebViewActivity.class);
            // The sign-in page loaded into the web view must be the server's page, which shows
            // that the login is handed to the server.
            assertEquals("https://api.comicapp.example/webapi/account/twitter", shadowOf((WebView) twitter.findViewById(R.id.web_view)).getLastLoadedUrl());
        } finally {
            FirebaseRemoteConfig.getInstance().setTestValue("delegate_x_auth_to_server", null);
        }

        account.findViewById(R.id.exe_login_email).performClick();
        Activity register = follow(AccountEmailRegisterActivity.class);
        ((EditText) register.findViewById(R.id.txt_email)).setText("reader-at-example");
        ((EditText) register.findViewById(R.id.txt_password)).setText("harbor2026");
        ((EditText) register.findViewById(R.id.txt_password_confirm)).setText("harbor2026");
        // The address has no @, while both password fields match. This isolates the address as the
        // cause of error 580.
        register.findViewById(R.id.btn_submit).performClick();
        settle();
        assertTrue(dialogTexts().toString(), dialogTexts().toString().contains(register.getString(R.string.account_error_message_580)));
        // The dialog is dismissed before the next try, so the next dialogTexts reads the new
        // dialog and not the old one.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        settle();

        ((EditText) register.findViewById(R.id.txt_email)).setText("reader@comics.example");
        ((EditText) register.findViewById(R.id.txt_password)).setText("harbor");
        // The address is now well formed, but the password is shorter and the confirmation field
        // still holds the earlier value. Error 591 must show, no screen may start, and the
        // register screen must stay open.
        register.findViewById(R.id.btn_submit).performClick();
        settle();
        assertTrue(dialogTexts().toString(), dialogTexts().toString().contains(register.getString(R.string.account_error_message_591)));
        assertNull(nextStarted());
        assertFalse(register.isFinishing());
    }

    @Test
    public void signInWaitsForBothFieldsAndForgotPasswordSendsTheGivenAddress() throws Exception {
        Activity signin = Robolectric.buildActivity(jp.seltarel.zenterex.kotlin.activity.account.AccountEmailSigninActivity.class,
                IntentManager.emailSigninIntent(RuntimeEnvironment.getApplication())).setup().get();
        // With both fields empty, the submit button must start disabled.
        assertFalse(signin.findViewById(R.id.btn_submit).isEnabled());
        // The password field's input type must be the text class combined with the password
        // variation, which masks the typed characters.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, ((EditText) signin.findViewById(R.id.txt_password)).getInputType());
        View findPassword = signin.findViewById(R.id.txt_find_password);
        // A width above zero shows the forgot-password link is laid out on this w360dp screen
        // before it is clicked.
        assertTrue(findPassword.getWidth() > 0);
        findPassword.performClick();
        Activity forgot = follow(AccountEmailForgotPasswordActivity.class);
        ((EditText) forgot.findViewById(R.id.txt_email)).setText("reader@comics.example");
        forgot.findViewById(R.id.btn_submit).performClick();

        // The completion screen must echo the typed address and the sent message. Its time
        // description is only checked to contain "24".
        Activity sent = follow(AccountEmailSendCompleteActivity.class);
        List<String> texts = texts(sent.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("reader@comics.example"));
        assertTrue(texts.toString(), texts.contains(sent.getString(R.string.account_email_forgot_email_sent)));
        assertTrue(texts.toString(), ((TextView) sent.findViewById(R.id.txt_time_description)).getText().toString().contains("24"));
    }

    @Test
    public void accountManagementShowsTheEmailAccountOpensItsChangeScreensAndDeletesIt() throws Exception {
        // The user signed in by e-mail earlier (the stand-in is told).
        System.setProperty("standin.login_type", "EM");
        // Cleared in the finally block as well as by signOut.
        System.setProperty("standin.email", "reader@comics.example");
        try {
            Activity account = Robolectric.buildActivity(AccountMainActivity.class, IntentManager.accountMainIntent(RuntimeEnvironment.getApplication())).setup().get();
            // The return value of await is ignored; the asserts that follow report the seen texts
            // on failure.
            await(() -> texts(account.getWindow().getDecorView()).contains("reader@comics.example"));
            List<String> texts = texts(account.getWindow().getDecorView());
            assertTrue(texts.toString(), texts.contains("reader@comics.example"));
            assertTrue(texts.toString(), texts.contains(account.getString(R.string.account_main_activity_connected_status_message_by_mail)));

            tap(account.getWindow().getDecorView(), account.getString(R.string.account_main_activity_mail_address_change_menu_title));
            Activity change = follow(AccountEmailChangeEmailActivity.class);
            assertEquals("reader@comics.example", ((TextView) change.findViewById(R.id.edit_txt_current_email)).getText().toString());
            // The new-address field stays hidden until the current password has been checked.
            assertFalse(change.findViewById(R.id.edit_txt_new_email).isShown());
            // The account screen stays alive behind the change screens, so its rows are tapped
            // directly. Each follow consumes the one intent its tap started.
            tap(account.getWindow().getDecorView(), account.getString(R.string.account_main_activity_password_change_menu_title));
            follow(AccountEmailChangePasswordActivity.class);
            tap(account.getWindow().getDecorView(), account.getString(R.string.account_main_activity_account_menu_title));
            // Opening the account login from here must carry CONNECT_CHANGE as the
            // accountApiMethodType extra.
            assertEquals(AccountManager.ConnectType.CONNECT_CHANGE.getCode(), follow(AccountActivity.class).getIntent().getIntExtra(IntentManager.accountApiMethodType, -1));

            tap(account.getWindow().getDecorView(), account.getString(R.string.account_main_activity_user_disconnect_menu_title));
            Activity disconnect = follow(AccountDisconnectionActivity.class);
            // The disconnect screen's own button shows the same string as the menu row, so that
            // resource supplies the text to tap.
            tap(disconnect.getWindow().getDecorView(), account.getString(R.string.account_main_activity_user_disconnect_menu_title));
            settle();
            // settle lets the confirmation dialog appear. hai confirms it, and await then waits
            // for the dialog that reports the deletion as complete.
            tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), disconnect.getString(R.string.hai));
            await(() -> dialogTexts().contains(disconnect.getString(R.string.account_disconnection_activity_delete_complete)));
            tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), disconnect.getString(R.string.Close));
            // Close must start MainTabActivity with the mypage link as its data. The test also
            // expects the deletion to have cleared the standin.email property.
            Intent myPage = nextStarted();
            assertEquals(MainTabActivity.class.getName(), myPage.getComponent().getClassName());
            assertEquals("zenterex://mypage", myPage.getDataString());
            assertNull(System.getProperty("standin.email"));
        } finally {
            System.clearProperty("standin.login_type");
            System.clearProperty("standin.email");
        }
    }

    @Test
    public void emailSignUpKeepsTheAccountWhoseSignInRefusesAWrongPasswordAndTakesTheRightOne() throws Exception {
        Activity main = myPage();
        // The register entry is awaited because it may appear only after the my page finishes
        // loading.
        await(() -> main.findViewById(R.id.account_register_new) != null);
        main.findViewById(R.id.account_register_new).performClick();
        follow(AccountActivity.class).findViewById(R.id.exe_login_email).performClick();
        Activity register = follow(AccountEmailRegisterActivity.class);
        ((EditText) register.findViewById(R.id.txt_email)).setText("newcomer@comics.example");
        ((EditText) register.findViewById(R.id.txt_password)).setText("lighthouse26");
        ((EditText) register.findViewById(R.id.txt_password_confirm)).setText("lighthouse26");
        // A successful registration must go straight to the sent screen, which shows the new
        // address.
        register.findViewById(R.id.btn_submit).performClick();
        Activity sent = follow(AccountEmailSendCompleteActivity.class);
        assertTrue(texts(sent.getWindow().getDecorView()).toString(), texts(sent.getWindow().getDecorView()).contains("newcomer@comics.example"));

        // The sign-in link opens the account screen in sign-in mode, whose e-mail row asks first.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zenterex://account_signin"));
        // activityClass picks the activity that handles the sign-in link. Building that activity
        // must lead to MainTabActivity, which then opens the account screen.
        Robolectric.buildActivity(AppStart.activityClass(RuntimeEnvironment.getApplication(), link), link).setup();
        follow(MainTabActivity.class);
        Activity account = follow(AccountActivity.class);
        account.findViewById(R.id.exe_login_email).performClick();
        settle();
        // settle lets the warning dialog show; its OK button must lead on to e-mail sign-in.
        AppStart.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), account.getString(R.string.account_login_activity_outside_login_warning_popup_positive_button_label_ok));
        Activity signin = follow(AccountEmailSigninActivity.class);
        ((EditText) signin.findViewById(R.id.txt_email)).setText("newcomer@comics.example");
        ((EditText) signin.findViewById(R.id.txt_password)).setText("lighthouse62");
        // This password differs from the registered one only by its last two digits swapped. It
        // must be refused with error 590, searched for in the texts that await returns for the
        // sign-in screen.
        signin.findViewById(R.id.btn_submit).performClick();
        String refused = signin.getString(R.string.account_error_message_590);
        assertTrue(await(signin, t -> t.toString().contains(refused)).toString().contains(refused));
        AppStart.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");

        ((EditText) signin.findViewById(R.id.txt_password)).setText("lighthouse26");
        signin.findViewById(R.id.btn_submit).performClick();
        String done = signin.getString(R.string.account_email_login_complete);
        assertTrue(await(signin, t -> t.contains(done)).contains(done));
        // After the right password, UserManager2 must hold the e-mail login flag and the newly
        // registered address.
        assertEquals(AccountManager.LoginType.EMAIL.getFlag(), UserManager2.getInstance().getAccountLoginPlatformTypeFlag());
        assertEquals("newcomer@comics.example", UserManager2.getInstance().getAccountEmail());
    }

    @Test
    public void emailChangeChecksTheCurrentPasswordThenKeepsTheNewAddress() throws Exception {
        Activity account = emailAccount();
        tap(account.getWindow().getDecorView(), account.getString(R.string.account_main_activity_mail_address_change_menu_title));
        Activity change = follow(AccountEmailChangeEmailActivity.class);
        ((EditText) change.findViewById(R.id.edit_txt_current_password)).setText("harbor2026");
        change.findViewById(R.id.btn_next).performClick();
        assertTrue(await(() -> change.findViewById(R.id.edit_txt_new_email).isShown()));
        ((EditText) change.findViewById(R.id.edit_txt_new_email)).setText("reader.new@comics.example");
        change.findViewById(R.id.btn_submit).performClick();
        Activity sent = follow(AccountEmailSendCompleteActivity.class);
        assertTrue(texts(sent.getWindow().getDecorView()).toString(), texts(sent.getWindow().getDecorView()).contains("reader.new@comics.example"));

        // A freshly built account screen must show the new address, so the change is kept and not
        // only echoed by the sent screen.
        Activity again = Robolectric.buildActivity(AccountMainActivity.class, IntentManager.accountMainIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertTrue(await(() -> texts(again.getWindow().getDecorView()).contains("reader.new@comics.example")));
    }

    @Test
    public void passwordChangeChecksTheOldPasswordThenKeepsTheNewOne() throws Exception {
        Activity account = emailAccount();
        // The outcomes are expected in order. The first change succeeds. The second sends the same
        // old password, which no longer matches once the first change has replaced it, so error
        // 590 is expected.
        String[] outcomes = {account.getString(R.string.account_email_password_change_complete), account.getString(R.string.account_error_message_590)};
        // The second change gives the password that the first one replaced.
        for (String outcome : outcomes) {
            // Each round opens a new change screen from the still-running account screen.
            AppStart.tapView(account.findViewById(R.id.password_change_menu_layout));
            Activity change = follow(AccountEmailChangePasswordActivity.class);
            ((EditText) change.findViewById(R.id.txt_old_password)).setText("harbor2026");
            ((EditText) change.findViewById(R.id.txt_new_password)).setText("compass2026");
            ((EditText) change.findViewById(R.id.txt_new_password_confirm)).setText("compass2026");
            change.findViewById(R.id.btn_submit).performClick();
            assertTrue(await(change, t -> t.toString().contains(outcome)).toString().contains(outcome));
        }
        // Its forgot-password link sends the mail to the signed-in address.
        tap(account.getWindow().getDecorView(), account.getString(R.string.account_main_activity_password_change_menu_title));
        follow(AccountEmailChangePasswordActivity.class).findViewById(R.id.txt_find_password).performClick();
        // No address is typed on the forgot screen. The sent screen must still show the signed-in
        // address, so the forgot screen is expected to know it from the account.
        follow(AccountEmailForgotPasswordActivity.class).findViewById(R.id.btn_submit).performClick();
        Activity sent = follow(AccountEmailSendCompleteActivity.class);
        assertTrue(texts(sent.getWindow().getDecorView()).toString(), texts(sent.getWindow().getDecorView()).contains("reader@comics.example"));
        assertTrue(((TextView) sent.findViewById(R.id.txt_time_description)).getText().toString().contains("24"));
    }

    @Test
    public void settingsFromMyPageShowSerialAndVersionTogglePushAndHideTheDebugMenuInProduction() throws Exception {
        myPage().findViewById(R.id.setting_icon).performClick();

        Activity settings = follow(SettingMainActivity.class);
        View root = settings.getWindow().getDecorView();
        List<String> texts = texts(root);
        assertTrue(texts.toString(), texts.contains(AppEnvironmentManager.getInstance().getVersionName()));
        // The settings must show the version name and the test user's serial code, and must have
        // no Debug Menu row.
        assertTrue(texts.toString(), texts.contains("U0000001"));
        assertFalse(texts.toString(), texts.contains("Debug Menu"));

        // The push setting is read before the tap, so the test holds whichever way it starts. The
        // loop climbs from the label to the row that holds the btn_check toggle.
        boolean before = UserManager2.getInstance().isUserSettingPushReceiveStatus();
        View row = AppStart.withText(root, settings.getString(R.string.setting_main_activity_list_item_push_remote));
        while (row.findViewById(R.id.btn_check) == null) {
            row = (View) row.getParent();
        }
        AppStart.tapView(row.findViewById(R.id.btn_check));
        // await waits for the change, which may arrive after a server round trip. The assert then
        // checks that the setting ended at the opposite value.
        await(() -> UserManager2.getInstance().isUserSettingPushReceiveStatus() != before);
        assertEquals(!before, UserManager2.getInstance().isUserSettingPushReceiveStatus());

        tap(root, settings.getString(R.string.setting_main_activity_list_item_user_code));
        Activity serial = follow(UserSerialCodeActivity.class);
        assertEquals("U0000001", ((TextView) serial.findViewById(R.id.user_serial_code_info)).getText().toString());

        tap(root, settings.getString(R.string.setting_main_activity_list_item_version_info));
        Activity version = follow(VersionCheckActivity.class);
        View update = version.findViewById(R.id.new_version_update_button);
        // The update button gets its listener only after the version info loads. Its click must
        // start an intent with the market intent's data.
        await(() -> update.hasOnClickListeners());
        update.performClick();
        assertEquals(IntentManager.marketIntent().getData(), nextStarted().getData());
    }

    @Test
    public void barsHiddenInTheSettingsComeBackWhenBothAreSetToShowAgain() {
        Activity settings = Robolectric.buildActivity(SettingMainActivity.class, IntentManager.settingMainIntent(RuntimeEnvironment.getApplication())).setup().get();
        View decor = settings.getWindow().getDecorView();
        // Status bar hidden, navigation bar shown: the two shouldShow helpers must reflect these
        // stored settings.
        UserManager2.getInstance().setUserSettingStatusBar(false);
        UserManager2.getInstance().setUserSettingNavigationBar(true);
        assertFalse(SystemUiHelper.shouldShowStatusBar());
        assertTrue(SystemUiHelper.shouldShowNavigationBar());
        SystemUiHelper helper = new SystemUiHelper(settings);
        // refreshUiVisibility and then applyUiVisibility must each leave FULLSCREEN set on the
        // decor view.
        helper.refreshUiVisibility();
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        helper.applyUiVisibility();
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);

        UserManager2.getInstance().setUserSettingStatusBar(true);
        // A new helper created after both bars are set to show must clear all four hiding flags
        // from the decor view.
        new SystemUiHelper(settings).refreshUiVisibility();
        assertEquals(0, decor.getSystemUiVisibility() & (View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY));
    }

    @Test
    public void storageManagementShowsTheCachedEpisodesAndDeletesThem() throws Exception {
        // Storage is mounted before the user path is read and the episode file is written.
        AppStart.mountStorage();
        Activity settings = Robolectric.buildActivity(SettingMainActivity.class, IntentManager.settingMainIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Folder 101/1001 holds one 2048-byte file, so the expected size text is 2048 / 1024 =
        // 2.00 KB.
        File episode = new File(FileManagerUtil.getExternalUserPath(settings), "101/1001");
        episode.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(episode, "1"))) {
            out.write(new byte[2048]);
        }

        tap(settings.getWindow().getDecorView(), settings.getString(R.string.setting_main_activity_storage_management_title));
        Activity storage = follow(jp.seltarel.zenterex.kotlin.activity.setting.StorageManagementActivity.class);
        TextView cached = storage.findViewById(R.id.cached_size);
        await(() -> "2.00 KB".equals(cached.getText().toString()));
        assertEquals("2.00 KB", cached.getText().toString());

        AppStart.tapView(storage.findViewById(R.id.delete_cache_layout));
        settle();
        // settle shows the confirmation dialog and hai confirms it. The size must then drop to
        // 0.00 KB and the file must be gone.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), storage.getString(R.string.hai));
        await(() -> "0.00 KB".equals(cached.getText().toString()));
        assertEquals("0.00 KB", cached.getText().toString());
        assertFalse(new File(episode, "1").exists());
    }

    @Test
    public void storageManagementCountsTheFilesInAnEpisodesSubfolder() throws Exception {
        AppStart.mountStorage();
        // Here the file sits one level deeper, in sub, and holds 1024 bytes. Showing 1.00 KB
        // proves the count descends into subfolders.
        File folder = new File(FileManagerUtil.getExternalUserPath(RuntimeEnvironment.getApplication()), "101/1001/sub");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "1"))) {
            out.write(new byte[1024]);
        }
        // The storage screen is built without an intent. The file is written before the screen is
        // built, so the first count must already include it.
        Activity storage = Robolectric.buildActivity(jp.seltarel.zenterex.kotlin.activity.setting.StorageManagementActivity.class).setup().get();
        TextView cached = storage.findViewById(R.id.cached_size);
        assertTrue(cached.getText().toString(), await(() -> "1.00 KB".equals(cached.getText().toString())));
    }

    @Test
    public void licencesListTheLibrariesAndShowATappedOnesText() throws Exception {
        Activity etc = Robolectric.buildActivity(SettingEtcActivity.class, IntentManager.settingEtcIntent(RuntimeEnvironment.getApplication())).setup().get();
        tap(etc.getWindow().getDecorView(), etc.getString(R.string.setting_etc_activity_menu_item_for_license));
        Activity licences = follow(LicensesInfoActivity.class);
        // Waiting for one library name shows the list has loaded; another name is then checked.
        await(() -> texts(licences.getWindow().getDecorView()).contains("Volley"));
        assertTrue(texts(licences.getWindow().getDecorView()).toString(), texts(licences.getWindow().getDecorView()).contains("Gson"));

        tap(licences.getWindow().getDecorView(), "Gson");
        // A tapped library shows its licence in a dialog, which is read after settle.
        settle();
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Apache License 2.0"));
    }

    @Test
    public void debugMenuOpensTheLocalDatabaseViewer() throws Exception {
        Activity debug = Robolectric.buildActivity(DebugActivity.class, IntentManager.debugIntent(RuntimeEnvironment.getApplication())).setup().get();
        // settle runs the looper before the row is tapped. The test passes once the tap starts the
        // database viewer.
        settle();
        tap(debug.getWindow().getDecorView(), "Local db viewer");
        follow(DebugDBActivity.class);
    }
}
