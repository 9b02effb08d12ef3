/*
 * Drives two Robolectric flows through the app's web-page screens. The first builds the settings
 * screen and taps the row whose text is the terms label. It then builds the web-page activity from
 * the intent that tap recorded and checks which URL its fragment's WebView was asked to load. The
 * second builds the tabbed web page from its plain intent and checks that back finishes it. After
 * each build the test idles the main looper, so work posted during setup has run before any view
 * is inspected.
 */
package jp.seltarel.zenterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import jp.seltarel.zenterex.kotlin.activity.common.webview.CommonTabBarWebViewActivity;
import jp.seltarel.zenterex.kotlin.activity.common.webview.CommonWebViewActivity;
import jp.seltarel.zenterex.kotlin.activity.common.webview.fragment.CommonWebViewFragment;
import jp.seltarel.zenterex.kotlin.activity.setting.SettingEtcActivity;
import jp.seltarel.zenterex.manager.IntentManager;
import jp.seltarel.zenterex.net.ZenterexApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

/** The settings' terms row opens the in-app web page, which loads the terms URL. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class WebPageTest {

    @Test
    public void termsRowOpensTheWebPageWithTheTermsUrl() {
        Activity settings = Robolectric.buildActivity(SettingEtcActivity.class).setup().get();
        // Runs what setup posted to the main thread, so the settings rows exist before the tap
        // searches for one by its text.
        shadowOf(Looper.getMainLooper()).idle();
        AppStart.tap(settings.getWindow().getDecorView(), settings.getString(R.string.setting_etc_activity_menu_item_for_terms_of_service));

        // Robolectric records started intents instead of launching them; this is null if the tap
        // started nothing.
        Intent started = shadowOf(settings).getNextStartedActivity();
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is looked up with its class name as tag; if it was added under another tag
        // this is null and the assertion below throws.
        CommonWebViewFragment fragment = (CommonWebViewFragment) page.getSupportFragmentManager()
                .findFragmentByTag(CommonWebViewFragment.class.getName());
        // The shadow WebView keeps the last URL passed to it instead of loading anything.
        assertEquals(ZenterexApi.getInstance().supportTosUrl(), shadowOf(fragment.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void tabbedPageWithoutTabsClosesOnBack() {
        // A tabbed page of a type outside both tab sets has no tabs; back closes it.
        CommonTabBarWebViewActivity page = Robolectric.buildActivity(CommonTabBarWebViewActivity.class,
                IntentManager.tabBarWebViewIntent(RuntimeEnvironment.getApplication())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
