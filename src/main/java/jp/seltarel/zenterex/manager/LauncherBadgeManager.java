/*
 * Checks whether the home-screen launcher can show a badge and keeps the badge number in step with
 * a count stored through AppEnvironmentManager. addBadgeCount reads the stored count, adds to it,
 * saves the sum and sends it to the launcher; resetBadgeCount saves zero and removes the badge.
 * Every method catches any exception and logs it. A lazily created singleton registers itself with
 * the application so clearInstance can drop it.
 */
package jp.seltarel.zenterex.manager;

import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;

import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.util.LogUtil;

import shared.Resettable;
import badge.ShortcutBadgeHelper;

/**
 * アプリのランチャーバッジについて管理する。
 */
public class LauncherBadgeManager implements Resettable {

    // 様々なランチャーのパッケージ名リスト
    private static ArrayList<String> LAUNCHER_PACKAGES = new ArrayList<>(Arrays.asList(
            "org.adw.launcher",
            "org.adwfreak.launcher",
            "com.anddoes.launcher",
            "com.asus.launcher",
            "fr.neamar.kiss",
            "com.quaap.launchtime",
            "com.quaap.launchtime_official",
            "me.everything.launcher",
            // for Huawei
            "com.huawei.android.launcher",
            // for LGE
            "com.lge.launcher",
            "com.lge.launcher2",
            // for HTC
            "com.htc.launcher",
            "com.teslacoilsw.launcher", // NovaLauncher
            // for OPPO
            "com.oppo.launcher",
            // for SAMSUNG
            "com.sec.android.app.launcher",
            "com.sec.android.app.twlauncher",
            // for Sony
            "com.sonyericsson.home",
            "com.sonymobile.home",
            "com.sonymobile.simplehome",
            // for vivo
            "com.vivo.launcher",
            // for MI UI
            "com.miui.miuilite",
            "com.miui.home",
            "com.miui.miuihome",
            "com.miui.miuihome2",
            "com.miui.mihome",
            "com.miui.mihome2",
            "com.i.miui.launcher",
            "com.zui.launcher",
            // for KDDI
            "com.kddi.android.auhomelauncher",
            // for docomo
            "com.nttdocomo.android.paletteui",
            "com.nttdocomo.android.dhome"
    ));

    // Singleton
    private static volatile LauncherBadgeManager INSTANCE;
    private LauncherBadgeManager() {
    }
    /**
     * The second null check inside the lock stops two threads from both creating and registering
     * an instance. After clearInstance, the next call creates and registers a new one.
     */
    public static LauncherBadgeManager getInstance() {
        if (INSTANCE == null) {
            synchronized (LauncherBadgeManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LauncherBadgeManager();
                    AppGlobalApplication.getApplicationInstance().addSharedResource(INSTANCE);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * デバイスのデフォルトのランチャーが、バッジに対応しているかを確認する
     */
    public boolean isDefaultLauncher() {
        try {
            PackageManager pm = AppGlobalApplication.getInstance().getPackageManager();
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            // resolveActivity can return null when no home activity resolves. The resulting
            // exception is caught below, and the method returns false.
            String launcherPackageName = pm.resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName;
            // Exact match against the fixed package list, so an unlisted launcher fails even if
            // ShortcutBadgeHelper reports support.
            boolean isKnowLauncher = LAUNCHER_PACKAGES.contains(launcherPackageName);
            boolean isShortcutBadgerSupported = ShortcutBadgeHelper.isBadgeSupported(AppGlobalApplication.getInstance());
            return isKnowLauncher && isShortcutBadgerSupported;
        } catch (Exception e) {
            LogUtil.logException(e);
        }
        return false;
    }

    /**
     * ランチャーバッジのカウントをリセットする
     */
    public void resetBadgeCount() {
        try {
            // Zeroed before removal, so if removal throws, the stored count is still 0 and the
            // next addBadgeCount starts from its own count.
            AppEnvironmentManager.getInstance().setAppShortcutBadgeCount(0);
            ShortcutBadgeHelper.removeBadgeCount(AppGlobalApplication.getInstance());
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    public void addBadgeCount(int count) {
        try {
            int currentBadgeCount = AppEnvironmentManager.getInstance().getAppShortcutBadgeCount();
            // Example: stored 3 plus count 2 gives 5, which is saved and shown. A negative count
            // lowers the total, with no lower bound here.
            currentBadgeCount += count;
            AppEnvironmentManager.getInstance().setAppShortcutBadgeCount(currentBadgeCount);
            // Runs after the save, so if this call throws, the new total stays stored while the
            // badge keeps its old number.
            ShortcutBadgeHelper.applyBadgeCount(AppGlobalApplication.getInstance(), currentBadgeCount);
        } catch (Exception e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Only drops the reference; the badge and the stored count are untouched.
     */
    @Override
    public void clearInstance() {
        INSTANCE = null;
    }
}
