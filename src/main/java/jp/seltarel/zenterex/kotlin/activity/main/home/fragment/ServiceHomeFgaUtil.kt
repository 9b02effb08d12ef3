/*
 * Turns a home tab, plus the my-home settings when that tab is MY_HOME, into a ScreenName. It then
 * either builds plain log labels or sends Firebase analytics events. For each event, the screen
 * name and one or more element strings are joined with "-" and sent as a single parameter. The
 * public click and impression methods return early when homeTab is null, map their input (button
 * kind, slot type, option choice or string resource) to an element string, and pass it to
 * sendEvent or sendLocationEvent. Most of them catch and log exceptions, but sendBannerEvent,
 * clickSlotProductItem and applyHomeType let exceptions reach the caller.
 */
package jp.seltarel.zenterex.kotlin.activity.main.home.fragment

import androidx.annotation.StringRes
import jp.seltarel.zenterex.application.AppGlobalApplication
import home.GenderTendency
import home.GenreTendency
import home.MyHomeSettings
import home.ProductCategory
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.activity.BaseActivity
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.HomeTab
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras.SlotType
import jp.seltarel.zenterex.kotlin.dialog.service.home.MyHomeSettingDialog
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager.Event
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager.Param
import jp.seltarel.zenterex.kotlin.manager.FirebaseAnalyticsManager.ScreenName
import jp.seltarel.zenterex.util.LogUtil

/**
 * service_home 系の FGA イベント送信とログ用ラベル生成をまとめたユーティリティ。
 */
object ServiceHomeFgaUtil {

    /**
     * service_home バナー用のラベルを生成する。
     */
    fun buildBannerLabel(bannerIds: String?, homeTab: HomeTab?, settings: MyHomeSettings? = null, bannerImageUrl: String? = null): String {
        return try {
            // A null tab does not skip the label; it becomes UNKNOWN. bannerIds and bannerImageUrl
            // are concatenated as they are, so nulls appear as the text "null", e.g.
            // "service_home_banner - MANGA_HOME - 12 - null".
            val homeType = if (homeTab != null) migrateHomeType(homeTab, settings) else ScreenName.UNKNOWN
            "service_home_banner - " + homeType.name + " - " + bannerIds + " - " + bannerImageUrl
        } catch (e: Exception) {
            // Any failure while building the label gives an empty string instead of throwing.
            LogUtil.logException(e)
            ""
        }
    }

    /**
     * service_home 用のラベルを生成する。空の値は "." に置き換える。
     */
    fun buildServiceLabel(requestPageSource: String?, homeTab: HomeTab?, settings: MyHomeSettings? = null): String {
        return try {
            // Unlike the banner label, the page source goes through dotIfEmpty, so a null source
            // on the RECENT tab gives "service_home - RECENT_HOME - .".
            val homeType = if (homeTab != null) migrateHomeType(homeTab, settings) else ScreenName.UNKNOWN
            "service_home - " + homeType.name + " - " + dotIfEmpty(requestPageSource)
        } catch (e: Exception) {
            LogUtil.logException(e)
            ""
        }
    }

    /**
     * Null and "" are both replaced by "."; any other value, including blank text, passes through
     * unchanged.
     */
    private fun dotIfEmpty(value: String?): String = if (value.isNullOrEmpty()) "." else value

    /**
     * HomeTab と MyHomeSettings から ScreenName を決定する。
     */
    private fun migrateHomeType(homeTab: HomeTab, settings: MyHomeSettings?): ScreenName {
        // The when covers every HomeTab value, so there is no fallback; only MY_HOME reads the
        // settings.
        return when (homeTab) {
            HomeTab.MY_HOME -> {
                // If settings or its category is null, the result is UNKNOWN, which applyHomeType
                // treats as "send no screen view".
                val productCategory = settings?.productCategory
                when (productCategory) {
                    ProductCategory.ALL -> ScreenName.MAIN_HOME
                    ProductCategory.COMIC -> ScreenName.MANGA_HOME
                    ProductCategory.SMARTOON -> ScreenName.SMARTOON_HOME
                    ProductCategory.NOVEL -> ScreenName.NOVEL_HOME
                    null -> ScreenName.UNKNOWN
                }
            }
            HomeTab.FREE_PLUS -> ScreenName.FREEPLUS_HOME
            HomeTab.RECENT -> ScreenName.RECENT_HOME
            HomeTab.BOOK -> ScreenName.VOLUME_HOME
            // The COMIC tab and MY_HOME with category COMIC both resolve to MANGA_HOME, so the
            // screen name alone cannot tell them apart.
            HomeTab.COMIC -> ScreenName.MANGA_HOME
            HomeTab.SMARTOON -> ScreenName.SMARTOON_HOME
            HomeTab.NOVEL -> ScreenName.NOVEL_HOME
        }
    }

    /**
     * 10 未満はそのまま、10 以上は 10 / 20 / 30 に丸めた文字列を返す。
     */
    private fun getTenAsString(value: Int): String {
        // Buckets the count: 7 gives "7", 15 gives "10", 25 gives "20", and 30 or more (e.g. 99)
        // gives "30"; negative values are returned unchanged.
        var count = value
        if (count >= 10) {
            count = if (count < 20) {
                10
            } else {
                if (count < 30) 20 else 30
            }
        }
        return count.toString()
    }

    /**
     * ScreenName と各要素を "-" で連結し、指定パラメータの値として送信する。
     */
    private fun sendEvent(event: Event, screenParam: Param = Param.LOCATION_ELEMENT, homeTab: HomeTab, settings: MyHomeSettings?, vararg locationElements: String) {
        // The label starts with the screen name and appends "-" plus each element, e.g. MAIN_HOME
        // with "a" and "b" gives "MAIN_HOME-a-b"; with no elements it is just the screen name.
        val homeType = migrateHomeType(homeTab, settings)
        var label = homeType.name
        for (item in locationElements) {
            label += "-$item"
        }
        // The parameter key is whatever the caller passes (LOCATION_ELEMENT,
        // BANNER_LOCATION_ELEMENT or SLOT_INFO); this is the only difference from
        // sendLocationEvent.
        FirebaseAnalyticsManager.logEvent(event, mapOf(screenParam to label))
    }

    /**
     * ScreenName と各要素を "-" で連結し、LOCATION_ELEMENT として送信する。
     */
    private fun sendLocationEvent(event: Event, homeTab: HomeTab, settings: MyHomeSettings?, vararg locationElements: String) {
        // Builds the label exactly as sendEvent does, but the key is always LOCATION_ELEMENT.
        val homeType = migrateHomeType(homeTab, settings)
        var label = homeType.name
        for (item in locationElements) {
            label += "-$item"
        }
        FirebaseAnalyticsManager.logEvent(event, mapOf(Param.LOCATION_ELEMENT to label))
    }

    /**
     * バナーイベントを BANNER_LOCATION_ELEMENT として送信する。
     */
    fun sendBannerEvent(
        event: Event,
        homeTab: HomeTab?,
        settings: MyHomeSettings?,
        bannerId: Long?,
        bannerTitle: String?,
    ) {
        // A null tab silently drops the event. There is no try/catch, so failures from label
        // resolution or logging reach the caller.
        val resolvedHomeTab = homeTab ?: return
        sendEvent(event, Param.BANNER_LOCATION_ELEMENT, resolvedHomeTab, settings, FirebaseAnalyticsManager.getElementName(bannerId, bannerTitle))
    }

    /**
     * service_home の button click 発火処理。
     */
    fun clickButton(homeTab: HomeTab?, settings: MyHomeSettings?, name: String) {
        try {
            // Returning inside the try simply ends the call; nothing is sent.
            val tab = homeTab ?: return
            sendLocationEvent(Event.CLK_BTN, tab, settings, name)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * フローティングボタン click 発火処理。
     */
    fun clickFloatingButton(homeTab: HomeTab?, settings: MyHomeSettings?, buttonType: HomeFloatingButtonController.ButtonKind) {
        try {
            val tab = homeTab ?: return
            // Element text comes from app resources, so the label follows the device locale's
            // strings.
            val elementName = when (buttonType) {
                HomeFloatingButtonController.ButtonKind.DAILY_GACHA ->
                    AppGlobalApplication.getInstance().resources.getString(R.string.fga_element_daily_bonus)
                HomeFloatingButtonController.ButtonKind.CHALLENGE ->
                    AppGlobalApplication.getInstance().resources.getString(R.string.fga_element_challenge)
                else -> {
                    // Any ButtonKind other than DAILY_GACHA or CHALLENGE is logged as an exception
                    // and no event is sent.
                    LogUtil.logException(Exception("invalid button type"))
                    return
                }
            }
            sendEvent(Event.CLK_FLOATING, Param.LOCATION_ELEMENT, tab, settings, elementName)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * header element click 発火処理。
     */
    fun clickHeader(homeTab: HomeTab?, settings: MyHomeSettings?, @StringRes headerTitleResId: Int) {
        try {
            val tab = homeTab ?: return
            // The resource lookup is inside the try, so an id that does not resolve is logged
            // instead of thrown.
            val elementName = AppGlobalApplication.getInstance().resources.getString(headerTitleResId)
            sendLocationEvent(Event.CLK_HEADER, tab, settings, elementName)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * my home option modal 発火処理。
     */
    internal fun clickMyHomeOption(homeTab: HomeTab?, settings: MyHomeSettings, optionChangedCount: MyHomeSettingDialog.OptionChangedCount) {
        try {
            val tab = homeTab ?: return
            // Sends three bucketed counts in the order gender, genre, category; counts 3, 12 and
            // 40 give "...-3-10-30".
            sendLocationEvent(Event.CLK_MYHOME_OPTION, tab, settings,
                getTenAsString(optionChangedCount.genderChangedCount),
                getTenAsString(optionChangedCount.genreChangedCount),
                getTenAsString(optionChangedCount.categoryChangedCount))
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * my home reset 発火処理。
     */
    fun clickMyHomeReset(homeTab: HomeTab?, settings: MyHomeSettings?) {
        try {
            val tab = homeTab ?: return
            val elementName = AppGlobalApplication.getInstance().resources.getString(R.string.fga_element_reset)
            sendLocationEvent(Event.CLK_MYHOME_RESET, tab, settings, elementName)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * service_home の shortcut click 発火。
     */
    fun clickShortcut(homeTab: HomeTab?, settings: MyHomeSettings?, type: SlotType) {
        try {
            val homeTabVal = homeTab ?: return
            val context = AppGlobalApplication.getInstance()
            // The when covers every SlotType value with no else, so a new slot type must get its
            // own branch here.
            val elementName = when (type) {
                SlotType.FREE_PLUS -> context.resources.getString(R.string.fga_element_freeplus)
                SlotType.RECENT -> context.resources.getString(R.string.fga_element_recent)
                SlotType.BOOK -> context.resources.getString(R.string.fga_element_volume)
                SlotType.WEEKLY -> context.resources.getString(R.string.fga_element_weekday)
            }
            sendLocationEvent(Event.CLK_SHORTCUT, homeTabVal, settings, elementName)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * slot product click 発火。空の slotInfo は "" として送信する。
     */
    fun clickSlotProductItem(homeTab: HomeTab?, settings: MyHomeSettings?, slotInfo: String?) {
        val tab = homeTab ?: return
        // A null slotInfo becomes "", so the label ends with a dash, e.g. "RECENT_HOME-". There is
        // no try/catch, so exceptions reach the caller.
        val info = if (slotInfo.isNullOrEmpty()) "" else slotInfo
        sendEvent(Event.CLK_SLOT_PRODUCT, Param.SLOT_INFO, tab, settings, info)
    }

    /**
     * floating button 表示イベント発火。
     */
    fun impFloatingButton(homeTab: HomeTab?, settings: MyHomeSettings?, buttonType: HomeFloatingButtonController.ButtonKind) {
        try {
            val tab = homeTab ?: return
            val elementName = when (buttonType) {
                HomeFloatingButtonController.ButtonKind.DAILY_GACHA ->
                    AppGlobalApplication.getInstance().resources.getString(R.string.fga_element_daily_bonus)
                HomeFloatingButtonController.ButtonKind.CHALLENGE ->
                    AppGlobalApplication.getInstance().resources.getString(R.string.fga_element_challenge)
                else -> {
                    LogUtil.logException(Exception("invalid button type"))
                    return
                }
            }
            sendEvent(Event.IMP_FLOATING, Param.LOCATION_ELEMENT, tab, settings, elementName)
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * my home option modal での 設定 button click イベント発火処理。
     */
    fun clickMyHomeSetting(
        homeTab: HomeTab?,
        currentSetting: MyHomeSettings,
        genderTendency: GenderTendency,
        genreTendency: GenreTendency,
        category: ProductCategory,
    ) {
        try {
            // homeTab only decides whether to send; the event is always reported for
            // HomeTab.MY_HOME, whatever tab was passed.
            homeTab ?: return
            val genderElementResId = when (genderTendency) {
                GenderTendency.MALE -> R.string.fga_element_myhome_option_male
                GenderTendency.FEMALE -> R.string.fga_element_myhome_option_female
                GenderTendency.ALL -> R.string.fga_element_myhome_option_gender_all
            }
            val genreElementResId = when (genreTendency) {
                GenreTendency.FANTASY -> R.string.fga_element_myhome_option_fantasy
                GenreTendency.REAL -> R.string.fga_element_myhome_option_real
                GenreTendency.ALL -> R.string.fga_element_myhome_option_genre_all
            }
            val categoryElementResId = when (category) {
                ProductCategory.ALL -> R.string.fga_element_myhome_option_category_all
                ProductCategory.COMIC -> R.string.fga_element_myhome_option_category_comic
                ProductCategory.SMARTOON -> R.string.fga_element_myhome_option_category_smartoon
                ProductCategory.NOVEL -> R.string.fga_element_myhome_option_category_novel
            }
            // The screen name comes from currentSetting's category, not from the newly chosen
            // category argument; the elements follow in the order gender, genre, category.
            sendLocationEvent(Event.CLK_MYHOME_SETTING, HomeTab.MY_HOME, currentSetting,
                AppGlobalApplication.getInstance().getString(genderElementResId),
                AppGlobalApplication.getInstance().getString(genreElementResId),
                AppGlobalApplication.getInstance().getString(categoryElementResId))
        } catch (e: Exception) {
            LogUtil.logException(e)
        }
    }

    /**
     * HomeTab と MyHomeSettings に対応する画面を送信する。ScreenName が UNKNOWN の場合は送信しない。
     */
    fun applyHomeType(activity: BaseActivity?, homeTab: HomeTab?, settings: MyHomeSettings?) {
        val tab = homeTab ?: return
        val newHomeType = migrateHomeType(tab, settings)
        // UNKNOWN is mapped to null so that only a known screen is tracked; the activity itself
        // may be null and is passed on unchanged.
        val activityVal = if (newHomeType == ScreenName.UNKNOWN) null else newHomeType
        if (activityVal != null) {
            FirebaseAnalyticsManager.trackScreenView(activity, activityVal)
        }
    }
}
