/*
 * Holds one notification parsed from JSON and turns its raw fields into display state. The derived
 * flags and the thumbnail URL are lazy properties, each computed once on first read and then
 * reused, and getExpiredAtMessage reads them to pick a localized label. REREAD_TICKET
 * short-circuits every derived value: it is always received, never receivable or expired, and has
 * no thumbnail URL. Expiry is measured against DateUtils server time.
 */
package jp.seltarel.zenterex.kotlin.vogson.noti

import com.google.gson.annotations.SerializedName
import app.ui.extension.getAppGlobalApplication
import java.util.Date
import java.util.Locale
import jp.seltarel.zenterex.R
import jp.seltarel.zenterex.net.ZenterexApi
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.util.StringUtils
import app.model3.ValueObject

data class VoNotification(@SerializedName("noti_id") val notiId: Long = 0,
                          @SerializedName("event_id") val eventId: Long = 0L,
                          @SerializedName("product_id") val productId: Long = 0,
                          @SerializedName("gacha_code") val gachaCode: String = "",
                          @SerializedName("is_receive") val isReceiveString: String = "",
                          @SerializedName("title") val title: String = "",
                          @SerializedName("message") val message: String = "",
                          @SerializedName("noti_type") val notificationType: NotificationType? = null,
                          @SerializedName("thumb_v_path") val thumbVPath: String = "",
                          @SerializedName("scheme_url") val schemeUrl: String = "",
                          @SerializedName("expired_at") var expiredAt: String = "",
                          @SerializedName("display_at") val displayAt: String = "") : ValueObject {

    enum class NotificationType : ValueObject {
        @SerializedName("NT01") EVENT,
        @SerializedName("NT03") COIN,
        @SerializedName("NT04") GACHA,
        @SerializedName("NT05") GIFT,
        @SerializedName("NT07") REREAD_TICKET,
        @SerializedName("NT99") NEWS,
    }

    /**
     * Parsed once, on first access; a null result makes isExpired false and makes
     * getExpiredAtMessage return an empty string for non-ticket types.
     */
    private val expiredDate: Date? by lazy {
        DateUtils.parseDate(expiredAt)
    }

    val isReceive by lazy {
        if (notificationType == NotificationType.REREAD_TICKET) {
            return@lazy true
        }
        // The comparison ignores case: "y" becomes "Y" and counts as received, while "N" or any
        // other text counts as not received.
        if (!StringUtils.isNullOrEmpty(isReceiveString)) {
            return@lazy isReceiveString.uppercase(Locale.getDefault()) == "Y"
        }
        return@lazy false
    }

    val canReceive by lazy {
        if (notificationType == NotificationType.REREAD_TICKET) {
            return@lazy false
        }
        // Example: an item that is unexpired and not yet received can be received; either flag
        // being true makes this false.
        return@lazy !isExpired && !isReceive
    }

    val thumbVUrl by lazy {
        if (notificationType == NotificationType.REREAD_TICKET) {
            return@lazy ""
        }
        // A blank path gives an empty string rather than asking the API for an image URL.
        return@lazy thumbVPath.takeIf { it.isNotBlank() }?.let {
            ZenterexApi.getInstance().imageUrl(it, "cover_x2")
        } ?: ""
    }

    val isExpired by lazy {
        if (notificationType == NotificationType.REREAD_TICKET) {
            return@lazy false
        }
        // Compared with server time at first read and then kept; an expiry exactly equal to now is
        // not yet expired.
        return@lazy expiredDate?.let { it.time < DateUtils.getServerTimeMillis() } ?: false
    }

    val displayDate: Date? by lazy {
        DateUtils.parseDate(displayAt)
    }

    fun getExpiredAtMessage(): String {
        if (notificationType == NotificationType.REREAD_TICKET) {
            return getAppGlobalApplication().resources.getString(R.string.app_notification_activity_received_ticket)
        }
        // A non-ticket type with no parseable expiry date gets no label at all.
        val expiredDate = expiredDate ?: return ""
        val expiredDateString = DateUtils.formatMonthDay(expiredDate)
        return when (notificationType) {
            NotificationType.EVENT -> {
                if (isExpired) {
                    return getAppGlobalApplication().resources.getString(R.string.app_notification_activity_expired_event)
                }
                return String.format(getAppGlobalApplication().resources.getString(R.string.app_notification_activity_event), expiredDateString)
            }
            // For GACHA and GIFT the received state is checked before expiry, so an item that is
            // both received and expired shows the received label; EVENT and COIN never look at
            // isReceive.
            NotificationType.GACHA -> {
                if (isReceive) {
                    return getAppGlobalApplication().resources.getString(R.string.app_notification_activity_received_gacha)
                } else if (isExpired) {
                    return getAppGlobalApplication().resources.getString(R.string.app_notification_activity_expired_gacha)
                }
                return String.format(getAppGlobalApplication().resources.getString(R.string.app_notification_activity_gacha), expiredDateString)
            }
            NotificationType.COIN -> {
                if (isExpired) {
                    return getAppGlobalApplication().resources.getString(R.string.app_notification_activity_expired_coin)
                }
                return String.format(getAppGlobalApplication().resources.getString(R.string.app_notification_activity_coin), expiredDateString)
            }
            NotificationType.GIFT -> {
                if (isReceive) {
                    return getAppGlobalApplication().resources.getString(R.string.app_notification_activity_received_ticket)
                } else if (isExpired) {
                    return getAppGlobalApplication().resources.getString(R.string.app_notification_activity_expired_ticket)
                }
                return String.format(getAppGlobalApplication().resources.getString(R.string.app_notification_activity_ticket), expiredDateString)
            }
            else -> ""
        }
    }
}
