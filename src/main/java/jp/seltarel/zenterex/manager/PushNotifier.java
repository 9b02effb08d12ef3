/*
 * Builds and posts the app's status-bar notifications and schedules the alarms that later lead to
 * local ones. Remote pushes enter through handleRemoteMessage and local ones through
 * showNotification or showProductNotification. Each of these builds a launch Intent with a
 * deep-link URI and extras and passes it to showNotificationWithImage, which may load a thumbnail
 * and fit it to the system large-icon size before the private showNotification creates the channel
 * and posts. The schedule and cancel methods build broadcast PendingIntents for three receiver
 * classes and register or remove them with AlarmManager. A cancel only removes an alarm when it
 * rebuilds the same component, action and request code. One lazily created instance is shared and
 * registered as a Resettable resource.
 */
package jp.seltarel.zenterex.manager;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;

import java.util.regex.Pattern;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import jp.seltarel.zenterex.R;
import jp.seltarel.zenterex.activity.SplashActivity;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.kotlin.activity.main.MainTabActivity;
import jp.seltarel.zenterex.kotlin.receiver.FreePlusTicketChargedAlarmReceiver;
import jp.seltarel.zenterex.kotlin.receiver.LoginReadRetentionAlarmReceiver;
import jp.seltarel.zenterex.kotlin.util.IntentHelper;
import jp.seltarel.zenterex.net.ImageLoaderManager;
import jp.seltarel.zenterex.net.ZenterexApi;
import jp.seltarel.zenterex.receiver.WaitFreeTicketChargedAlarmReceiver;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;
import app.model.PushNotification;
import shared.Resettable;

/**
 * Holds no per-notification state between calls; every call reads the application context and
 * AppEnvironmentManager afresh.
 */
public class PushNotifier implements Resettable {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a
     * half-built object; clearInstance sets it back to null.
     */
    private static volatile PushNotifier instance;

    /**
     * Action strings are part of how AlarmManager matches a PendingIntent, so a schedule method
     * and its cancel method must use the same constant.
     */
    private static final String FREE_PLUS_TICKET_CHARGED_ALARM_ACTION = "ZENTEREX_FREE_PLUS_TICKET_CHARGED_ALARM_RECEIVER";
    private static final String WAIT_FREE_TICKET_CHARGED_ALARM_ACTION = "ZENTEREX_WAIT_FREE_TICKET_CHARGED_ALARM_RECEIVER";
    private static final String LOGIN_READ_RETENTION_ALARM_ACTION = "ZENTEREX_LOGIN_READ_RETENTION_ALARM_RECEIVER";

    private static final int NOTIFICATION_ID = 1;
    private static final String NOTIFICATION_GROUP_KEY = "GROUP_KEY";
    /**
     * Fixed ID for the group summary, so each new summary replaces the previous one instead of
     * piling up.
     */
    private static final int SUMMARY_NOTIFICATION_ID = 1;

    /**
     * Sent as the event type on notifications this class creates itself; remote pushes forward the
     * server's event_type instead.
     */
    static final String PLATFORM_CODE = "PT00";

    private int notificationCount = 0;

    /**
     * Ties each notification channel ID to a user-visible name and a numeric code; the names are
     * read from string resources when the enum class is first loaded, so the application instance
     * must exist by then.
     */
    public enum PushChannel {
        /**
         * Fallback with an empty ID; it is also what an empty channel string resolves to, because
         * it is checked first in fromChannelId.
         */
        UNKNOWN("", "", -100),
        DEFAULT_SERVER_PUSH("zenterex_default_channel_id", AppGlobalApplication.getInstance().getString(R.string.setting_main_activity_list_item_push_remote), 1),
        WAIT_FREE_LOCAL_PUSH("zenterex_waitfree_channel_id", AppGlobalApplication.getInstance().getString(R.string.setting_main_activity_list_item_push_wait_free_charge), 2),
        FREE_PLUS_LOCAL_PUSH("zenterex_free_plus_channel_id", AppGlobalApplication.getInstance().getString(R.string.setting_main_activity_list_item_push_zero_plus_charge), 3),
        AUDIO_BOOK_PLAYER_NOTIFICATION("audio_book_player_channel_id", AppGlobalApplication.getInstance().getString(R.string.setting_main_activity_list_item_push_audio_book_player), 4),
        VIEWER_DOWNLOAD_FOREGROUND_SERVICE_NOTIFICATION("viewer_downloader_progress_channel_id", AppGlobalApplication.getInstance().getString(R.string.setting_main_activity_list_item_viewer_downloader_progress), 5);

        private final String channelId;

        public String getChannelId() {
            return channelId;
        }

        public String getChannelName() {
            return channelName;
        }

        public int getCode() {
            return code;
        }

        private final String channelName;

        private final int code;

        PushChannel(String channelId, String channelName, int code) {
            this.channelId = channelId;
            this.channelName = channelName;
            this.code = code;
        }

        /**
         * Linear scan over values() in declaration order; "" returns UNKNOWN, an unrecognised ID
         * also returns UNKNOWN, and a null argument throws because equals is called on it, so
         * callers map null to "" first.
         */
        public static PushChannel fromChannelId(String channelId) {
            for (PushChannel channel : PushChannel.values()) {
                if (channelId.equals(channel.channelId)) {
                    return channel;
                }
            }
            return PushChannel.UNKNOWN;
        }
    }

    /**
     * Double-checked lazy creation: only the first caller inside the lock builds the instance and
     * registers it, so registration happens once per instance.
     */
    public static PushNotifier getInstance() {
        if (instance == null) {
            synchronized (PushNotifier.class) {
                if (instance == null) {
                    instance = new PushNotifier();
                    // Registering as a shared resource lets the application call clearInstance
                    // later; after that the next getInstance builds and registers a fresh object.
                    AppGlobalApplication.getApplicationInstance().addSharedResource(instance);
                }
            }
        }
        return instance;
    }


    /**
     * Reads the platform's large-icon dimensions in pixels; the float-to-int cast truncates, for
     * example 64.5 becomes 64.
     */
    private ImageSize getLargeIconSize() {
        Resources resources = AppGlobalApplication.getInstance().getResources();
        return new ImageSize((int) resources.getDimension(android.R.dimen.notification_large_icon_width), (int) resources.getDimension(android.R.dimen.notification_large_icon_height));
    }

    /**
     * Central posting path: builds the PendingIntent, chooses and creates the channel on API 26+,
     * fills text, icons and alert settings, then posts the notification and, on API 24+, a group
     * summary. Any exception is logged and swallowed, so a failed post never reaches the caller.
     */
    private void showNotification(Intent intent, String strTitle, String strDesc, String strTicker, Bitmap largeIcon) {
        try {
            notificationCount = notificationCount + 1;

            Context context = AppGlobalApplication.getInstance();

            // Seconds since the epoch serve as both notification ID and PendingIntent request
            // code, e.g. 12,345,678 ms gives 12,345; two posts in the same second share an ID, so
            // the later one replaces the earlier.
            int id = (int) (System.currentTimeMillis() / 1000L);
            if (context == null || context.getApplicationContext() == null) {
                return;
            }

            // CLEAR_TOP with SINGLE_TOP brings an existing instance of the target activity forward
            // instead of stacking a new one when the user taps.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            IntentHelper.prepareLaunchIntent(intent, "RemotePush", PushNotifier.class);

            // The per-second request code keeps this PendingIntent separate from ones created for
            // earlier notifications.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, id, intent, IntentHelper.pendingFlagsOneShot());

            String channelType = intent.getStringExtra(IntentManager.pushChannelType);
            // The channel travels inside the Intent as an extra; a missing or empty value becomes
            // "" and therefore UNKNOWN.
            PushChannel pushChannel = PushChannel.fromChannelId(StringUtils.isNullOrEmpty(channelType) ? "" : channelType);
            NotificationCompat.Builder notificationBuilder;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                // UNKNOWN has no usable channel ID, so it is replaced by the default server-push
                // channel before any channel is created.
                PushChannel channel = PushChannel.DEFAULT_SERVER_PUSH;
                if (pushChannel != PushChannel.UNKNOWN) {
                    channel = pushChannel;
                }

                String channelId = channel.getChannelId();
                String channelName = channel.getChannelName();

                // Every channel is created with high importance except the free-plus one, which is
                // low and gets vibration turned off.
                int channelImportance = NotificationManager.IMPORTANCE_HIGH;
                if (channel == PushChannel.FREE_PLUS_LOCAL_PUSH) {
                    channelImportance = NotificationManager.IMPORTANCE_LOW;
                }

                NotificationChannel oChannel = new NotificationChannel(channelId, channelName, channelImportance);
                oChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                oChannel.enableLights(true);
                if (channel == PushChannel.FREE_PLUS_LOCAL_PUSH) {
                    oChannel.enableVibration(false);
                }
                oChannel.setShowBadge(true);
                NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                // Called on every post; for an ID that already exists this does not reset settings
                // the user has changed for that channel.
                notificationManager.createNotificationChannel(oChannel);

                notificationBuilder = new NotificationCompat.Builder(context, channelId);
                // The number shown on the badge is the stored shortcut badge count plus one, e.g.
                // a stored 3 shows 4.
                int badgeCount = AppEnvironmentManager.getInstance().getAppShortcutBadgeCount() + 1;
                notificationBuilder.setNumber(badgeCount);
                notificationBuilder.setBadgeIconType(1);

            } else {
                notificationBuilder = new NotificationCompat.Builder(context);
            }

            notificationBuilder.setContentIntent(pendingIntent); // 할당된 Intent를 연계

            // With no title, the ticker text stands in for everything: it becomes the ticker, the
            // content text and the expanded text, and the app name becomes the title.
            if (StringUtils.isNullOrEmpty(strTitle)) {
                notificationBuilder.setTicker(strTicker);
            } else {
                notificationBuilder.setTicker(strTitle);
            }

            if (StringUtils.isNullOrEmpty(strTitle)) {
                notificationBuilder.setContentTitle(AppEnvironmentManager.getInstance().getAppName());
                notificationBuilder.setContentText(strTicker);
                notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(strTicker));
            } else {
                notificationBuilder.setContentTitle(strTitle);
                notificationBuilder.setContentText(strDesc);
                notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(strDesc));
            }

            try {
                notificationBuilder.setSmallIcon(R.drawable.notification_icon_white); // 반드시 할당할 것
                // Falls back to the bundled default icon scaled to the system size when no
                // thumbnail was loaded or fitting it failed.
                if (largeIcon == null) {
                    notificationBuilder.setLargeIcon(createDefaultLargeIcon());
                } else {
                    notificationBuilder.setLargeIcon(largeIcon);
                }
            } catch (Exception e) {
                LogUtil.logException(e);
            }

            notificationBuilder.setWhen(System.currentTimeMillis()); // 알림이 올 시간지정 (현재시간)
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setPriority(NotificationCompat.FLAG_SHOW_LIGHTS);
            notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            // Free-plus notifications override the defaults set just above, dropping sound and
            // vibration and keeping only lights.
            if (pushChannel == PushChannel.FREE_PLUS_LOCAL_PUSH) {
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_LOW);
                notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
            }

            try {
                // On API 24+ all notifications share one group key so they collapse under the
                // summary; below that each gets its own key from its ID, so nothing is grouped.
                String groupKey = !supportsGroupedNotifications() ? Integer.toString(id) : NOTIFICATION_GROUP_KEY;
                notificationBuilder.setGroup(groupKey);
            } catch (Exception e) {
                LogUtil.logException(e);
            }

            NotificationManagerCompat notificationmanager = NotificationManagerCompat.from(context);
            // Without the notification permission the method returns silently and nothing is
            // posted, summary included.
            int permissionCheck = ContextCompat.checkSelfPermission(context, android.Manifest.permission.POST_NOTIFICATIONS);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            notificationmanager.notify(id, notificationBuilder.build());

            // Summaries are only posted where grouped notifications are supported; older versions
            // stop after the single post.
            if (!supportsGroupedNotifications()) {
                return;
            }
            // Reuses the builder just used, so the summary carries the latest notification's
            // title, text and intent.
            notificationBuilder.setGroupSummary(true);
            notificationmanager.notify(SUMMARY_NOTIFICATION_ID, notificationBuilder.build());
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Resolves the large icon before posting: an empty URL posts immediately with the default
     * icon, otherwise posting waits for the image loader callback.
     */
    private void showNotificationWithImage(final Intent intent, final String strTitle, final String strDesc, final String strTicker, final String imageUrl) {
        try {
            if (StringUtils.isNullOrEmpty(imageUrl)) {
                showNotification(intent, strTitle, strDesc, strTicker, null);
                return;
            } else {
                // Every callback except onLoadingStarted ends in exactly one showNotification
                // call, so each request posts at most once whatever the load outcome.
                loadImage(imageUrl, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String strImageUrl, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String strImageUrl, View view, FailReason failReason) {
                        PushNotifier.this.showNotification(intent, strTitle, strDesc, strTicker, null);
                    }

                    @Override
                    public void onLoadingComplete(String strImageUrl, View view, Bitmap loadedImage) {
                        // Stays null if fitting throws, which makes showNotification use the
                        // default icon instead.
                        Bitmap largeIcon = null;

                        try {
                            largeIcon = fitBitmapToIconSize(loadedImage);
                        } catch (Exception e) {
                            LogUtil.logException(e);
                        }

                        PushNotifier.this.showNotification(intent, strTitle, strDesc, strTicker, largeIcon);
                    }

                    @Override
                    public void onLoadingCancelled(String strImageUrl, View view) {
                        PushNotifier.this.showNotification(intent, strTitle, strDesc, strTicker, null);
                    }
                });
            }
        } catch (Exception e) {
            // Covers exceptions thrown while starting the load by posting without an image.
            PushNotifier.this.showNotification(intent, strTitle, strDesc, strTicker, null);
            LogUtil.logException(e);
        }
    }

    /**
     * Decodes the bundled large-icon drawable and scales it to the system size without filtering.
     */
    private Bitmap createDefaultLargeIcon() {
        ImageSize largeIconSize = getLargeIconSize();
        return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(AppGlobalApplication.getInstance().getResources(), R.drawable.ic_notificatio_large), largeIconSize.getWidth(), largeIconSize.getHeight(), false);
    }

    /**
     * Initialises the shared loader before each request, then loads without a view, sized to the
     * large icon with memory and disk caching off, so thumbnails are fetched anew each time.
     */
    private void loadImage(String strUrl, ImageLoadingListener loadingListener) {
        ImageLoaderManager.getInstance().init(AppGlobalApplication.getInstance());
        ImageLoaderManager.getInstance().displayImage(strUrl, new NonViewAware(strUrl, getLargeIconSize(), ViewScaleType.FIT_INSIDE), new DisplayImageOptions.Builder()
                        .delayBeforeLoading(0)
                        .cacheInMemory(false)
                        .cacheOnDisk(false)
                        .considerExifParams(false)
                        .bitmapConfig(Bitmap.Config.ARGB_8888)
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .build(),
                loadingListener);
    }

    /**
     * Letterboxes the source into a transparent bitmap of the large-icon size: it scales to fit
     * the longer side and centres along the shorter one. For a 64x64 icon and a 200x100 source,
     * scale is 64/200 = 0.32 and the image is 64x32, offset 16 px from the top.
     */
    private Bitmap fitBitmapToIconSize(Bitmap source) {
        ImageSize largeIconSize = getLargeIconSize();
        int w = largeIconSize.getWidth(), h = largeIconSize.getHeight();

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        float w2 = source.getWidth();
        float h2 = source.getHeight();
        float scale = 1;
        float scaledX = 0;
        float scaledY = 0;
        Canvas canvas = new Canvas(bitmap);
        // Landscape sources fit the width and pad vertically; square and portrait sources fit the
        // height and pad horizontally, which for a square source and square icon gives zero
        // offset.
        if (w2 > h2) {
            scale = w / w2;
            scaledY = (h - (scale * h2)) / 2;
        } else {
            scale = h / h2;
            scaledX = (w - (scale * w2)) / 2;
        }
        // preScale after postTranslate still scales first and translates second, so the offsets
        // are in icon pixels rather than being scaled again.
        Matrix transformation = new Matrix();
        transformation.postTranslate(scaledX, scaledY);
        transformation.preScale(scale, scale);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        canvas.drawBitmap(source, transformation, paint);

        return bitmap;
    }

    /**
     * Schedules a retention notification for a category; the delay argument is used as an absolute
     * wall-clock time in milliseconds, as RTC_WAKEUP requires, and nIndex is appended to the
     * scheme URL as a query parameter.
     */
    public void scheduleNotification(Context context, long delay, int nCategoryId, PushNotification voNS, int nIndex) {
        try {
            long futureInMillis = delay + 5000; // 약간 여유를 주자..

            String schemeUrl;
            if (voNS.getSchemeUrl().indexOf("?") == -1) {
                schemeUrl = voNS.getSchemeUrl() + "?" + IntentManager.loginReadRetentionPushFgaIndex + "=" + nIndex;
            } else {
                schemeUrl = voNS.getSchemeUrl() + "&" + IntentManager.loginReadRetentionPushFgaIndex + "=" + nIndex;
            }

            // The category ID is the request code, so scheduling again for the same category
            // matches the earlier PendingIntent, and AlarmManager replaces that category's pending
            // alarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, nCategoryId, buildLoginReadRetentionIntent(context, nCategoryId, voNS.getTitle(), voNS.getBody(), schemeUrl), IntentHelper.pendingFlagsUpdateCurrent());
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // setAndAllowWhileIdle lets the alarm fire during Doze, which plain set does not.
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, futureInMillis, pendingIntent);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Shared by scheduleNotification and cancelRetentionAlarm so both produce intents with the
     * same component and action, which PendingIntent matching depends on.
     */
    private Intent buildLoginReadRetentionIntent(Context context, int nCategoryId, String title, String body, String schemeUrl) {
        Intent notificationIntent = new Intent(context, LoginReadRetentionAlarmReceiver.class);
        notificationIntent.setAction(LOGIN_READ_RETENTION_ALARM_ACTION);
        IntentHelper.prepareLaunchIntent(notificationIntent, LOGIN_READ_RETENTION_ALARM_ACTION, PushNotifier.class);
        notificationIntent.putExtra(IntentManager.idExtra, nCategoryId);
        notificationIntent.putExtra(IntentManager.eventType, PushNotifier.PLATFORM_CODE);
        notificationIntent.putExtra(IntentManager.title, title);
        notificationIntent.putExtra(IntentManager.body, body);
        notificationIntent.putExtra(IntentManager.schemeUrl, schemeUrl);

        return notificationIntent;
    }

    /**
     * The result begins with '&', so callers either append it after an existing query or swap the
     * '&' for '?'.
     */
    private String buildFgaQuery(String from) {
        return String.format("&%s=%s", IntentManager.fgaFrom, from);
    }

    private boolean supportsGroupedNotifications() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * Schedules the wait-free charge alarm for one product at an absolute time, five seconds late;
     * times that are not in the future are ignored.
     */
    public void scheduleWaitFreeTicketAlarm(Context context, long timestamp, long productId, String productTitle) {
        try {

            if (timestamp <= System.currentTimeMillis()) {
                return;
            }

            Intent notificationIntent = new Intent(context, WaitFreeTicketChargedAlarmReceiver.class);
            notificationIntent.setAction(WAIT_FREE_TICKET_CHARGED_ALARM_ACTION);
            IntentHelper.prepareLaunchIntent(notificationIntent, WAIT_FREE_TICKET_CHARGED_ALARM_ACTION, PushNotifier.class);
            notificationIntent.putExtra(IntentManager.productId, productId);
            notificationIntent.putExtra(IntentManager.productTitle, productTitle);
            notificationIntent.putExtra(IntentManager.eventType, PushNotifier.PLATFORM_CODE);

            long futureInMillis = timestamp + 5000; // 약간 여유를 주자..

            // The request code is the product ID cast to int, which keeps only the low 32 bits,
            // e.g. 4294967297 becomes 1, so two IDs that differ only above bit 31 share one alarm
            // slot.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) productId, notificationIntent, IntentHelper.pendingFlagsUpdateCurrent());
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, futureInMillis, pendingIntent);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Uses an implicit intent with only an action, request code 0 and non-waking RTC, so it fires
     * only when the device is awake and is matched separately from the explicit wait-free alarms.
     */
    @Deprecated
    public void scheduleLegacyAlarm(Context context, long delay) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent waitFreeTicketAlarmIntent = new Intent(WAIT_FREE_TICKET_CHARGED_ALARM_ACTION);
        IntentHelper.prepareLaunchIntent(waitFreeTicketAlarmIntent, WAIT_FREE_TICKET_CHARGED_ALARM_ACTION, PushNotifier.class);
        waitFreeTicketAlarmIntent.putExtra(IntentManager.eventType, PushNotifier.PLATFORM_CODE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, waitFreeTicketAlarmIntent, IntentHelper.pendingFlagsUpdateCurrent());
        am.set(AlarmManager.RTC, delay, pendingIntent);
    }

    /**
     * Posts a notification on the default channel that opens the home deep link.
     */
    public void showSimpleNotification(String strTitle, String strText) {
        showNotification(strTitle, strText, null, null);
    }

    /**
     * Posts a text-only local notification; the activity chosen depends on whether the app is in
     * the foreground, and the text serves as both description and ticker.
     */
    public void showNotification(String strTitle, String strText, String schemeUrl, PushChannel pushChannelType) {
        AppGlobalApplication context = AppGlobalApplication.getInstance();
        String pushLaunchFlag = "Y";
        AppEnvironmentManager appEnvironmentManager = AppEnvironmentManager.getInstance();

        Intent intent;
        // A foreground app opens the main tab screen directly, while a background launch goes
        // through the splash screen.
        if (appEnvironmentManager.isAppInForeground()) {
            intent = new Intent(context, MainTabActivity.class);
        } else {
            intent = new Intent(context, SplashActivity.class);
        }

        intent.putExtra(IntentManager.pushLaunchFlag, pushLaunchFlag);
        intent.putExtra(IntentManager.eventType, PushNotifier.PLATFORM_CODE);

        if (pushChannelType != null) {
            intent.putExtra(IntentManager.pushChannelType, pushChannelType.getChannelId());
        }

        // Free-plus notifications always open the free-plus product list and ignore any given
        // scheme URL; other calls use the URL if it is non-empty, else the home link.
        if (pushChannelType == PushChannel.FREE_PLUS_LOCAL_PUSH) {
            intent.setData(Uri.parse(DeepLinkRouter.buildFreePlusProductListUri("A").toString()));
        } else if (!StringUtils.isNullOrEmpty(schemeUrl)) {
            intent.setData(Uri.parse(schemeUrl));
        } else {
            intent.setData(DeepLinkRouter.buildHomeUri());
        }

        // A null image URL sends this straight to showNotification with the default large icon.
        showNotificationWithImage(intent, strTitle, strText, strText, null);
    }

    /**
     * Resettable hook; it only drops the static reference, so the next getInstance creates a new
     * object.
     */
    @Override
    public void clearInstance() {
        PushNotifier.instance = null;
    }

    /**
     * Posts a notification for one product that opens its product home with an origin parameter,
     * and passes the image URL on so a thumbnail can become the large icon.
     */
    public void showProductNotification(long productId, String strTitle, String strText, String imageUrl, PushChannel pushChannelType) {
        AppGlobalApplication context = AppGlobalApplication.getInstance();
        String pushLaunchFlag = "Y";
        AppEnvironmentManager appEnvironmentManager = AppEnvironmentManager.getInstance();

        Intent intent;
        if (appEnvironmentManager.isAppInForeground()) {
            intent = new Intent(context, MainTabActivity.class);
        } else {
            intent = new Intent(context, SplashActivity.class);
        }

        intent.putExtra(IntentManager.pushLaunchFlag, pushLaunchFlag);
        intent.putExtra(IntentManager.eventType, PushNotifier.PLATFORM_CODE);

        if (pushChannelType != null) {
            intent.putExtra(IntentManager.pushChannelType, pushChannelType.getChannelId());
        }

        // buildFgaQuery's leading '&' is appended directly to the string of the product home URI.
        String schemeUrl = DeepLinkRouter.buildProductHomeUri(productId).toString() + buildFgaQuery("push_charged");
        intent.setData(Uri.parse(schemeUrl));
        showNotificationWithImage(intent, strTitle, strText, strText, imageUrl);
    }

    /**
     * Turns a remote push bundle into a notification. Every field defaults to "" when absent, the
     * body text becomes the description, and the "message" field becomes the ticker; exceptions
     * are logged and swallowed.
     */
    public void handleRemoteMessage(Bundle pushData) {

        if (pushData == null) {
            LogUtil.logMessage("bundle null");
            return;
        }

        try {
            String contentTitle = pushData.getString("message", "");
            String strTitle = pushData.getString("title", "");
            String strDesc = pushData.getString("body", "");
            String themeCode = pushData.getString("thumb_v_path", "");
            String imageUrl = pushData.getString("thumb_url", "");
            String schemeUrlStr = pushData.getString("scheme_url", "");
            String eventId = pushData.getString("event_id", "");
            String eventType = pushData.getString("event_type", "");

            Uri schemeUrl;
            // Without a scheme URL the notification opens the home deep link.
            if (StringUtils.isNullOrEmpty(schemeUrlStr)) {
                schemeUrl = DeepLinkRouter.buildHomeUri();
            } else {
                // Builds a regular expression that matches the whole string when "://" is followed
                // by the product-home path, whose last character is optional because of the '?'
                // quantifier, and then anything.
                String productOnlyUrlPattern = String.format("^.*://%s?(.*)", DeepLinkRouter.DeepLinkTarget.PRODUCT_HOME.path);

                if (Pattern.matches(productOnlyUrlPattern, schemeUrlStr)) {
                    String fgaQuery = buildFgaQuery(Uri.encode("push_server - " + strTitle));
                    // Appends the origin parameter, which holds the URL-encoded "push_server - "
                    // plus the title; with no '?' yet, the leading '&' is replaced by '?'.
                    schemeUrlStr = schemeUrlStr + (schemeUrlStr.contains("?") ? fgaQuery : "?" + fgaQuery.substring(1));
                }

                schemeUrl = Uri.parse(schemeUrlStr);
            }

            // show a notification
            AppGlobalApplication context = AppGlobalApplication.getInstance();
            String pushLaunchFlag = "Y";
            AppEnvironmentManager appEnvironmentManager = AppEnvironmentManager.getInstance();

            Intent intent;
            if (appEnvironmentManager.isAppInForeground()) {
                intent = new Intent(context, MainTabActivity.class);
            } else {
                intent = new Intent(context, SplashActivity.class);
            }

            intent.putExtra(IntentManager.pushLaunchFlag, pushLaunchFlag);
            intent.putExtra(IntentManager.eventId, eventId);
            intent.putExtra(IntentManager.eventType, eventType);
            intent.setData(schemeUrl);

            String imagePath = imageUrl;
            // An explicit thumbnail URL wins; only when it is empty is a cover image URL derived
            // from the thumb_v_path value.
            if (StringUtils.isNullOrEmpty(imagePath) && !StringUtils.isNullOrEmpty(themeCode)) {
                imagePath = ZenterexApi.getInstance().imageUrl(themeCode, "cover_x2");
            }

            // Goes through image loading only when there is an image path, otherwise posts at once
            // with the default icon.
            if (!StringUtils.isNullOrEmpty(imagePath)) {
                showNotificationWithImage(intent, strTitle, strDesc, contentTitle, imagePath);
            } else {
                showNotification(intent, strTitle, strDesc, contentTitle, null);
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Reports the app-wide notification setting; both version branches make the same call.
     */
    public boolean isNotificationEnabled() {
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(AppGlobalApplication.getApplicationInstance());
                return notificationManagerCompat.areNotificationsEnabled();
            } else {
                NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(AppGlobalApplication.getApplicationInstance());
                return notificationManagerCompat.areNotificationsEnabled();
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        // Reached only after an exception, which is reported as enabled.
        return true;
    }

    /**
     * The three channel checks require both the app-wide setting and the specific channel to be
     * on.
     */
    public boolean isFreePlusChannelEnabled() {
        return isNotificationEnabled() && isChannelEnabled(PushChannel.FREE_PLUS_LOCAL_PUSH.channelId);
    }

    public boolean isDefaultChannelEnabled() {
        return isNotificationEnabled() && isChannelEnabled(PushChannel.DEFAULT_SERVER_PUSH.channelId);
    }

    public boolean isWaitFreeChannelEnabled() {
        return isNotificationEnabled() && isChannelEnabled(PushChannel.WAIT_FREE_LOCAL_PUSH.channelId);
    }

    /**
     * On API 26+ reads the channel's importance; below that the app-wide setting is the only
     * switch, so the ID is ignored there.
     */
    public boolean isChannelEnabled(String channelId) {
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // An empty ID never matches a channel and is reported as disabled, but only on API
                // 26+.
                if (StringUtils.isNullOrEmpty(channelId)) {
                    return false;
                }

                NotificationChannel notificationChannel = ((NotificationManager) AppGlobalApplication.getApplicationInstance().getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(channelId);
                // A channel not created yet counts as enabled; only a channel set to no importance
                // counts as off.
                return notificationChannel == null || notificationChannel.getImportance() != NotificationManager.IMPORTANCE_NONE;
            } else {
                NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(AppGlobalApplication.getApplicationInstance());
                return notificationManagerCompat.areNotificationsEnabled();
            }
        } catch (Exception e) {
            LogUtil.logException(e);
        }

        return true;
    }

    /**
     * Rebuilds the retention intent with empty title, body and URL; extras play no part in
     * PendingIntent matching, so the category ID and action are enough to find the scheduled
     * alarm.
     */
    public void cancelRetentionAlarm(Context context, int nCategoryId) {
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent intent = buildLoginReadRetentionIntent(context, nCategoryId, "", "", "");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, nCategoryId, intent, IntentHelper.pendingFlagsCancelCurrent());
            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Mirrors scheduleWaitFreeTicketAlarm's component, action and truncated-int request code, so
     * it removes the alarm for the same product ID.
     */
    public void cancelWaitFreeTicketAlarm(Context context, long productId, String productTitle) {
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent notificationIntent = new Intent(context, WaitFreeTicketChargedAlarmReceiver.class);
            notificationIntent.setAction(WAIT_FREE_TICKET_CHARGED_ALARM_ACTION);
            IntentHelper.prepareLaunchIntent(notificationIntent, WAIT_FREE_TICKET_CHARGED_ALARM_ACTION, PushNotifier.class);
            notificationIntent.putExtra(IntentManager.productId, productId);
            notificationIntent.putExtra(IntentManager.productTitle, productTitle);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) productId, notificationIntent, IntentHelper.pendingFlagsCancelCurrent());
            alarmManager.cancel(pendingIntent);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Schedules the free-plus charge alarm for a category at an absolute wall-clock time, five
     * seconds late.
     */
    public void scheduleFreePlusTicketAlarm(Context context, long delay, int nCategoryId) {
        long futureInMillis = delay + 5000; // 약간 여유를 주자..
        try {
            Intent notificationIntent = new Intent(context, FreePlusTicketChargedAlarmReceiver.class);
            notificationIntent.setAction(FREE_PLUS_TICKET_CHARGED_ALARM_ACTION);
            IntentHelper.prepareLaunchIntent(notificationIntent, FREE_PLUS_TICKET_CHARGED_ALARM_ACTION, PushNotifier.class);
            notificationIntent.putExtra(IntentManager.idExtra, nCategoryId);
            notificationIntent.putExtra(IntentManager.eventType, PushNotifier.PLATFORM_CODE);

            // The category ID is the request code, so a new schedule for the same category
            // replaces the earlier alarm rather than adding a second one.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, nCategoryId, notificationIntent, IntentHelper.pendingFlagsUpdateCurrent());

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, futureInMillis, pendingIntent);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

}
