/*
 * Maps one row of the Room table my_product_episode, with a generated id and a composite unique
 * index that allows one row per pair of product id and episode id. A row holds page progress, the
 * last ticket used and its rent period, sale type, download status, a status code and raw JSON.
 * The class is marked deprecated, so every caller gets a deprecation warning.
 */
package jp.seltarel.zenterex.kotlin.db.dao

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Deprecated(message = "まだ使用禁止")
@Entity(
    tableName = "my_product_episode",
    indices = [
        Index(value = ["product_id", "product_episode_id"], unique = true)
    ]
)
/**
 * Every field is a val and id has no default, so callers must pass an id, and 0 lets Room generate
 * it on insert. The two page counts may be null, and the timestamps default to the zero
 * placeholder string.
 */
data class Episode (
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val id: Int,
    @ColumnInfo(name = "product_id") val productId: Long,
    @ColumnInfo(name = "product_episode_id") val productEpisodeId: Long,
    @ColumnInfo(name = "total_page_info") val totalPageInfo: Int?, // ページ数
    @ColumnInfo(name = "finished_page_info") val finishedPageInfo: Int?, // 最後に見たページ
    @ColumnInfo(name = "finished_page_extend_info") val finishedPageExtendInfo: String,
    @ColumnInfo(name = "last_used_ticket_rent_type") val lastUsedTicketRentType: Int,
    @ColumnInfo(name = "last_used_ticket_type_id") val lastUsedTicketTypeId: Int = 0, // チケットtype
    @ColumnInfo(name = "last_viewer_started_at") val lastViewerStartedAt: String = "0000-00-00 00:00:00",
    @ColumnInfo(name = "ticket_rent_started_at") val ticketRentStartedAt: String = "0000-00-00 00:00:00",
    @ColumnInfo(name = "ticket_rent_expired_at") val ticketRentExpiredAt: String = "0000-00-00 00:00:00",
    @ColumnInfo(name = "episode_sale_type") val episode_sale_type: String = "E",
    @ColumnInfo(name = "json_text") val jsonText: String = "",
    @ColumnInfo(name = "file_download_status") val fileDownloadStatus: Int = 0,
    @ColumnInfo(name = "status") val status: Int = 0,
    @ColumnInfo(name = "updated_at") val updatedAt: String = "0000-00-00 00:00:00",
)
