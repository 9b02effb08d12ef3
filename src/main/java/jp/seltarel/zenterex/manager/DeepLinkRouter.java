/*
 * Turns app deep links into Android intents and also builds a few outgoing links. For an incoming
 * intent, getUri pulls out its data URI, DeepLinkTarget.fromHost matches the host to a target, and
 * resolveIntent maps each target to an IntentManager intent, copying query parameters across as
 * extras; http and https links become plain ACTION_VIEW intents instead. openCustomSchemeUri
 * chains the scheme check, resolveIntent and safedkStartActivity. It finishes the calling activity
 * for webview_close and shows an unsupported-scheme dialog for anything it cannot resolve. Some
 * targets read cached API data through ApiCacheManager. The ranking target also writes selection
 * state to UserManager2 and RankingFragment while it resolves. Most parsing failures are caught,
 * passed to LogUtil.p and turned into null, -1 or UNKNOWN.
 */
package jp.seltarel.zenterex.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.safedk.android.utils.Logger;

import java.util.List;

import jp.seltarel.zenterex.activity.BaseActivity;
import jp.seltarel.zenterex.application.AppGlobalApplication;
import jp.seltarel.zenterex.conf.AppConfig;
import jp.seltarel.zenterex.kotlin.activity.ActivityExtras;
import jp.seltarel.zenterex.kotlin.activity.common.webview.fragment.CommonWebViewFragment;
import jp.seltarel.zenterex.kotlin.activity.main.mypage.fragment.MyPageFragmentRecyclerViewAdapter;
import jp.seltarel.zenterex.kotlin.activity.main.ranking.fragment.RankingFragment;
import jp.seltarel.zenterex.kotlin.util.ShareSheetUtil;
import jp.seltarel.zenterex.util.JsonUtils;
import jp.seltarel.zenterex.util.LogUtil;
import jp.seltarel.zenterex.util.StringUtils;
import jp.seltarel.zenterex.vo.product.ProductEpisode;
import ranking.RankingItem;

/**
 * Holds only static helpers and keeps no instance state. The enum below owns the host-to-target
 * table, and resolveIntent holds the one switch that turns a target plus its query parameters into
 * an intent.
 */
public class DeepLinkRouter {

    /**
     * Each constant pairs a routing target with the URI host it answers to, held in path. fromHost
     * looks targets up by exact string comparison. Adding a target therefore means adding a
     * constant with a new, unique path and, if it should open something, a matching case in
     * resolveIntent. A constant without a case resolves to a null intent.
     */
    public enum DeepLinkTarget {

        /**
         * Its null path can never equal a host string, so fromHost returns it only as the fallback
         * after its loop, and resolveIntent maps it to a null intent.
         */
        UNKNOWN(null),

        /**
         * The empty path catches a link whose host is the empty string. resolveIntent opens the
         * main tab for it, exactly as for HOME.
         */
        ZENTEREX(""),

        // scheme://home
        HOME("home"),

        // scheme://product_home?product_id=
        PRODUCT_HOME("product_home"),

        // scheme://bookshelf
        MY_PRODUCT("bookshelf"),

        // scheme://notice_list
        NOTICE_LIST("notice_list"),

        // scheme://coin_list
        COIN_LIST("coin_list"),

        /*
            SEARCH ACTIVITY
         */
        // scheme://tag_gate
        SEARCH_HOME("tag_gate"),

        // scheme://tag_products
        SEARCH_TAG_PRODUCT_LIST("tag_products"),

        // scheme://theme_products
        SEARCH_THEME_PRODUCT_LIST("theme_products"),

        /*
            MESSAGE INBOX
         */
        // scheme://message_list
        APP_NOTIFICATION_LIST("message_list"),

        /*
            SHARE
         */
        // scheme://share
        WEBVIEW_SHARE("share"),

        /*
            WEBVIEW
         */
        // scheme://help
        WEBVIEW_HELP("help"),

        // scheme://pick_list
        WEBVIEW_PICK_LIST("pick_list"),

        // scheme://pick
        WEBVIEW_PICK("pick"),

        // scheme://fs
        WEBVIEW_FINANCIAL_SYSTEM("fs"),

        // scheme://pp
        WEBVIEW_PRIVACY_POLICY("pp"),

        // scheme://tos
        WEBVIEW_TERMS_OF_SERVICE("tos"),

        // scheme://campaign_list
        WEBVIEW_CAMPAIGN_LIST("campaign_list"),

        // scheme://campaign_info
        WEBVIEW_CAMPAIGN_INFO("campaign_info"),

        /*
            EVENT
         */
        // scheme://gacha
        GACHA("gacha"),

        // scheme://store_review
        STORE_REVIEW("store_review"),

        // scheme://attendance
        ATTENDANCE("attendance"),

        // scheme://survey
        WEBVIEW_SURVEY("survey"),

        /*
            FAQ WEBVIEW
         */
        WEBVIEW_FAQ("faq"),

        /*
            WEBVIEW CLOSE
         */
        // scheme://webview_close
        WEBVIEW_CLOSE("webview_close"),

        /*
            COIN CHARGE ACTIVITY
         */
        // scheme://charge_coin_list
        CHARGE_COIN_LIST("charge_coin_list"),

        /*
            VIEWER
         */
        // scheme://viewer
        VIEWER("viewer"),

        /*
            ACCOUNT REGISTER
         */
        // scheme://account_register
        ACCOUNT_REGISTER("account_register"),

        // scheme://profile_register
        PROFILE_REGISTER("profile_register"),

        /*
            TIME SAVING TICKET
         */
        // scheme://time_saving_list
        TIME_SAVING_TICKET_LIST("time_saving_list"),

        /*
            ZENDESK ARTICLE
         */
        WEBVIEW_ZENDESK_SECTION("zendesk_section"),
        /**
         * When isZendeskMenuEnabled is false, this target and the section target both fall back to
         * the tab-bar FAQ page and do not forward their id parameter.
         */
        WEBVIEW_ZENDESK_ARTICLE("zendesk_article"),

        /*
            WEEKLY
         */
        // scheme://weekly
        WEEKLY("weekly"),

        /*
            PRODUCT LIST2 ACTIVITY
         */
        // scheme://category_products
        CATEGORY_PRODUCT_LIST("category_products"),

        // scheme://exclusive_products
        EXCLUSIVE_PRODUCT_LIST("exclusive_products"),

        // scheme://series_products
        SERIES_PRODUCT_LIST("series_products"),

        // scheme://series_magazine
        SERIES_MAGAZINE_PRODUCT_LIST("series_magazine"),

        /*
            ACCOUNT
         */
        ACCOUNT_SIGN_IN("account_signin"),

        /*
            GIFT COIN
         */
        GIFT_LIST("gift_list"),

        /*
            OFFER WALL
         */
        OFFER_WALL("offerwall"),

        /*
            PURCHASE
         */
        RETRY_PURCHASE("retry_purchase"),

        /*
            EPISODE LIST
         */
        EPISODE_LIST("episode_list"),

        /*
            FREE PLUS LIST
         */
        FREE_PLUS_PRODUCT_LIST("freeplus_list"),

        /*
            BUY BULK LIST
         */
        BUY_BULK_LIST("buy_bulk_list"),

        /*
            PRE ORDER LIST
         */
        PRE_ORDER_LIST("pre_order_list"),

        /*
            NARRATOR PRODUCT LIST
         */
        NARRATOR_PRODUCT_LIST("narrator_products"),

        /*
            AUTHORS PRODUCT LIST
         */
        AUTHORS_PRODUCT_LIST("author_products"),

        /*
            READ LEVEL
         */
        READ_LEVEL("read_level"),

        /*
            Open Browser
         */
        OPEN_BROWSER("open_browser"),

        /*
            M CATEGORY PRODUCTS
         */
        M_CATEGORY_PRODUCTS("m_category_products"),

        /*
            SHARE V2
         */
        // scheme://share_v2
        SHARE_V2("share_v2"),

        /*
            MY PAGE TAB
         */
        // scheme://mypage
        MY_PAGE("mypage"),

        // scheme://search
        SEARCH("search"),

        /*
            PRODUCT HOME KEYWORD TAB
         */
        PRODUCT_HOME_KEYWORD("product_home_keyword"),

        /*
            PRODUCT HOME PARTNER TAB
         */
        PRODUCT_HOME_PARTNER("product_home_partner"),

        /*
            SEARCH KEYWORD PRODUCTS
         */
        // scheme://search_keyword_products
        SEARCH_KEYWORD_PRODUCTS("search_keyword_products"),

        /*
            CHANNEL LIST
         */
        // scheme://channel_all_list
        CHANNEL_ALL_LIST("channel_all_list"),

        // scheme://channel
        CHANNEL("channel"),

        // scheme://author_product_list
        AUTHOR_PRODUCT_LIST("author_product_list"),

        /*
            RANKING
         */
        // scheme://ranking
        RANKING("ranking"),

        /*
            NOVEL REVIEW
         */
        NOVEL_REVIEW("novels_review"),

        /*
            DOWNLOAD
         */
        DOWNLOAD_EPISODE_LIST("download_episode_list"),

        /**
         * No query parameters are read for this target; resolveIntent maps it straight to
         * IntentManager.productDownloadIntent.
         */
        DOWNLOAD_PRODUCT_LIST("download_product_list"),

        /*
            PRESENT
         */
        PRESENT_LIST("present_list"),

        /**
         * Resolves to the plain web view with the PICKLIST_REWARD page type and no other extras.
         */
        WEB_VIEW_PICKLIST_REWARD("picklist_reward"),

        /**
         * Needs a challengeId query parameter. Without one, resolveIntent returns null; with one,
         * it builds a web view dialog intent of ChallengeType.CHALLENGE.
         */
        WEB_VIEW_CHALLENGE("challenge"),

        /**
         * Both challengeId and missionId must be present and non-empty. They are passed as strings
         * to IntentManager.missionSearchIntent.
         */
        MISSION_PRODUCTS("mission_products"),

        /*
            FREE PLUS TICKET HISTORY
         */
        FREEPLUS_HISTORY_LIST("freeplus_history_list"),

        /*
            PRE ORDER HISTORY
         */
        PRE_ORDER_HISTORY_LIST("pre_order_history_list"),

        /*
            REREAD TICKET HISTORY
         */
        REREAD_TICKET_HISTORY_LIST("reread_ticket_history_list"),

        /*
            SETTING
         */
        SETTINGS("settings"),

        /**
         * Unlike most targets, this one is handed to IntentManager.schemeActionIntent as the
         * constant itself rather than as extras.
         */
        DAILY_BONUS_POPUP("daily_bonus_popup"),

        /*
            MY HOME
         */
        MY_HOME_SETTING("myhome_setting");

        /**
         * The host string that fromHost matches against. It is null only for UNKNOWN and empty
         * only for ZENTEREX. The build*Uri helpers and several resolveIntent cases also append it
         * after SCHEME_NAME + "://".
         */
        public final String path;

        DeepLinkTarget(String path) {
            this.path = path;
        }

        /**
         * Looks up the exact, case-sensitive host string. A null host throws inside the loop; the
         * exception is logged and UNKNOWN is returned. An empty host matches ZENTEREX. A host that
         * matches no path returns UNKNOWN.
         */
        public static DeepLinkTarget fromHost(String path) {
            try {
                for (DeepLinkTarget type : DeepLinkTarget.values()) {
                    // The host is the receiver of equals, so a null host throws on the first pass
                    // and ends in the catch. The first match in declaration order wins, so two
                    // constants sharing a path would shadow each other.
                    if (path.equals(type.path)) {
                        return type;
                    }
                }
            } catch (Exception e) {
                LogUtil.p(e);
            }
            return UNKNOWN;
        }
    }

    public static Uri buildFreePlusProductListUri(String genderTypeStr) {
        String genderType = "A";
        try {
            if (!StringUtils.isNullOrEmpty(genderTypeStr)) {
                genderType = genderTypeStr.toUpperCase();
            }
        } catch (Exception e) {
            LogUtil.p(e);
        }

        return Uri.parse(AppConfig.SCHEME_NAME + "://"
                + DeepLinkTarget.FREE_PLUS_PRODUCT_LIST.path
                + "?gender_type=" + genderType);
    }

    public static Uri buildHomeUri() {
        return Uri.parse(AppConfig.SCHEME_NAME + "://"
                + DeepLinkTarget.HOME.path);
    }

    public static Uri buildProductHomeUri(long productId) {
        return Uri.parse(AppConfig.SCHEME_NAME + "://"
                + DeepLinkTarget.PRODUCT_HOME.path
                + "?product_id=" + Long.toString(productId)
        );
    }

    /**
     * A null intent, missing data and the literal "null" URI all give a null host, which fromHost
     * turns into UNKNOWN through its catch.
     */
    public static DeepLinkTarget getTargetFromIntent(Intent appIntent) {
        return DeepLinkTarget.fromHost(getHost(appIntent));
    }

    /**
     * Reads the query parameter named by IntentManager.loginReadRetentionPushFgaIndex as an int.
     * Every failure returns -1: a null intent, no usable URI, an absent parameter, or a value
     * Integer.parseInt rejects. For example, "3" gives 3, while "3a" throws inside the try and
     * gives -1. Nothing is trimmed first, so " 3" also gives -1.
     */
    public static int getIntQueryParam(Intent appIntent) {
        if (appIntent == null) {
            return -1;
        }

        String fgaIndex = null;
        try {
            Uri intentUri = getUri(appIntent);
            if (intentUri == null) {
                return -1;
            }

            fgaIndex = intentUri.getQueryParameter(IntentManager.loginReadRetentionPushFgaIndex);

            if (fgaIndex == null) {
                return -1;
            }

            return Integer.parseInt(fgaIndex);
        } catch (Exception e) {
            LogUtil.p(e);
        }
        return -1;
    }

    /**
     * Returns the host exactly as Uri.getHost reports it, or null when getUri finds no usable
     * data. No case folding is applied, which matters because fromHost compares case-sensitively.
     */
    public static String getHost(Intent appIntent) {
        Uri intentUri = getUri(appIntent);
        if (intentUri == null) {
            return null;
        }

        return intentUri.getHost();
    }

    /**
     * Follows the same null rules as getHost. The scheme comes back as written in the link, so
     * exact comparisons such as those in isHttpOrAppScheme see the original case.
     */
    public static String getScheme(Intent appIntent) {
        Uri intentUri = getUri(appIntent);
        if (intentUri == null) {
            return null;
        }

        return intentUri.getScheme();
    }

    /**
     * The shared entry for every intent-based lookup here. A missing data URI and one whose string
     * form is the four letters "null" are treated the same, so callers need only one null check.
     */
    private static Uri getUri(Intent appIntent) {
        if (appIntent == null) {
            return null;
        }

        Uri intentUri = appIntent.getData();
        if (intentUri == null || "null".equals(intentUri.toString())) {
            return null;
        }
        return intentUri;
    }

    /**
     * Turns an incoming link intent into the intent to start, or null when nothing should open.
     * http and https links come back as ACTION_VIEW intents on the same URI; every other link is
     * routed on its host through the switch below. A required parameter that is missing or empty
     * gives null. So does any exception thrown while building, which the outer catch passes to
     * LogUtil.p. Intents are built against the application instance, not a caller's activity. The
     * RANKING case changes shared state before it returns.
     */
    public static Intent resolveIntent(Intent customSchemeIntent) {
        Uri customSchemeUri = getUri(customSchemeIntent);
        if (customSchemeUri == null) {
            return null;
        }

        try {
            String scheme = customSchemeUri.getScheme();
            // This scheme check ignores case, unlike isHttpOrAppScheme, so an upper-case "HTTPS"
            // link still lands here when a caller skips that check.
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                return new Intent(Intent.ACTION_VIEW).setData(customSchemeUri);
            }
        } catch (Exception e) {
            LogUtil.p(e);
        }

        // Unmatched hosts become UNKNOWN. Hosts whose target has no case below, such as
        // webview_close, fall to default. Both yield null.
        DeepLinkTarget target = DeepLinkTarget.fromHost(getHost(customSchemeIntent));
        Intent intent;
        try {
            switch (target) {
                // An empty host and home both open the main tab with no extra data.
                case ZENTEREX:
                case HOME:
                    intent = IntentManager.mainTabIntent(AppGlobalApplication.getApplicationInstance());
                    break;
                case PRODUCT_HOME: {
                    // Every parameter is read up front. Only productId is required; the others are
                    // copied as extras only when non-empty.
                    String productId = customSchemeUri.getQueryParameter(IntentManager.productId);
                    String episodeType = customSchemeUri.getQueryParameter(IntentManager.episodeType);

                    String from = customSchemeUri.getQueryParameter(IntentManager.from); //zenterex_web
                    String rcmId = customSchemeUri.getQueryParameter(IntentManager.rcmId);
                    String targetPopupKey = customSchemeUri.getQueryParameter(IntentManager.targetPopupKey);

                    String fgaFrom = customSchemeUri.getQueryParameter(IntentManager.fgaFrom);
                    String pickSlotId = customSchemeUri.getQueryParameter(IntentManager.pickSlotId);
                    String pickSlotType = customSchemeUri.getQueryParameter(IntentManager.pickSlotType);

                    if (StringUtils.isNullOrEmpty(productId)) {
                        return null;
                    }

                    // parseLongParam trims surrounding spaces and throws on anything non-numeric,
                    // which sends the whole call to the outer catch and a null result.
                    long product_id = parseLongParam(productId);
                    // This is a soft check: an id below 1, or an episodeType that ContentUnitType
                    // does not recognise, is reported through LogUtil.p with the full URI, but the
                    // intent is still built below. For example, product_id 0 with no episodeType
                    // is reported, then opened with id 0.
                    if (product_id < 1
                            || (!StringUtils.isNullOrEmpty(episodeType)
                                    && ProductEpisode.ContentUnitType.fromValue(episodeType)
                                    == ProductEpisode.ContentUnitType.UNKNOWN)) {
                        LogUtil.p(new Exception("PRODUCT HOME Exception Param : " + customSchemeUri.toString()));
                    }

                    intent = IntentManager.productHomeWithIdIntent(AppGlobalApplication.getApplicationInstance(), product_id);

                    if (!StringUtils.isNullOrEmpty(episodeType)) {
                        intent.putExtra(IntentManager.episodeType, episodeType);
                    }

                    if (!StringUtils.isNullOrEmpty(rcmId)) {
                        // rcmId is forwarded here under the torosRecommendId key, as in
                        // SEARCH_THEME_PRODUCT_LIST. NOTICE_LIST, WEBVIEW_PICK and
                        // WEBVIEW_CAMPAIGN_INFO keep the rcmId key instead, so each receiver must
                        // read the key its case uses.
                        intent.putExtra(IntentManager.torosRecommendId, rcmId);
                    }

                    if (!StringUtils.isNullOrEmpty(targetPopupKey)) {
                        intent.putExtra(IntentManager.targetPopupKey, targetPopupKey);
                    }

                    if (!StringUtils.isNullOrEmpty(from)) {
                        intent.putExtra(IntentManager.from, from);
                    }

                    if (!StringUtils.isNullOrEmpty(fgaFrom)) {
                        intent.putExtra(IntentManager.fgaFrom, fgaFrom);
                    }

                    if (!StringUtils.isNullOrEmpty(pickSlotId)) {
                        intent.putExtra(IntentManager.pickSlotId, pickSlotId);
                    }

                    if (!StringUtils.isNullOrEmpty(pickSlotType)) {
                        intent.putExtra(IntentManager.pickSlotType, pickSlotType);
                    }

                    // The flag is always put, as true only for from=zenterex_web. Receivers
                    // therefore see an explicit false rather than a missing extra. The raw from
                    // value is also copied above when present.
                    try {
                        intent.putExtra(IntentManager.intentParamFromZenterexWeb,
                                from != null && from.equals("zenterex_web"));
                    } catch (Exception e) {
                        LogUtil.p(e);
                    }
                }
                break;

                case MY_PRODUCT:
                    intent = IntentManager.mainTabIntent(AppGlobalApplication.getApplicationInstance());
                    intent.setData(Uri.parse(AppConfig.SCHEME_NAME + "://" + DeepLinkTarget.MY_PRODUCT.path));
                    break;

                case NOTICE_LIST: {
                    // noticeId is optional. When present it is parsed to a long, so a non-numeric
                    // value makes the whole link resolve to null.
                    String noticeId = customSchemeUri.getQueryParameter(IntentManager.noticeId);

                    intent = IntentManager.webViewIntent(AppGlobalApplication.getApplicationInstance());
                    intent.putExtra(IntentManager.webViewRedirectUrlType, ActivityExtras.WebPageType.NOTICE.getValue()); // 공지사항

                    if (!StringUtils.isNullOrEmpty(noticeId)) {
                        long notice_id = parseLongParam(noticeId);
                        intent.putExtra(IntentManager.noticeId, notice_id);
                    }

                    // Collects the query parameters whose names start with "extra_" into one
                    // string through CommonWebViewFragment. It is attached only when non-empty, so
                    // receivers must handle the extra being absent.
                    String extraParams = CommonWebViewFragment.Companion.getPrefixedParams(customSchemeUri, "extra_");
                    if (!StringUtils.isNullOrEmpty(extraParams)) {
                        intent.putExtra(IntentManager.extraParams, extraParams);
                    }

                    String rcmId = customSchemeUri.getQueryParameter(IntentManager.rcmId);
                    if (!StringUtils.isNullOrEmpty(rcmId)) {
                        intent.putExtra(IntentManager.rcmId, rcmId);
                    }
                }
                break;

                case COIN_LIST:
                    // Uses the tab-bar web view container rather than the plain web view; the
                    // webViewRedirectUrlType extra chooses the page.
                    intent = IntentManager.tabBarWebViewIntent(AppGlobalApplication.getApplicationInstance());
                    intent.putExtra(IntentManager.webViewRedirectUrlType, ActivityExtras.WebPageType.USER_COIN_LIST.getValue()); // 코인 보유 현황
                    break;

                // Both hosts open the same search top intent, and neither reads any parameter.
                case SEARCH:
                case SEARCH_HOME:
                    intent = IntentManager.searchTopIntent(AppGlobalApplication.getApplicationInstance());
                    break;

                case SEARCH_TAG_PRODUCT_LIST: {
                    // The tag id is required and is parsed with Integer.parseInt without trimming.
                    // A value like " 5", or one beyond int range, throws, and the outer catch
                    // returns null.
                    String tagId = customSchemeUri.getQueryParameter(IntentManager.tagId);

                    int tagStrId;
                    if (StringUtils.isNullOrEmpty(tagId)) {
                        return null;
                    } else {
                        tagStrId = Integer.parseInt(tagId);
                    }

                    intent = IntentManager.productSearchIntent(AppGlobalApplication.getApplicationInstance());

                    intent.putExtra(IntentManager.productTagId, tagStrId);
                    intent.putExtra(IntentManager.productSearchType, ActivityExtras.ListType2.TAG_ID_SEARCH_LIST.getValue());
                }
                break;

                // Builds a more-products list. The id that drives it is picked in order: slotId,
                // then themeId, then channelId. For example, a link with both a slot id of 4 and a
                // channel id puts slotId "4" and ignores the channel. A channel id alone switches
                // the list type to CHANNEL_MORE_PRODUCT_LIST and forwards it.
                case SEARCH_THEME_PRODUCT_LIST: {
                    intent = IntentManager.productSearchIntent(AppGlobalApplication.getApplicationInstance());
                    intent.putExtra(IntentManager.productSearchType, ActivityExtras.ListType2.MORE_PRODUCT_LIST.getValue());

                    String themeId = customSchemeUri.getQueryParameter(IntentManager.themeId);
                    String rcmId = customSchemeUri.getQueryParameter(IntentManager.rcmId);
                    String slotOrder = customSchemeUri.getQueryParameter(IntentManager.slotOrder);

                    String genreCode = customSchemeUri.getQueryParameter(IntentManager.genreCode);
                    String slotId = customSchemeUri.getQueryParameter(IntentManager.slotId);

                    String channelId = customSchemeUri.getQueryParameter(IntentManager.channelId);

                    if (!StringUtils.isNullOrEmpty(slotId)) {
                        intent.putExtra(IntentManager.slotId, slotId);
                    } else if (!StringUtils.isNullOrEmpty(themeId)) {
                        // themeId is stored under the slotId key, so receivers cannot tell which
                        // parameter supplied it.
                        intent.putExtra(IntentManager.slotId, themeId);
                    }
                    else if (!StringUtils.isNullOrEmpty(channelId)) {
                        // Overwrites the productSearchType put above. This runs only when neither
                        // a slot id nor a theme id is present.
                        intent.putExtra(IntentManager.productSearchType, ActivityExtras.ListType2.CHANNEL_MORE_PRODUCT_LIST.getValue());
                        intent.putExtra(IntentManager.channelId, channelId);
                    }

                    if (!StringUtils.isNullOrEmpty(rcmId)) {
                        intent.putExtra(IntentManager.torosRecommendId, rcmId);
                    }

                    if (!StringUtils.isNullOrEmpty(slotOrder)) {
                        intent.putExtra(IntentManager.slotOrder, slotOrder);
                    }

                    if (!StringUtils.isNullOrEmpty(genreCode)) {
                        intent.putExtra(IntentManager.genreCode, genreCode);
                    }
                }
                break;

                case APP_NOTIFICATION_LIST:
                    intent = IntentManager.messageListIntent(AppGlobalApplication.getApplicationInstance());
                    break;

                case WEBVIEW_HELP: {
                    // With the menu enabled, help opens the plain web view on the ZENDESK page
                    // type; otherwise it opens the tab-bar web view on FAQ. isZendeskMenuEnabled
                    // reads the API cache on each call, so the choice follows whatever menu list
                    // was last cached.
                    if (isZendeskMenuEnabled()) {
                        intent = IntentManager.webViewIntent(AppGlobalApplication.getApplicationInstance());
                        intent.putExtra(IntentManager.webViewRedirectUrlType, ActivityExtras.WebPageType.ZENDESK.getValue());
                    } else {
                        intent = IntentManager.tabBarWebViewIntent(AppGlobalApplication.getApplicationInstance());
                        intent.putExtra(IntentManager.webViewRedirectUrlType, ActivityExtras.WebPageType.FAQ.getValue()); // 도움말
                    }
                }
                break;

                // The container depends on the menu check, but the page type is FAQ in both
                // branches. faqId is optional and must parse as a long when present.
                case WEBVIEW_FAQ: {
                    if (isZendeskMenuEnabled()) {
                        intent = IntentManager.webViewIntent(AppGlobalApplication.getApplicationInstance());
                    } else {
                        intent = IntentManager.tabBarWebViewIntent(AppGlobalApplication.getApplicationInstance());
                    }

                    intent.putExtra(IntentManager.webViewRedirectUrlType, ActivityExtras.WebPageType.FAQ.getValue());

                    String faqId = customSchemeUri.getQueryParameter(IntentManager.faqId);
                    if (!StringUtils.isNullOrEmpty(faqId)) {
                        long faq_id = parseLongParam(faqId);
                        intent.putExtra(IntentManager.faqId, faq_id);
                    }
                }
                break;

                case WEBVIEW_ZENDESK_SECTION: {
                    if (isZendeskMenuEnabled()) {
                        intent = IntentManager.webViewIntent(AppGlobalApplication.getApplicationInstance());
                        intent.putExtra(IntentManager.webViewRedirectUrlType, ActivityExtras.WebPageType.ZENDESK_SECTION.getValue());

                        // sectionId is put even when absent, which gives a null string extra. The
                        // fallback branch below does not forward it at all.
                        String sectionId = customSchemeUri.getQueryParameter(IntentManager.sectionId);
                        intent.putExtra(IntentManager.sectionId, sectionId);
                    } else {
                        intent = IntentManager.tabBarWebViewIntent(AppGlobalApplication.getApplicationInstance());
                        intent.putExtra(IntentManager.webViewRedirectUrlType, ActivityExtras.WebPageType.FAQ.getValue());
                    }
                }
                break;

                case WEBVIEW_ZENDESK_ARTICLE: {
                    if (isZendeskMenuEnabled()) {
                        intent = IntentManager.webViewIntent(AppGlobalApplication.getApplicationInstance());
                        intent.putExtra(IntentManager.webViewRedirectUrlType, ActivityExtras.WebPageType.ZENDESK_ARTICLE.getValue());

                        // As in the section case, articleId is forwarded as a string that may be
                        // null, and only in the enabled branch.
                        String articleId = customSchemeUri.getQueryParameter(IntentManager.articleId);
                        intent.putExtra(IntentManager.articleId, articleId);
                    } else {
                        intent = IntentManager.tabBarWebViewIntent(AppGlobalApplication.getApplicationInstance());
                        intent.putExtra(IntentManager.webViewRedirectUrlType, ActivityExtras.WebPageType.FAQ.getValue());
                    }
                }
                break;

                case WEBVIEW_PICK_LIST: {
                    // pickType defaults to an empty string, so the pickType extra is present even
                    // when the link omits it.
                    String pickType = customSchemeUri.getQueryParameter(IntentManager.pickType);
                    if (pickType == null) {
                        pickType = "";
                    }

                    intent = IntentManager.webViewIntent(AppGlobalApplication.getApplicationInstance());
                    intent.putExtra(IntentManager.webViewRedirectUrlType, ActivityExtras.WebPageType.PICK_LIST.getValue());
                    intent.putExtra(IntentManager.pickType, pickType);
                }
                break;
                case WEBVIEW_PICK: {
                    String pickId = customSchemeUri.getQueryParameter(IntentManager.pickId);
                    String pickType = customSchemeUri.getQueryParameter(IntentManager.pickType);
                    if (pickType == null) {
                        pickType = "";
                    }

                    // pickId is required and parsed to a long. pickType is optional and defaults
                    // to empty, as in the list case.
                    if (StringUtils.isNullOrEmpty(pickId)) {
                        return null;
                    }

                    long pick_id = parseLongParam(pickId);

                    intent = IntentManager.webViewIntent(AppGlobalApplication.getApplicationInstance());
                    intent.putExtra(IntentManager.webViewRedirectUrlType, ActivityExtras.WebPageType.PICK.getValue());

                    intent.putExtra(IntentManager.pickId, pick_id);
                    intent.putExtra(IntentManager.pickType, pickType);

                    String rcmId = customSchemeUri.getQueryParameter(IntentManager.rcmId);
                    if (!StringUtils.isNullOrEmpty(rcmId)) {
                        intent.putExtra(IntentManager.rcmId, rcmId);
                    }

                    String extraParams = CommonWebViewFragment.Companion.getPrefixedParams(customSchemeUri, "extra_");
                    if (!StringUtils.isNullOrEmpty(extraParams)) {
                        intent.putExtra(IntentManager.extraParams, extraParams);
                    }
                }
                break;

                // Each of these four cases opens the plain web view with a fixed page type and
                // reads no parameters.
                case WEBVIEW_FINANCIAL_SYSTEM:
                    intent = IntentManager.webViewIntent(AppGlobalApplication.getApplicationInstance());
                    intent.putExtra(IntentManager.webViewRedirectUrlType, ActivityExtras.WebPageType.FINANCIAL_SYSTEM.getValue());
                    break;

                case WEBVIEW_PRIVACY_POLICY:
                    intent = IntentManager.webViewIntent(AppGlobalApplication.getApplicationInstance());
                    intent.putExtra(IntentManager.webViewRedirectUrlType, ActivityExtras.WebPageType.PRIVACY_POLICY.getValue());
                    break;

                case WEBVIEW_TERMS_OF_SERVICE:
                    intent = IntentManager.webViewIntent(AppGlobalApplication.getApplicationInstance());
                    intent.putExtra(IntentManager.webViewRedirectUrlType, ActivityExtras.WebPageType.TERMS_OF_SERVICE.getValue());
                    break;

                case WEBVIEW_CAMPAIGN_LIST:
                    intent = IntentManager.webViewIntent(AppGlobalApplication.getApplicationInstance());
                    intent.putExtra(IntentManager.webViewRedirectUrlType, ActivityExtras.WebPageType.CAMPAIGN_LIST.getValue());
                    break;

                case WEBVIEW_CAMPAIGN_INFO: {
                    String campaignId = customSchemeUri.getQueryParameter(IntentManager.campaignId);
                    String inviteCode = customSchemeUri.getQueryParameter(IntentManager.inviteCode);

                    // campaignId is required and parsed to a long. inviteCode is forwarded even
                    // when absent, as a null string extra.
                    if (StringUtils.isNullOrEmpty(campaignId)) {
                        return null;
                    }

                    long campaignIdLong = parseLongParam(campaignId);

                    intent = IntentManager.webViewIntent(AppGlobalApplication.getApplicationInstance());
                    intent.putExtra(IntentManager.webViewRedirectUrlType, ActivityExtras.WebPageType.CAMPAIGN_INFO.getValue());

                    intent.putExtra(IntentManager.campaignId, campaignIdLong);
                    intent.putExtra(IntentManager.inviteCode, inviteCode);

                    String rcmId = customSchemeUri.getQueryParameter(IntentManager.rcmId);
                    if (!StringUtils.isNullOrEmpty(rcmId)) {
                        intent.putExtra(IntentManager.rcmId, rcmId);
                    }

                    String extraParams = CommonWebViewFragment.Companion.getPrefixedParams(customSchemeUri, "extra_");
                    if (!StringUtils.isNullOrEmpty(extraParams)) {
                        intent.putExtra(IntentManager.extraParams, extraParams);
                    }
                }
                break;

                case GACHA: {
                    // gachaId is optional and forwarded as a string, which may be null.
                    String gacha_id = customSchemeUri.getQueryParameter(IntentManager.gachaId);
                    intent = IntentManager.gachaIntent(AppGlobalApplication.getApplicationInstance());
                    intent.putExtra(IntentManager.gachaId, gacha_id);
                }
                break;

                case STORE_REVIEW: {
                    // IntentManager.marketIntent takes no context, and this case reads no
                    // parameters.
                    intent = IntentManager.marketIntent();
                }
                break;

                case ATTENDANCE:
                    // These variables are declared without a brace block, so attendance_id and
                    // attendance_id_long stay in scope for the rest of the switch, and later cases
                    // must not redeclare those names. The id is required and parsed to a long.
                    String attendance_id = customSchemeUri.getQueryParameter(IntentManager.attendanceId);

                    if (StringUtils.isNullOrEmpty(attendance_id)) {
                        return null;
                    }

                    long attendance_id_long = parseLongParam(attendance_id);
                    intent = IntentManager.attendanceIntent(AppGlobalApplication.getApplicationInstance());
                    intent.putExtra(IntentManager.attendanceId, attendance_id_long);
                    break;

                case WEBVIEW_SURVEY: {
                    String survey_id = customSchemeUri.getQueryParameter(IntentManager.surveyId);

                    intent = IntentManager.webViewIntent(AppGlobalApplication.getApplicationInstance());
                    intent.putExtra(IntentManager.webViewRedirectUrlType, ActivityExtras.WebPageType.SURVEY.getValue());
                    intent.putExtra(IntentManager.surveyId, survey_id);
                }
                break;

                case CHARGE_COIN_LIST:
                    intent = IntentManager.buyCoinIntent(AppGlobalApplication.getApplicationInstance());
                    break;

                case VIEWER: {
                    String productId = customSchemeUri.getQueryParameter(IntentManager.productId);
                    String episodeId = customSchemeUri.getQueryParameter(IntentManager.episodeId);
                    String episodeType = customSchemeUri.getQueryParameter(IntentManager.episodeType);

                    String page = customSchemeUri.getQueryParameter(IntentManager.page);

                    String from = customSchemeUri.getQueryParameter(IntentManager.from);

                    String fgaFrom = customSchemeUri.getQueryParameter(IntentManager.fgaFrom);
                    String pickSlotId = customSchemeUri.getQueryParameter(IntentManager.pickSlotId);
                    String pickSlotType = customSchemeUri.getQueryParameter(IntentManager.pickSlotType);

                    // Both productId and episodeId are required; if either is missing or empty,
                    // the result is null.
                    if (StringUtils.isNullOrEmpty(productId) || StringUtils.isNullOrEmpty(episodeId)) {
                        return null;
                    }

                    long product_id = parseLongParam(productId);
                    long episode_id = parseLongParam(episodeId);

                    // The false argument is fixed for every viewer intent built from a deep link.
                    intent = IntentManager.viewerIntent(AppGlobalApplication.getApplicationInstance(),
                            product_id, episode_id, false);

                    if (!StringUtils.isNullOrEmpty(episodeType)) {
                        intent.putExtra(IntentManager.episodeType, episodeType);
                    }

                    if (!StringUtils.isNullOrEmpty(pickSlotId)) {
                        intent.putExtra(IntentManager.pickSlotId, pickSlotId);
                    }

                    if (!StringUtils.isNullOrEmpty(pickSlotType)) {
                        intent.putExtra(IntentManager.pickSlotType, pickSlotType);
                    }

                    if (!StringUtils.isNullOrEmpty(fgaFrom)) {
                        intent.putExtra(IntentManager.fgaFrom, fgaFrom);
                    }

                    if (!StringUtils.isNullOrEmpty(page)) {
                        intent.putExtra(IntentManager.page, page);
                    }

                    // Unlike PRODUCT_HOME, the raw from value is not copied here; only the
                    // zenterex_web flag is, and it is put on every viewer intent.
                    try {
                        intent.putExtra(IntentManager.intentParamFromZenterexWeb,
                                from != null && from.equals("zenterex_web"));
                    } catch (Exception e) {
                        LogUtil.p(e);
                    }
                }
                break;

                case ACCOUNT_REGISTER:
                    intent = IntentManager.accountConnectSimpleIntent(AppGlobalApplication.getApplicationInstance());
                    break;

                case PROFILE_REGISTER:
                    intent = IntentManager.webViewIntent(AppGlobalApplication.getApplicationInstance());
                    intent.putExtra(IntentManager.webViewRedirectUrlType, ActivityExtras.WebPageType.ACCOUNT_PROFILE.getValue());
                    break;

                case TIME_SAVING_TICKET_LIST:
                    intent = IntentManager.tabBarWebViewIntent(AppGlobalApplication.getApplicationInstance());
                    intent.putExtra(IntentManager.webViewRedirectUrlType, ActivityExtras.WebPageType.TIME_SAVING_TICKET.getValue());
                    break;

                case WEEKLY: {
                    String weekdayStr = customSchemeUri.getQueryParameter(IntentManager.weekday);

                    int weekday;
                    // weekday is required and must parse as an int; this case does not check its
                    // range.
                    if (StringUtils.isNullOrEmpty(weekdayStr)) {
                        return null;
                    } else {
                        weekday = Integer.parseInt(weekdayStr);
                    }

                    intent = IntentManager.weekdayIntent(AppGlobalApplication.getApplicationInstance(), weekday);
                }
                break;

                case CATEGORY_PRODUCT_LIST: {
                    String categoryIdStr = customSchemeUri.getQueryParameter(IntentManager.categoryId);

                    long categoryId;
                    if (StringUtils.isNullOrEmpty(categoryIdStr)) {
                        return null;
                    } else {
                        // The id must fit an int: Integer.parseInt fills the long, so larger
                        // values throw and the link resolves to null.
                        categoryId = Integer.parseInt(categoryIdStr);
                    }

                    intent = IntentManager.productSearchIntent(AppGlobalApplication.getApplicationInstance());
                    intent.putExtra(IntentManager.categoryId, categoryId);
                    intent.putExtra(IntentManager.productSearchType, ActivityExtras.ListType2.CATEGORY_ID_PRODUCT_LIST.getValue());
                }
                break;

                case EXCLUSIVE_PRODUCT_LIST: {
                    String exclusive_type = customSchemeUri.getQueryParameter(IntentManager.exclusiveType);

                    // The exclusive type is a required string and is forwarded unparsed.
                    if (StringUtils.isNullOrEmpty(exclusive_type)) {
                        return null;
                    }

                    intent = IntentManager.productSearchIntent(AppGlobalApplication.getApplicationInstance());
                    intent.putExtra(IntentManager.exclusiveType, exclusive_type);
                    intent.putExtra(IntentManager.productSearchType, ActivityExtras.ListType2.EXCLUSIVE_TYPE_PRODUCT_LIST.getValue());
                }
                break;

                case SERIES_PRODUCT_LIST: {
                    String series_id = customSchemeUri.getQueryParameter(IntentManager.seriesId);

                    long series_id_long;
                    if (StringUtils.isNullOrEmpty(series_id)) {
                        return null;
                    } else {
                        // The same int-range rule as the category case applies to the series id.
                        series_id_long = Integer.parseInt(series_id);
                    }

                    intent = IntentManager.productSearchIntent(AppGlobalApplication.getApplicationInstance());
                    intent.putExtra(IntentManager.seriesId, series_id_long);
                    intent.putExtra(IntentManager.productSearchType, ActivityExtras.ListType2.SERIES_ID_PRODUCT_LIST.getValue());
                }
                break;

                case SERIES_MAGAZINE_PRODUCT_LIST: {
                    String series_id = customSchemeUri.getQueryParameter(IntentManager.seriesId);

                    long series_id_long;
                    if (StringUtils.isNullOrEmpty(series_id)) {
                        return null;
                    } else {
                        // The same int-range rule applies here too; only the list type differs
                        // from SERIES_PRODUCT_LIST.
                        series_id_long = Integer.parseInt(series_id);
                    }

                    intent = IntentManager.productSearchIntent(AppGlobalApplication.getApplicationInstance());
                    intent.putExtra(IntentManager.seriesId, series_id_long);
                    intent.putExtra(IntentManager.productSearchType, ActivityExtras.ListType2.SERIES_MAGAZINE_ID_PRODUCT_LIST.getValue());
                }
                break;

                case ACCOUNT_SIGN_IN:
                    intent = IntentManager.signinIntent(AppGlobalApplication.getApplicationInstance());
                    break;

                case GIFT_LIST:
                    intent = IntentManager.tabBarWebViewIntent(AppGlobalApplication.getApplicationInstance());
                    intent.putExtra(IntentManager.webViewRedirectUrlType, ActivityExtras.WebPageType.USER_GIFT_LIST.getValue()); //선물함
                    break;

                case OFFER_WALL: {
                    // cId and spram2 are passed through as strings with no check, and are null
                    // when absent.
                    String cId = customSchemeUri.getQueryParameter(IntentManager.cId);
                    String spram2 = customSchemeUri.getQueryParameter(IntentManager.spram2);
                    intent = IntentManager.offerWallIntent(AppGlobalApplication.getApplicationInstance(),
                            cId, spram2);
                }
                break;

                case RETRY_PURCHASE: {
                    intent = IntentManager.retryPurchaseIntent(AppGlobalApplication.getApplicationInstance());
                }
                break;

                case EPISODE_LIST: {
                    String productId = customSchemeUri.getQueryParameter(IntentManager.productId);
                    String episodeType = customSchemeUri.getQueryParameter(IntentManager.episodeType);

                    String autoScroll = customSchemeUri.getQueryParameter(IntentManager.autoScroll);

                    String fgaFrom = customSchemeUri.getQueryParameter(IntentManager.fgaFrom);
                    String pickSlotId = customSchemeUri.getQueryParameter(IntentManager.pickSlotId);
                    String pickSlotType = customSchemeUri.getQueryParameter(IntentManager.pickSlotType);

                    // The same required id and soft check as PRODUCT_HOME apply here. episodeType
                    // and autoScroll go to autoScrollEpisodeListIntent as raw strings, which may
                    // be null.
                    if (StringUtils.isNullOrEmpty(productId)) {
                        return null;
                    }

                    long product_id = parseLongParam(productId);
                    if (product_id < 1
                            || (!StringUtils.isNullOrEmpty(episodeType)
                                    && ProductEpisode.ContentUnitType.fromValue(episodeType)
                                    == ProductEpisode.ContentUnitType.UNKNOWN)) {
                        LogUtil.p(new Exception("EPISODE LIST Exception Param : " + customSchemeUri.toString()));
                    }

                    intent = IntentManager.autoScrollEpisodeListIntent(AppGlobalApplication.getApplicationInstance(),
                            product_id, episodeType, autoScroll);

                    if (!StringUtils.isNullOrEmpty(pickSlotId)) {
                        intent.putExtra(IntentManager.pickSlotId, pickSlotId);
                    }

                    if (!StringUtils.isNullOrEmpty(pickSlotType)) {
                        intent.putExtra(IntentManager.pickSlotType, pickSlotType);
                    }

                    if (!StringUtils.isNullOrEmpty(fgaFrom)) {
                        intent.putExtra(IntentManager.fgaFrom, fgaFrom);
                    }
                }
                break;

                case FREE_PLUS_PRODUCT_LIST:
                    // As with MY_PRODUCT, the main tab intent gets a freeplus_list data URI built
                    // from the host alone, without the incoming query string.
                    intent = IntentManager.mainTabIntent(AppGlobalApplication.getApplicationInstance());
                    intent.setData(Uri.parse(AppConfig.SCHEME_NAME + "://" + DeepLinkTarget.FREE_PLUS_PRODUCT_LIST.path));
                    break;

                case BUY_BULK_LIST: {
                    String productId = customSchemeUri.getQueryParameter(IntentManager.productId);
                    String episodeType = customSchemeUri.getQueryParameter(IntentManager.episodeType);

                    String fgaFrom = customSchemeUri.getQueryParameter(IntentManager.fgaFrom);

                    if (StringUtils.isNullOrEmpty(productId)) {
                        return null;
                    }

                    // episodeType is optional and passed to buyBulkListIntent unchecked, which may
                    // be null.
                    long product_id = parseLongParam(productId);
                    intent = IntentManager.buyBulkListIntent(AppGlobalApplication.getApplicationInstance(),
                            product_id, episodeType);

                    if (!StringUtils.isNullOrEmpty(fgaFrom)) {
                        intent.putExtra(IntentManager.fgaFrom, fgaFrom);
                    }
                }
                break;

                // Reads no parameters; the list type alone selects the pre-order list.
                case PRE_ORDER_LIST:
                    intent = IntentManager.productSearchIntent(AppGlobalApplication.getApplicationInstance());
                    intent.putExtra(IntentManager.productSearchType, ActivityExtras.ListType2.PRE_ORDER_LIST.getValue());
                    break;

                case NARRATOR_PRODUCT_LIST: {
                    intent = IntentManager.productSearchIntent(AppGlobalApplication.getApplicationInstance());

                    // There is no presence check here. A missing productId reaches parseLongParam
                    // as null, which throws, so the link resolves to null through the outer catch.
                    String productIdStr = customSchemeUri.getQueryParameter(IntentManager.productId);
                    long id = parseLongParam(productIdStr);
                    intent.putExtra(IntentManager.productId, id);
                    intent.putExtra(IntentManager.productSearchType, ActivityExtras.ListType2.NARRATORS_PRODUCT_LIST.getValue());
                }
                break;

                case AUTHORS_PRODUCT_LIST: {
                    intent = IntentManager.productSearchIntent(AppGlobalApplication.getApplicationInstance());

                    // The same no-check rule as the narrator case applies to productId here.
                    String productIdStr = customSchemeUri.getQueryParameter(IntentManager.productId);
                    long product_id = parseLongParam(productIdStr);

                    intent.putExtra(IntentManager.productSearchType, ActivityExtras.ListType2.AUTHORS_PRODUCT_LIST.getValue());
                    intent.putExtra(IntentManager.productId, product_id);
                }
                break;

                case AUTHOR_PRODUCT_LIST: {
                    intent = IntentManager.productSearchIntent(AppGlobalApplication.getApplicationInstance());

                    intent.putExtra(IntentManager.productSearchType, ActivityExtras.ListType2.AUTHOR_ID_SEARCH_LIST.getValue());
                    // authorId follows the same no-check rule: a missing or non-numeric value
                    // resolves to null.
                    String authorIdStr = customSchemeUri.getQueryParameter(IntentManager.authorId);
                    long authorId = parseLongParam(authorIdStr);
                    intent.putExtra(IntentManager.authorId, authorId);
                }
                break;


                case READ_LEVEL:
                    intent = IntentManager.readLevelIntent(AppGlobalApplication.getApplicationInstance());
                    break;

                case M_CATEGORY_PRODUCTS: {
                    intent = IntentManager.productSearchIntent(AppGlobalApplication.getApplicationInstance());

                    // mCategoryId follows the same no-check rule. kind is optional and forwarded
                    // as a string that may be null.
                    String mCategoryIdStr = customSchemeUri.getQueryParameter(IntentManager.mCategoryId);
                    long mCategoryId = parseLongParam(mCategoryIdStr);

                    String kind = customSchemeUri.getQueryParameter(IntentManager.kind);

                    intent.putExtra(IntentManager.productSearchType, ActivityExtras.ListType2.M_CATEGORY_PRODUCT_LIST.getValue());
                    intent.putExtra(IntentManager.mCategoryId, mCategoryId);
                    intent.putExtra(IntentManager.kind, kind);
                }
                break;

                case WEBVIEW_SHARE: {
                    // text and url default to empty strings. The share type is required and must
                    // be one that ShareHelper.ShareType recognises, otherwise the result is null.
                    // fromValue runs twice: once to check and once to build.
                    String sType = customSchemeUri.getQueryParameter(IntentManager.sValue);
                    String text = customSchemeUri.getQueryParameter(IntentManager.text);
                    String url = customSchemeUri.getQueryParameter(IntentManager.url);

                    if (text == null) {
                        text = "";
                    }

                    if (url == null) {
                        url = "";
                    }

                    if (StringUtils.isNullOrEmpty(sType)) {
                        return null;
                    }

                    if (ShareHelper.ShareType.fromValue(sType) == ShareHelper.ShareType.UNKNOWN) {
                        return null;
                    }

                    intent = ShareHelper.createShareIntent(ShareHelper.ShareType.fromValue(sType), text, url);
                }
                break;

                case SHARE_V2: {
                    // text and imageUrl are turned into empty strings when missing. The third
                    // argument to ShareSheetUtil.createShareIntent is null here.
                    String text = customSchemeUri.getQueryParameter(IntentManager.text);
                    String imageUrl = customSchemeUri.getQueryParameter(IntentManager.imageUrl);
                    String url = null;

                    if (text == null) {
                        text = "";
                    }
                    if (StringUtils.isNullOrEmpty(imageUrl)) {
                        imageUrl = "";
                    }

                    intent = ShareSheetUtil.createShareIntent(text, imageUrl, null);
                }
                break;

                case MY_PAGE: {
                    intent = IntentManager.mainTabIntent(AppGlobalApplication.getApplicationInstance());
                    intent.setData(Uri.parse(AppConfig.SCHEME_NAME + "://" + DeepLinkTarget.MY_PAGE.path));
                }
                break;

                case PRODUCT_HOME_KEYWORD: {
                    // A missing or empty keyword returns null at once. Otherwise the intent is
                    // returned from inside the switch, skipping the break and the shared return
                    // with the same effect.
                    String keyword = customSchemeUri.getQueryParameter(IntentManager.keyword);
                    if (keyword != null && !keyword.isEmpty()) {
                        intent = IntentManager.productSearchIntent(AppGlobalApplication.getApplicationInstance());
                        intent.putExtra(IntentManager.productSearchType, ActivityExtras.ListType2.TAG_NAME_SEARCH_LIST.getValue());
                        intent.putExtra(IntentManager.productTagName, keyword);
                        return intent;
                    } else {
                        return null;
                    }
                }

                case PRODUCT_HOME_PARTNER: {
                    // Same shape as the keyword case: the partner name is required, and the intent
                    // is returned directly.
                    String partnerName = customSchemeUri.getQueryParameter(IntentManager.partnerName);
                    if (partnerName != null && !partnerName.isEmpty()) {
                        intent = IntentManager.productSearchIntent(AppGlobalApplication.getApplicationInstance());
                        intent.putExtra(IntentManager.productSearchType, ActivityExtras.ListType2.PARTNER_NAME_SEARCH_LIST.getValue());
                        intent.putExtra(IntentManager.productPartnerName, partnerName);
                        return intent;
                    } else {
                        return null;
                    }
                }

                case SEARCH_KEYWORD_PRODUCTS: {
                    // listType is required. wordOrder defaults to -1 and stays -1 when the value
                    // is absent or not an int. That parse error is caught locally, so a bad
                    // wordOrder does not null the whole link. For example, wordOrder=2 gives 2 and
                    // wordOrder=x gives -1.
                    String listType = customSchemeUri.getQueryParameter(IntentManager.listType);
                    String wordOrderStr = customSchemeUri.getQueryParameter(IntentManager.wordOrder);

                    if (listType != null && !listType.isEmpty()) {
                        int wordOrder = -1;
                        try {
                            if (!StringUtils.isNullOrEmpty(wordOrderStr)) {
                                wordOrder = Integer.parseInt(wordOrderStr);
                            }
                        } catch (Exception e) {
                            LogUtil.p(e);
                        }
                        intent = IntentManager.searchKeywordIntent(AppGlobalApplication.getApplicationInstance(), listType, wordOrder);
                        return intent;
                    } else {
                        return null;
                    }
                }

                case CHANNEL_ALL_LIST:
                    intent = IntentManager.channelTopIntent(AppGlobalApplication.getApplicationInstance());
                    break;

                case CHANNEL:
                    // Declared without braces like ATTENDANCE, so these names stay in scope to the
                    // end of the switch. A missing channelId throws in parseLongParam and resolves
                    // to null.
                    String channelIdStr = customSchemeUri.getQueryParameter(IntentManager.channelId);
                    long channelId = parseLongParam(channelIdStr);
                    intent = IntentManager.channelHomeIntent(AppGlobalApplication.getApplicationInstance(), channelId);
                    break;

                case RANKING: {
                    // Any rankingType other than COMIC, SMARTOON or NOVEL returns null through the
                    // default branch below, before any state is changed.
                    String groupType = customSchemeUri.getQueryParameter(IntentManager.groupType);
                    ActivityExtras.RankingType rankingType = ActivityExtras.RankingType.Companion.fromValue(groupType);

                    String rankingCode = customSchemeUri.getQueryParameter(IntentManager.rankingCode);
                    String periodType = customSchemeUri.getQueryParameter(IntentManager.periodType);

                    switch (rankingType) {
                        case COMIC:
                            // The ranking code is remembered only when the cached code list for
                            // that group contains it. An unknown or missing code leaves the last
                            // selection untouched, but the link still opens.
                            if (containsRankingCode(ApiCacheManager.ApiCacheKey.getRankingComicCodeList, rankingCode)) {
                                UserManager2.getInstance().setRankingLastSelectedComicCode(rankingCode);
                            }
                            break;
                        case SMARTOON:
                            if (containsRankingCode(ApiCacheManager.ApiCacheKey.getRankingSmartoonCodeList, rankingCode)) {
                                UserManager2.getInstance().setRankingLastSelectedSmartoonCode(rankingCode);
                            }
                            break;
                        case NOVEL:
                            if (containsRankingCode(ApiCacheManager.ApiCacheKey.getRankingNovelCodeList, rankingCode)) {
                                UserManager2.getInstance().setRankingLastSelectedNovelCode(rankingCode);
                            }
                            break;
                        default:
                            return null;
                    }

                    // These side effects happen during resolution: the tab position and, below,
                    // the period filter are stored even if the caller never starts the returned
                    // intent.
                    UserManager2.getInstance().setMainRankingLastSelectedTabPosition(rankingType.getValue());

                    if (periodType != null) {
                        // Stored on RankingFragment's companion, so every instance shares it. It
                        // is set only when the link carries a periodType.
                        ActivityExtras.FilterType filterType = ActivityExtras.FilterType.Companion.fromValue(periodType);
                        RankingFragment.Companion.setRankingPeriodType(filterType);
                    }

                    Intent baseIntent = IntentManager.mainTabIntent(AppGlobalApplication.getApplicationInstance());
                    // Unlike MY_PRODUCT and MY_PAGE, the full incoming URI, query included,
                    // becomes the data, so the main tab receives every ranking parameter.
                    baseIntent.setData(customSchemeUri);
                    intent = baseIntent;
                } break;
                case NOVEL_REVIEW: {
                    // page is optional; a missing or empty value puts no extra.
                    String page = customSchemeUri.getQueryParameter(IntentManager.page);

                    Intent baseIntent = IntentManager.novelReviewIntent(AppGlobalApplication.getApplicationInstance());

                    if (page != null && !page.isEmpty()) {
                        baseIntent.putExtra(IntentManager.page, page);
                    }

                    intent = baseIntent;
                } break;

                case DOWNLOAD_PRODUCT_LIST: {
                    intent = IntentManager.productDownloadIntent(AppGlobalApplication.getApplicationInstance());
                } break;

                case DOWNLOAD_EPISODE_LIST: {
                    // trim runs before the emptiness check, so a value of only spaces becomes
                    // empty and returns null. A missing parameter throws in trim and resolves to
                    // null through the outer catch.
                    String productIdStr = customSchemeUri.getQueryParameter(IntentManager.productId).trim();
                    if (StringUtils.isNullOrEmpty(productIdStr)){
                        return null;
                    }

                    long productId = parseLongParam(productIdStr);
                    Intent baseIntent = IntentManager.downloadListIntent(AppGlobalApplication.getApplicationInstance(), productId);
                    intent = baseIntent;
                } break;

                case PRESENT_LIST: {
                    Intent baseIntent = IntentManager.presentListIntent(AppGlobalApplication.getApplicationInstance());
                    intent = baseIntent;
                } break;

                case WEB_VIEW_PICKLIST_REWARD: {
                    Intent baseIntent = IntentManager.webViewIntent(AppGlobalApplication.getApplicationInstance());
                    baseIntent.putExtra(IntentManager.webViewRedirectUrlType, ActivityExtras.WebPageType.PICKLIST_REWARD.getValue());

                    intent = baseIntent;
                } break;

                case WEB_VIEW_CHALLENGE: {
                    // challengeId is required and forwarded as a string, not parsed.
                    String challengeId = customSchemeUri.getQueryParameter(IntentManager.challengeId);

                    if (StringUtils.isNullOrEmpty(challengeId)) {
                        return null;
                    }

                    Intent baseIntent = IntentManager.webViewDialogIntent(
                            AppGlobalApplication.getApplicationInstance(), ActivityExtras.ChallengeType.CHALLENGE);

                    baseIntent.putExtra(IntentManager.challengeId, challengeId);
                    intent = baseIntent;
                } break;

                case MISSION_PRODUCTS: {
                    String challengeId = customSchemeUri.getQueryParameter(IntentManager.challengeId);
                    String missionId = customSchemeUri.getQueryParameter(IntentManager.missionId);

                    if (StringUtils.isNullOrEmpty(challengeId) || StringUtils.isNullOrEmpty(missionId)) {
                        return null;
                    }

                    intent = IntentManager.missionSearchIntent(AppGlobalApplication.getApplicationInstance(),
                            challengeId, missionId);
                } break;

                // The three history cases share the tab-bar web view and differ only in page type.
                case FREEPLUS_HISTORY_LIST: {
                    intent = IntentManager.tabBarWebViewIntent(AppGlobalApplication.getApplicationInstance());
                    intent.putExtra(IntentManager.webViewRedirectUrlType, ActivityExtras.WebPageType.FREE_PLUS_TICKET.getValue());
                } break;
                case PRE_ORDER_HISTORY_LIST: {
                    intent = IntentManager.tabBarWebViewIntent(AppGlobalApplication.getApplicationInstance());
                    intent.putExtra(IntentManager.webViewRedirectUrlType, ActivityExtras.WebPageType.PRE_ORDER_LIST.getValue());
                } break;
                case REREAD_TICKET_HISTORY_LIST: {
                    intent = IntentManager.tabBarWebViewIntent(AppGlobalApplication.getApplicationInstance());
                    intent.putExtra(IntentManager.webViewRedirectUrlType, ActivityExtras.WebPageType.REREAD_TICKET.getValue());
                } break;

                case SETTINGS:
                    Intent baseIntent = IntentManager.settingMainIntent(AppGlobalApplication.getApplicationInstance());
                    intent = baseIntent;
                    break;

                case DAILY_BONUS_POPUP:
                    intent = IntentManager.schemeActionIntent(AppGlobalApplication.getApplicationInstance(), DeepLinkTarget.DAILY_BONUS_POPUP);
                    break;

                case MY_HOME_SETTING:
                    // Follows the same bare-host data pattern as MY_PRODUCT and MY_PAGE.
                    intent = IntentManager.mainTabIntent(AppGlobalApplication.getApplicationInstance());
                    intent.setData(Uri.parse(AppConfig.SCHEME_NAME + "://" + DeepLinkTarget.MY_HOME_SETTING.path));
                    break;

                // Reached by UNKNOWN and by every target that has no case above.
                case UNKNOWN:
                default:
                    intent = null;
                    break;
            }
        } catch (Exception e) {
            // Any exception from parsing or intent building lands here. A partly built intent is
            // discarded and null is returned.
            LogUtil.p(e);
            intent = null;
        }

        return intent;
    }

    /**
     * Null, empty, or hostless URLs give UNKNOWN. A missing or empty host is logged first. An
     * empty host still goes through fromHost, where it would match ZENTEREX.
     */
    public static DeepLinkTarget getTargetFromUrl(String urlString) {
        if (urlString != null) {
            if (!StringUtils.isNullOrEmpty(urlString)) {
                Uri url = Uri.parse(urlString);
                String host = url.getHost();
                if (host == null || StringUtils.isNullOrEmpty(host)) {
                    LogUtil.p(new Exception("host == null || StringUtils.isNullOrEmpty(host)). str:" + urlString));
                }

                return DeepLinkTarget.fromHost(url.getHost());
            }
        }

        return DeepLinkTarget.UNKNOWN;
    }

    /**
     * Only exact, case-sensitive "http", "https" or the app scheme count. Any other scheme that
     * starts with "zenterex" is rejected, and a toast is shown if the app is in the foreground and
     * has a current activity. All remaining schemes are rejected silently.
     */
    public static boolean isHttpOrAppScheme(Intent appIntent) {
        Uri uri = getUri(appIntent);
        if (uri == null) {
            return false;
        }

        // A URI without a scheme, such as a bare "home", gives null here and is rejected.
        String scheme = getScheme(appIntent);
        if (StringUtils.isNullOrEmpty(scheme)) {
            return false;
        } else if ("http".equals(scheme)
                || "https".equals(scheme)
                || AppConfig.SCHEME_NAME.equals(scheme)) {
            return true;
        } else if (scheme.startsWith("zenterex")) {
            try {
                // The toast needs the app in the foreground and a current activity. Any exception
                // from these checks is caught, and the result stays false.
                if (AppEnvironmentManager.getInstance().isAppInForeground()
                        && AppGlobalApplication.getCurrentActivity() != null) {
                    AppGlobalApplication.getCurrentActivity().showUnsupportedSchemeToast();
                }
            } catch (Exception e) {
                LogUtil.p(e);
            }
            return false;
        } else {
            return false;
        }
    }

    public static boolean matchesTarget(DeepLinkTarget deepLinkTarget, String urlString) {
        if (urlString == null) {
            return false;
        }

        try {
            Uri uri = Uri.parse(urlString);
            String host = uri.getHost();
            DeepLinkTarget target = DeepLinkTarget.fromHost(host);
            return deepLinkTarget == target;
        } catch (Exception e) {
            LogUtil.p(e);
            return false;
        }
    }

    /**
     * Reads the cached etc menu list JSON and reports whether it contains the ZENDESK EtcMenuType
     * value. Any failure, including a missing cache value or JSON that JsonUtils cannot parse,
     * yields false without calling LogUtil.p. The help, FAQ, section and article routes then take
     * their fallback branches.
     */
    private static boolean isZendeskMenuEnabled() {
        try {
            String menuJsonStr = ApiCacheManager.getInstance().getCacheValue(
                    ApiCacheManager.ApiCacheKey.getEtcMenuItemList);

            List<Integer> etcMenuTypeList = JsonUtils.parseIntList(menuJsonStr);
            if (etcMenuTypeList.contains(MyPageFragmentRecyclerViewAdapter.EtcMenuType.ZENDESK.getValue())) {
                return true;
            } else
                return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Looks up the cached ranking list for apiKey and checks for an item whose code equals code
     * exactly. A null code never matches. A null list, or an item with a null code, throws inside
     * the try, is passed to LogUtil.p, and gives false.
     */
    private static boolean containsRankingCode(ApiCacheManager.ApiCacheKey apiKey, String code) {
        try {
            List<RankingItem> rankingItemList = ApiCacheManager.getInstance().getCachedList(
                    apiKey, RankingItem.class);
            for (RankingItem item : rankingItemList) {
                if (item.getCode().equals(code)) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtil.p(e);
        }
        return false;
    }

    /**
     * Trims before parsing so that padded ids still parse, but reports the padding through
     * LogUtil.p as a NumberFormatException carrying the original text. For example, " 42" is
     * reported and returns 42. "4 2" and "" throw NumberFormatException to the caller, and null
     * throws on trim; callers rely on resolveIntent's outer catch for these.
     */
    private static long parseLongParam(String numParam) {
        String trimmedParam = numParam.trim();
        if (trimmedParam.length() != numParam.length()) {
            LogUtil.p(new NumberFormatException("For input string: \"" + numParam + "\""));
        }
        return Long.parseLong(trimmedParam);
    }

    /**
     * Opens a link from inside an activity. The string is wrapped in a bare intent so the same
     * intent-based checks apply. Links whose scheme is not http, https or the app's are dropped
     * with no feedback, and resolvable links start through safedkStartActivity. webview_close
     * finishes the calling activity, and anything else shows the unsupported-scheme dialog.
     * Exceptions, such as from Uri.parse on a null urlString, are passed to LogUtil.p.
     */
    public static void openCustomSchemeUri(BaseActivity activity, String urlString) {
        try {
            Uri customSchemeUri = Uri.parse(urlString);
            Intent customSchemeIntent = new Intent();
            customSchemeIntent.setData(customSchemeUri);

            boolean isZenterexSchme = DeepLinkRouter.isHttpOrAppScheme(customSchemeIntent);
            if (!isZenterexSchme) {
                return;
            } else {
                Intent startIntent;

                // Resolution comes first, and a non-null intent wins over the target checks below.
                // For RANKING, this call already stores the selection state.
                Intent intent = DeepLinkRouter.resolveIntent(customSchemeIntent);
                DeepLinkRouter.DeepLinkTarget target = DeepLinkRouter.getTargetFromIntent(customSchemeIntent);
                if (intent != null) {
                    startIntent = intent;
                } else if (target == DeepLinkRouter.DeepLinkTarget.WEBVIEW_CLOSE) {
                    activity.finish();
                    return;
                }else {
                    // Covers unknown hosts and known targets whose required parameters were
                    // missing or failed to parse.
                    activity.showUnsupportedSchemeDialog();
                    return;
                }

                if (startIntent != null) {
                    safedkStartActivity(activity, startIntent);
                }
            }
        } catch (Exception e) {
            LogUtil.p(e);
        }
    }

    // Starts the activity through SafeDK's logging wrapper; a null intent is ignored.
    public static void safedkStartActivity(Context context, Intent intent) {
        // The log call runs before the null check, so it is emitted even when no activity starts.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
