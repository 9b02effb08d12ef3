/*
 * Room entity for one row of api_download_episode_list: an episode's product and episode ids, a
 * sort value, raw JSON text and date strings. It extends DateJsonBase, which turns the stored date
 * strings into Date objects or epoch millis. The indexes make each episode_id unique across the
 * whole table and let rows be read per product in order_value order.
 */
package jp.seltarel.zenterex.kotlin.db.dao

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import jp.seltarel.zenterex.util.DateUtils
import jp.seltarel.zenterex.vo.product.ProductEpisode
import java.util.Date

/**
 * Because episode_id is unique on its own, the same episode cannot be stored under two products;
 * the DAO's IGNORE insert then drops the second row.
 */
@Entity(tableName = "api_download_episode_list",
        indices = [Index(value = ["product_id", "episode_id"], unique = true), Index(value = ["episode_id"], unique = true), Index(value = ["product_id", "order_value"])])
data class ApiDownloadEpisode(
        @PrimaryKey(autoGenerate = true) var id: Int = 0,

        @ColumnInfo(name = "product_id")
        var productId: Long = 0,

        @ColumnInfo(name = "episode_id")
        var episodeId: Long = 0,

        @ColumnInfo(name = "episode_type")
        var episodeType: String = ProductEpisode.ContentUnitType.VOLUME.value,

        @ColumnInfo(name = "order_value")
        var orderValue: Int = 0,

        @ColumnInfo(name = "json_text")
        var jsonText: String = "",

        @ColumnInfo(name = "is_downloadable")
        var isDownloadable: Boolean = true,

        @ColumnInfo(name = "created_at")
        var createdAt: String = DateUtils.formatDateTime(DateUtils.getServerDate()),

        // "0000-00-00 00:00:00" marks a date that is not set
        @ColumnInfo(name = "expired_at")
        var expiredAt: String = "0000-00-00 00:00:00",

        @ColumnInfo(name = "updated_at")
        var updatedAt: String = "0000-00-00 00:00:00"
) : DateJsonBase() {

    /**
     * Only the two ids are set here; createdAt is stamped with the formatted server date at
     * construction, and every other field keeps its default.
     */
    constructor(productId: Long, episodeId: Long) : this() {
        this.productId = productId
        this.episodeId = episodeId
    }

    /**
     * A value of -1 means unset or unparseable; for example, the default "0000-00-00 00:00:00"
     * gives -1.
     */
    val updatedAtMillis: Long
        get() = getTimeMillis(updatedAt)

    /**
     * Unlike the millis getters, this skips the unset-marker check and passes the string straight
     * to DateUtils.
     */
    fun getExpiredAtDate(): Date? {
        return parseDate(expiredAt)
    }

    val expiredAtMillis: Long
        get() = getTimeMillis(expiredAt)
}
