/*
 * Holds per-user server metadata that Gson reads from the snake_case keys in the SerializedName
 * annotations. Timestamps arrive as strings, and each one has a getter that turns it into a Date
 * with the single formatter stored on the object. Every getter returns null both for an empty
 * string and for a failed parse, so callers cannot tell a missing value from a malformed one. Gson
 * skips the two Transient fields, so responseTime stays empty until something assigns it.
 */
package jp.seltarel.zenterex.kotlin.vogson

import app.challenge.Challenge
import app.model3.ValueObject
import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.seltarel.zenterex.util.LogUtil
import jp.seltarel.zenterex.vo.JsonVo

/**
 * Every constructor parameter has a default, so any key absent from the JSON yields an empty
 * string, zero, an empty list or a null challenge banner. The formatter uses the pattern from
 * JsonVo with the device's default locale.
 */
data class MetaInfoResponse(
    @Transient
    val simpleDateFormat: SimpleDateFormat = SimpleDateFormat(JsonVo.DEFAULT_DATE_FORMAT_STRING, Locale.getDefault()),

    @Transient
    var responseTime: String = "",

    /**
     * 마지막으로 쿠폰을 획득한 일시, 아직 획득하지 않았다면 빈 값
     */
    @SerializedName("coupon_last_at")
    val couponLastAt: String = "",

    /**
     * 광고 보상 가챠 코드 리스트
     */
    @SerializedName("ad_reward_gacha_code_list")
    val adRewardGachaCodeList: ArrayList<String> = ArrayList(),

    /**
     * 동영상 광고 보상 만료 시간
     */
    @SerializedName("ad_reward_expired_at")
    val adRewardExpiredAt: String = "",

    /**
     * 동영상 광고 보상 충전 시간 리스트
     */
    @SerializedName("ad_reward_charge_time_list")
    var adRewardChargeTimeList: ArrayList<Int> = ArrayList(),


    /**
     * 동영상 광고 시청 보상 노출 위치 리스트
     */
    @SerializedName("ad_reward_display_location_list")
    var adRewardDisplayLocationList: ArrayList<String> = ArrayList(),

    /**
     * 타임 절약 금액
     */
    @SerializedName("time_saving_amount")
    val timeSavingAmount: Int = 0,

    /**
     * 현재 활성화 되어있는 리뷰 팝업 키
     */
    @SerializedName("active_review_popup_key")
    val activeReviewPopupKey: String = "",

    /**
     * 챌린지 배너 데이터
     */
    @SerializedName("challenge_banner")
    val challengeBanner: Challenge? = null,

    @SerializedName("notice_last_at")
    val noticeLastAt: String = "",

    @SerializedName("noti_last_at")
    val notiLastAt: String = "",

    @SerializedName("campaign_last_at")
    val campaignLastAt: String = "",

    /**
     * api 리퀘스트를 해도 되는 시간
     */
    @SerializedName("next_request_at")
    val nextRequestAt: String = "",

    @SerializedName("gift_ticket_last_at")
    val giftTicketLastAt: String = "",

    @SerializedName("gacha_last_at")
    val gachaLastAt: String = "",

    /**
     * 프로필 이미지 경로
     */
    @SerializedName("profile_image_path")
    val profileImagePath: String = "",

    /**
     * 레벨
     */
    @SerializedName("level")
    val level: Int = 0,

    /**
     * xp
     */
    @SerializedName("xp")
    val xp: Int = 0,

    /**
     * 다음 레벨 xp
     */
    @SerializedName("next_level_xp")
    val nextLevelXp: Int = 0,

    /**
     * 현재 레벨 xp
     */
    @SerializedName("current_level_xp")
    val currentLevelXp: Int = 0,

    /**
     * 광고 보상 팝업 이미지 경로
     */
    @SerializedName("ad_reward_popup_img_path")
    val adRewardPopupImgPath: String = "",

    @SerializedName("ad_reward_mypage_banner_on_img_path")
    val adRewardMypageBannerOnImgPath: String = "",

    @SerializedName("ad_reward_mypage_banner_off_img_path")
    val adRewardMypageBannerOffImgPath: String = "",

    @SerializedName("recent_products_last_at")
    val recentProductsLastAt: String? = "",
) : ValueObject {
    // An empty string returns null from the else branch, inside the try, before result is
    // assigned. A non-empty string that fails to parse raises ParseException, which is caught and
    // logged, and result is left null.
    fun getAdRewardExpiredAtDate(): Date? {
        var result: Date? = null

        try {
            result = if (adRewardExpiredAt.isNotEmpty()) {
                // SimpleDateFormat.parse reads from the start of the string and ignores trailing
                // characters. It is lenient by default, so out-of-range fields roll over instead
                // of failing: day 32 of January becomes February 1.
                simpleDateFormat.parse(adRewardExpiredAt)
            } else
                return null

        } catch (e: Exception) {
            // Nothing is rethrown, so a malformed timestamp reaches the caller only as null plus a
            // log entry.
            LogUtil.logException(e)
        }

        // Reached only for a non-empty string: either the parsed Date or null after a logged
        // failure.
        return result
    }

    // Same empty, parse and log steps as the expiry getter, applied to campaignLastAt. Every later
    // date getter repeats them and differs only in the field it reads.
    fun getCampaignLastAtDate(): Date? {
        var result: Date? = null

        try {
            result = if (campaignLastAt.isNotEmpty()) {
                simpleDateFormat.parse(campaignLastAt)
            } else
                return null

        } catch (e: Exception) {
            LogUtil.logException(e)
        }

        return result
    }

    // couponLastAt is empty until a coupon has been obtained, so null here also covers a user who
    // has none.
    fun getCouponLastAtDate(): Date? {
        var result: Date? = null

        try {
            result = if (couponLastAt.isNotEmpty()) {
                simpleDateFormat.parse(couponLastAt)
            } else
                return null

        } catch (e: Exception) {
            LogUtil.logException(e)
        }

        return result
    }

    fun getGachaLastAtDate(): Date? {
        var result: Date? = null

        try {
            result = if (gachaLastAt.isNotEmpty()) {
                simpleDateFormat.parse(gachaLastAt)
            } else
                return null

        } catch (e: Exception) {
            LogUtil.logException(e)
        }

        return result
    }

    fun getGiftTicketLastAtDate(): Date? {
        var result: Date? = null

        try {
            result = if (giftTicketLastAt.isNotEmpty()) {
                simpleDateFormat.parse(giftTicketLastAt)
            } else
                return null

        } catch (e: Exception) {
            LogUtil.logException(e)
        }

        return result
    }

    // A null here may mean nextRequestAt was empty or that it failed to parse; the getter does not
    // tell them apart.
    fun getNextRequestAtDate(): Date? {
        var result: Date? = null

        try {
            result = if (nextRequestAt.isNotEmpty()) {
                simpleDateFormat.parse(nextRequestAt)
            } else
                return null

        } catch (e: Exception) {
            LogUtil.logException(e)
        }

        return result
    }

    fun getNotiLastAtDate(): Date? {
        var result: Date? = null

        try {
            result = if (notiLastAt.isNotEmpty()) {
                simpleDateFormat.parse(notiLastAt)
            } else
                return null

        } catch (e: Exception) {
            LogUtil.logException(e)
        }

        return result
    }

    fun getNoticeLastAtDate(): Date? {
        var result: Date? = null

        try {
            result = if (noticeLastAt.isNotEmpty()) {
                simpleDateFormat.parse(noticeLastAt)
            } else
                return null

        } catch (e: Exception) {
            LogUtil.logException(e)
        }

        return result
    }

    // responseTime is never filled from JSON, so this returns null unless other code has set the
    // var to a string in the formatter's pattern.
    fun getResponseTimeDate(): Date? {
        var result: Date? = null

        try {
            result = if (responseTime.isNotEmpty()) {
                simpleDateFormat.parse(responseTime)
            } else
                return null

        } catch (e: Exception) {
            LogUtil.logException(e)
        }

        return result
    }
}
