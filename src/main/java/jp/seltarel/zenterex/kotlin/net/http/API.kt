/*
 * Builds a ZenterexRequest for each server call the app makes, pairing an endpoint path with the
 * class its response is parsed into. Path values are interpolated straight into the URL, while
 * query or body values go into a string-to-string params map, so numbers and flags are converted
 * to strings here. Some calls pass a leading integer of 0 or 1, others omit it and take the
 * constructor default. A few calls target another host from AppConfig.ApiServerHost instead of the
 * default. The coupon-aware purchase calls back the plain overloads by delegating with a null
 * coupon.
 */
package jp.seltarel.zenterex.kotlin.net.http

import app.model2.SearchInfo
import app.model2.SearchKeywordList
import app.popup.PopupConfig
import app.popup2.CrossPopupHolder
import app.productpreview.ProductPreviewResponse
import app.main.model.MoreProductList
import app.purchase.ProductPurchase
import app.store.model.EpisodeStoreInfo
import app.ralnoza.RalnoZaItem
import destination.VoUniversalDestination as UniversalDestination
import weekly.WeeklyProductList
import jp.seltarel.zenterex.conf.AppConfig
import jp.seltarel.zenterex.kotlin.vogson.ApiResponse
import jp.seltarel.zenterex.kotlin.vogson.MetaInfoResponse
import jp.seltarel.zenterex.kotlin.vogson.channel.VoChannelList
import jp.seltarel.zenterex.kotlin.vogson.channel.VoChannelRegister
import jp.seltarel.zenterex.kotlin.vogson.gacha.GachaInfo
import jp.seltarel.zenterex.kotlin.vogson.noti.VoNotificationList
import jp.seltarel.zenterex.kotlin.vogson.receive.gift.VoGift
import jp.seltarel.zenterex.kotlin.vogson.volume.VoHomeVolume
import jp.seltarel.zenterex.manager.UserManager2
import promo.LastPage
import promo.Recommendation
import zenterex.promotion.PromotionResponse
import user.coupon.PresentListResponse
import recent.HomeRecentVo

// 서버통신 메소드
object ZenterexApi {
    /**
     * Returns the object itself, so callers can write ZenterexApi.instance.searchKeywordList().
     */
    val instance get() = this

    fun searchKeywordList(): ZenterexRequest<SearchKeywordList> {
        return ZenterexRequest<SearchKeywordList>(path = "/search/keyword/list",
            clazz = SearchKeywordList::class.java)
    }

    // Home 페이지 데이터 조회
    fun homeByType(type: String): ZenterexRequest<PromotionResponse> {
        // The type is inserted as given, with no encoding; "webtoon" yields "/home/webtoon".
        val url = "/home/$type"
        return ZenterexRequest<PromotionResponse>(path = url, clazz = PromotionResponse::class.java)
    }

    fun recommendProductClick(rcmId: String, productId: String): ZenterexRequest<ApiResponse<*>> {
        val params = hashMapOf(
            "rcm_id" to rcmId,
            "product_id" to productId
        )
        // Sent to the TOROS host instead of the default one.
        return ZenterexRequest<ApiResponse<*>>(1, "/recommend/product/click",
            clazz = ApiResponse::class.java,
            apiServerHost = AppConfig.ApiServerHost.API_SERVER_TOROS,
            params = params)
    }

    fun trackUserLeave(startType: String, screen: String, comebackDays: Int, isNewUser: Boolean): ZenterexRequest<ApiResponse<*>> {
        // Every value must be a string: comebackDays 7 becomes "7" and isNewUser true becomes "Y",
        // false "N".
        val params = mutableMapOf(
            "start_type" to startType,
            "screen" to screen,
            "comeback_days" to comebackDays.toString(),
            "is_new_user" to if (isNewUser) "Y" else "N"
        )
        return ZenterexRequest<ApiResponse<*>>(1, "/tracking/user/leave",
            clazz = ApiResponse::class.java,
            apiServerHost = AppConfig.ApiServerHost.API_SERVER_TOROS,
            params = params)
    }

    fun universalDestination(hash: String): ZenterexRequest<UniversalDestination> {
        // The hash becomes the last path segment verbatim.
        val url = "/universal/destination/$hash"
        return ZenterexRequest<UniversalDestination>(0, url, clazz = UniversalDestination::class.java)
    }

    // 보이지 않은 선물 숨기기
    fun hideUnreceivedGift(notiId: Long): ZenterexRequest<ApiResponse<*>> {
        // The Long id is sent as its decimal string.
        val params = hashMapOf(
            "noti_id" to notiId.toString()
        )

        return ZenterexRequest<ApiResponse<*>>(1, "/user/gift/unreceived/hidden",
            clazz = ApiResponse::class.java, params = params)
    }

    fun presentList(): ZenterexRequest<PresentListResponse> {
        return ZenterexRequest<PresentListResponse>(0, "/v2/user/present/list", clazz = PresentListResponse::class.java)
    }

    fun pushInflow(eventId: String): ZenterexRequest<ApiResponse<*>> {
        val params = HashMap<String, String>()
        params["event_id"] = eventId

        return ZenterexRequest<ApiResponse<*>>(0, "/user/push/inflow",
            clazz = ApiResponse::class.java, params = params)
    }

    // 권당 추천 작품 조회
    fun viewerEndRecommendation(productId: Long): ZenterexRequest<Recommendation> {
        val url = "/recommend/viewer_end/get/$productId"
        // Routed to the recommendation host, with the product id in the path.
        return ZenterexRequest<Recommendation>(0, url, clazz = Recommendation::class.java,
            apiServerHost = AppConfig.ApiServerHost.API_SERVER_RECOMMEND)
    }

    fun weeklyProductList(year: Int, week: Int, sortType: String?, genderTendency: String?): ZenterexRequest<WeeklyProductList> {
        // Numbers are written without padding, so week 5 appears as "5", not "05".
        val url = "/weekly/product/list/${year}/${week}"
        val params = mutableMapOf<String, String>()
        // Each optional filter is added only when non-null, so a call with both null sends an
        // empty params map.
        sortType?.let { params["sort_type"] = sortType }
        genderTendency?.let { params["gender_tendency"] = genderTendency }
        return ZenterexRequest<WeeklyProductList>(0, url, clazz = WeeklyProductList::class.java, params = params)
    }

    // 계정 연결 해제
    fun disconnectAccount(): ZenterexRequest<ApiResponse<*>> {
        return ZenterexRequest<ApiResponse<*>>(1, "/acc/user/disconnect",
            clazz = ApiResponse::class.java)
    }

    @JvmOverloads
    fun episodeBeforeBuy(productId: Long, episodeId: Long, episodeType: String): ZenterexRequest<EpisodeStoreInfo>
            = episodeBeforeBuyWithCoupon(productId, episodeId, episodeType)

    // 화 구매 전 정보 조회
    @JvmOverloads
    fun episodeBeforeBuyWithCoupon(productId: Long, episodeId: Long, episodeType: String, couponId: Long? = null): ZenterexRequest<EpisodeStoreInfo> {
        val url = "/episode/before/buy/${productId}/${episodeId}/${episodeType}"
        val params = HashMap<String, String>()
        // Added only when a coupon is given; couponId 42 becomes "42".
        couponId?.let { params["coupon_id"] = "$couponId" }
        return ZenterexRequest<EpisodeStoreInfo>(0, url, clazz = EpisodeStoreInfo::class.java, params = params)
    }

    // 채널홈 데이터 조회
    fun channelHome(channelId: Long): ZenterexRequest<PromotionResponse> {
        return ZenterexRequest<PromotionResponse>(path = "/channel/home/$channelId", clazz = PromotionResponse::class.java)
    }

    // 채널 등록
    fun channelRegistration(channelId: Long, registerFlag: Boolean): ZenterexRequest<VoChannelRegister> {
        val params = hashMapOf(
            "channel_id" to channelId.toString()
        )
        // The flag picks the endpoint: true gives "/channel/register", false
        // "/channel/unregister", with the same channel_id parameter.
        val url = "/channel/" + if (registerFlag) "register" else "unregister"
        return ZenterexRequest<VoChannelRegister>(1, url,
            clazz = VoChannelRegister::class.java, params = params)
    }

    // 채널 리스트 조회
    fun channelTop(): ZenterexRequest<VoChannelList> {
        return ZenterexRequest<VoChannelList>(path = "/channel/top", clazz = VoChannelList::class.java)
    }

    fun ralnoZaItemList(): ZenterexRequest<RalnoZaItem> {
        val params = HashMap<String, String>()
        // The type value is fixed, so callers cannot request another store item type through this
        // call.
        params["type"] = "CC"

        return ZenterexRequest<RalnoZaItem>(0, "/v2/coin/storeitem/list",
            clazz = RalnoZaItem::class.java, params = params)
    }

    fun crossPopupRecommendation(productId: Long, episodeType: String, episodeOrderValue:String): ZenterexRequest<CrossPopupHolder> {
        val url = "/recommend/cross_popup/get/$productId"
        val params = HashMap<String, String>()
        params["episode_type"] = episodeType
        params["episode_order_value"] = episodeOrderValue
        // Both episode parameters are always sent, and the request goes to the recommendation
        // host.
        return ZenterexRequest<CrossPopupHolder>(0, url, clazz = CrossPopupHolder::class.java,
            apiServerHost = AppConfig.ApiServerHost.API_SERVER_RECOMMEND,
            params = params)
    }

    @JvmOverloads
    fun buyEpisode(buyType: String, productId: Long, episodeId: Long, episodeType: String): ZenterexRequest<ProductPurchase>
            = buyEpisodeWithCoupon(buyType, productId, episodeId, episodeType)

    // 화 구매
    @JvmOverloads
    fun buyEpisodeWithCoupon(buyType: String, productId: Long, episodeId: Long, episodeType: String, couponId: Long? = null): ZenterexRequest<ProductPurchase> {
        val url = "/episode/buy/${productId}/${episodeId}/${episodeType}"
        val params = HashMap<String, String>()
        params["buy_type"] = buyType
        // coupon_id joins buy_type only when a coupon is given.
        couponId?.let { params["coupon_id"] = "$couponId" }
        return ZenterexRequest<ProductPurchase>(1, url, clazz = ProductPurchase::class.java, params = params)
    }

    fun gachaDraw(gachaId: String): ZenterexRequest<GachaInfo> {
        val url = "/gachapon/$gachaId"
        val params = HashMap<String, String>()
        // The id is sent both in the path and as a parameter; gachaUse below does the same but
        // passes a leading 1, while this call takes the constructor default.
        params["gacha_id"] = gachaId
        return ZenterexRequest<GachaInfo>(path = url, clazz = GachaInfo::class.java, params = params)
    }

    fun gachaUse(gachaId: String): ZenterexRequest<GachaInfo> {
        val url = "/gachapon/use/$gachaId"
        val params = HashMap<String, String>()
        params["gacha_id"] = gachaId
        return ZenterexRequest<GachaInfo>(1, url, clazz = GachaInfo::class.java, params = params)
    }

    // Home 페이지 데이터 조회
    fun serviceHome(): ZenterexRequest<PromotionResponse> {
        // An empty map is passed explicitly; the request goes to the service-home host.
        val params = HashMap<String, String>()

        return ZenterexRequest<PromotionResponse>(path = "/home", clazz = PromotionResponse::class.java,
            apiServerHost = AppConfig.ApiServerHost.API_SERVER_SERVICE_HOME, params = params)
    }

    fun recentHome(): ZenterexRequest<HomeRecentVo> {
        return ZenterexRequest<HomeRecentVo>(path = "/home/recent", clazz = HomeRecentVo::class.java)
    }

    fun seriesProducts(seriesId: Long): ZenterexRequest<MoreProductList> {
        // seriesId 12 gives "/home/series/12/product".
        val url = "/home/series/${seriesId}/product"
        return ZenterexRequest<MoreProductList>(0, url, clazz = MoreProductList::class.java)
    }

    fun homeVolume(categoryType:String): ZenterexRequest<VoHomeVolume> {
        val params = HashMap<String, String>()
        params["category"] = categoryType

        return ZenterexRequest<VoHomeVolume>(0, "/home/volume", clazz = VoHomeVolume::class.java, params = params)
    }

    fun lastPage(productId: Long, episodeId: Long): ZenterexRequest<LastPage> {
        val url = "/lastpage/$productId/$episodeId"
        return ZenterexRequest<LastPage>(path = url, clazz = LastPage::class.java)
    }

    fun metaInfo(adRewardReceivedAt: String, lastResponseAt: String, recentProductsLastAt: String): ZenterexRequest<MetaInfoResponse> {
        // All three timestamps are forwarded exactly as received, with no parsing or null
        // handling.
        val params = HashMap<String, String>()
        params["ad_reward_received_at"] = adRewardReceivedAt
        params["last_response_at"] = lastResponseAt
        params["recent_products_last_at"] = recentProductsLastAt
        return ZenterexRequest<MetaInfoResponse>(0, "/v2/meta/info", clazz = MetaInfoResponse::class.java, params = params)
    }

    fun myHomeSettings(genderTendency: String, genreTendency: String, category: String): ZenterexRequest<ApiResponse<*>> {
        // The category argument is sent under the key product_category.
        val params = hashMapOf(
            "gender_tendency" to genderTendency,
            "genre_tendency" to genreTendency,
            "product_category" to category
        )
        return ZenterexRequest<ApiResponse<*>>(1, "/myhome/settings",
            clazz = ApiResponse::class.java, params = params)
    }

    // 수신함 조회
    fun notificationList(): ZenterexRequest<VoNotificationList> {
        return ZenterexRequest<VoNotificationList>(path = "/user/noti/list", clazz = VoNotificationList::class.java)
    }

    fun mainPopup(tuvLastAt: String?): ZenterexRequest<PopupConfig> {
        val params = HashMap<String, String>()

        // Both null and empty strings are dropped, so "" sends no tuv_last_at while any non-empty
        // value is forwarded unchanged.
        tuvLastAt?.let {
            (if (it.isNotEmpty()) it else null)?.let {
                params["tuv_last_at"] = tuvLastAt
            }
        }

        return ZenterexRequest<PopupConfig>(0, "/main/popup",
            clazz = PopupConfig::class.java, params = params)
    }

    fun productPreview(productId: Long): ZenterexRequest<ProductPreviewResponse> {
        val url = "/product/$productId/preview"
        return ZenterexRequest<ProductPreviewResponse>(0, url, clazz = ProductPreviewResponse::class.java)
    }

    fun receiveGiftList(): ZenterexRequest<VoGift> {
        val params = HashMap<String, String>()
        // Reads the stored last response time from UserManager2 at build time; when it is null the
        // request carries no last_response_at.
        val gettedTime = UserManager2.getInstance().getGiftApiLastResponseAt()
        gettedTime?.let {
            params["last_response_at"] = it
        }
        return ZenterexRequest<VoGift>(path = "/user/receive/gift", clazz = VoGift::class.java, params = params)
    }

    fun searchInfo(): ZenterexRequest<SearchInfo> {
        // Takes no parameters and uses the constructor defaults for everything but path and
        // response class.
        return ZenterexRequest<SearchInfo>(path = "/search_info", clazz = SearchInfo::class.java)
    }
}
