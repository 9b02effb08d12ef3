/*
 * Room entity for one downloaded episode per row, holding its ids, an encrypted password, the
 * episode JSON and download JSON, plus status, error code, timestamps and a sort order.
 * DownloadEpisodeDao stores status and errorCode as the integer values of the nested enums, and
 * valueToEnum maps them back. toProductEpisode rebuilds a full ProductEpisode from the stored
 * texts after decrypting the password, while toBasicProductEpisode carries only the two ids.
 */
package jp.seltarel.zenterex.kotlin.db.dao

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import jp.seltarel.zenterex.manager.UserManager2
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.vo.product.ProductEpisode
import org.json.JSONArray
import org.json.JSONObject

/**
 * Because episode_id alone is unique, an episode can have only one row in the whole table; the
 * product_id/order_value index matches the per-product queries sorted by order_value.
 */
@Entity(
    tableName = "download_episode",
    indices = [
        Index(value = ["product_id", "episode_id"], unique = true),
        Index(value = ["episode_id"], unique = true),
        Index(value = ["product_id", "order_value"])
    ]
)
data class DownloadEpisode(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    @ColumnInfo("product_id")
    var productId: Long = 0,
    @ColumnInfo("episode_id")
    var episodeId: Long = 0,
    @ColumnInfo("episode_type")
    var episodeType: String = ProductEpisode.ContentUnitType.VOLUME.value,
    @ColumnInfo("encrypt_password")
    var encryptPassword: String = "",
    @ColumnInfo("json_text")
    var jsonText: String = "",
    @ColumnInfo("download_json_text")
    var downloadJsonText: String = "",
    @ColumnInfo("status")
    var status: Int = DownloadEpisodeStatus.NONE.value,
    @ColumnInfo("created_at")
    var createdAt: String = DateUtils.formatDateTime(DateUtils.getServerDate()),
    @ColumnInfo("updated_at")
    var updatedAt: String = "0000-00-00 00:00:00",
    @ColumnInfo("expired_at")
    var expiredAt: String = "0000-00-00 00:00:00",
    @ColumnInfo("error_code")
    var errorCode: Int = DownloadEpisodeErrorType.NONE.value,
    @ColumnInfo("order_value")
    var orderValue: Int = 0
) : DateJsonBase() {

    /**
     * Both secondary constructors go through the no-argument form, so every other column keeps its
     * default, with createdAt taken from the server date when the object is built.
     */
    constructor(productId: Long, episodeId: Long) : this() {
        this.productId = productId
        this.episodeId = episodeId
    }

    constructor(productId: Long, episodeId: Long, encryptPassword: String) : this() {
        this.productId = productId
        this.episodeId = episodeId
        this.encryptPassword = encryptPassword
    }

    val expiredAtMillis: Long
        get() = getTimeMillis(expiredAt)

    val updatedAtMillis: Long
        get() = getTimeMillis(updatedAt)

    fun toProductEpisode(): ProductEpisode? {
        // Returns null when any of the three stored texts is empty or the password does not
        // decrypt; malformed JSON in jsonText or downloadJsonText makes org.json throw instead.
        if (jsonText.isEmpty()) return null
        if (encryptPassword.isEmpty()) return null
        if (downloadJsonText.isEmpty()) return null
        val uuid = UserManager2.getInstance().decryptUuid(encryptPassword) ?: return null
        val json = JSONObject(jsonText)
        // The decrypted value is added under enc_pass before ProductEpisode reads the object, so
        // the constructor and both init calls see it.
        json.put("enc_pass", uuid)
        val downloadJson = JSONArray(downloadJsonText)
        val productEpisode = ProductEpisode(json)
        productEpisode.initProductInfoFromJson(json)
        productEpisode.productInfo.initFromJsonWithImages(json, downloadJson, productEpisode)
        return productEpisode
    }

    /**
     * Only productId and episodeId are copied; everything else stays at ProductEpisode's defaults.
     */
    fun toBasicProductEpisode(): ProductEpisode {
        return ProductEpisode().apply {
            this.productId = this@DownloadEpisode.productId
            this.episodeId = this@DownloadEpisode.episodeId
        }
    }

    enum class DownloadEpisodeErrorType(val value: Int) {
        /** 에러 없음 */
        NONE(0),

        /** 통신 에러 */
        NETWORK_ERROR(1),

        /** 로컬 스토리지 에러 */
        LOCAL_STORAGE_ERROR(2),

        /** 오프라인 에러 */
        OFFLINE_ERROR(3),

        /** 만료됨 */
        EXPIRE_ERROR(4),

        /** 기타 에러 */
        ETC_ERROR(999);

        companion object {
            /**
             * Linear search over the entries: an unknown code such as 5 maps to NONE, while 999
             * maps to ETC_ERROR.
             */
            fun valueToEnum(value: Int): DownloadEpisodeErrorType {
                entries.forEach {
                    if (it.value == value) {
                        return it
                    }
                }
                return NONE
            }
        }
    }

    enum class DownloadEpisodeStatus(val value: Int) {
        /** 정의되지 않음 */
        NONE(0),

        /** 다운로드 중 */
        START(1),

        /** 다운로드 완료 */
        FINISH(10);

        companion object {
            /**
             * Same lookup as for errors: 1 gives START, 10 gives FINISH, and any other value, for
             * example 2, gives NONE.
             */
            fun valueToEnum(value: Int): DownloadEpisodeStatus {
                entries.forEach {
                    if (it.value == value) {
                        return it
                    }
                }
                return NONE
            }
        }
    }
}
