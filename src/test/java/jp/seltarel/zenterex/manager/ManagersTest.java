/*
 * Covers several managers. UserManager2 writes settings and search history. A new
 * CachedPreferences reads those settings back under the keys shown. DeepLinkRouter maps links to
 * screens and refuses unknown ones. PushNotifier schedules an alarm for when a wait-free ticket is
 * charged.
 */
package jp.seltarel.zenterex.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import jp.seltarel.zenterex.activity.product.ProductHomeActivity;
import jp.seltarel.zenterex.receiver.WaitFreeTicketChargedAlarmReceiver;

@RunWith(RobolectricTestRunner.class)
public class ManagersTest {

    @Test
    public void userSettingsAreReadBackByTheNextStart() {
        UserManager2.getInstance().setAccountNickname("mika");
        UserManager2.getInstance().setMainRankingLastSelectedTabPosition("novel");

        // A separate CachedPreferences instance sees both values, so they were not kept only
        // inside UserManager2's instance.
        CachedPreferences nextStart = new CachedPreferences();
        assertEquals("mika", nextStart.getString("account_nickname", ""));
        assertEquals("novel", nextStart.getString("KEY_MAIN_RANKING_LAST_SELECTED_TAB_POSITION", ""));
    }

    @Test
    public void deletingAKeywordFromTheSearchHistoryKeepsALongerKeywordThatHoldsIt() {
        UserManager2.getInstance().updateSearchKeywordHistory("Aoi Minato", false);
        UserManager2.getInstance().updateSearchKeywordHistory("Aoi", false);
        // Passing true deletes "Aoi"; "Aoi Minato" stays, so deletion matches the whole keyword
        // and not a part of one.
        UserManager2.getInstance().updateSearchKeywordHistory("Aoi", true);
        assertEquals(List.of("Aoi Minato"), UserManager2.getInstance().getSearchKeywordHistoryList());
    }

    @Test
    public void appLinkToAProductOpensItsHomeAndOtherSchemesAreRefused() {
        Uri link = DeepLinkRouter.buildProductHomeUri(123);
        // A URI built for product 123 is recognized as PRODUCT_HOME and resolves to an intent for
        // the product home screen.
        assertEquals(DeepLinkRouter.DeepLinkTarget.PRODUCT_HOME, DeepLinkRouter.getTargetFromUrl(link.toString()));
        Intent intent = DeepLinkRouter.resolveIntent(new Intent().setData(link));
        assertNotNull(intent);
        assertEquals(ProductHomeActivity.class.getName(), intent.getComponent().getClassName());

        assertEquals(DeepLinkRouter.DeepLinkTarget.UNKNOWN, DeepLinkRouter.getTargetFromUrl("zenterex://no_such_screen"));
        // The same scheme and host without the product part gives no intent, and an unknown host
        // maps to UNKNOWN.
        assertNull(DeepLinkRouter.resolveIntent(new Intent().setData(Uri.parse(link.getScheme() + "://product_home"))));
    }

    @Test
    public void chargedWaitFreeTicketIsAnnouncedByAnAlarm() {
        Context context = RuntimeEnvironment.getApplication();
        // Charged one hour from now.
        long chargedAt = System.currentTimeMillis() + 60 * 60 * 1000;
        PushNotifier.getInstance().scheduleWaitFreeTicketAlarm(context, chargedAt, 42L, "title");

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm fires 5000 ms after the charge time; for example, a charge at T triggers at T
        // plus 5 s.
        assertEquals(chargedAt + 5000, alarm.getTriggerAtMs());
        // The alarm's PendingIntent is aimed at the receiver that announces the charged ticket.
        assertEquals(WaitFreeTicketChargedAlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
