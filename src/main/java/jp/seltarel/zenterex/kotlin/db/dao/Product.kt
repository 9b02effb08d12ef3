package jp.seltarel.zenterex.kotlin.db.dao

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The deprecation uses the default warning level, so callers still compile but are flagged; its
 * message says the entity is not to be used yet.
 */
@Deprecated("まだ使用禁止")
@Entity(indices =
    [
        Index("product_id", unique = true)
    ], tableName = "my_product")
/**
 * With autoGenerate on an Int key, Room treats an id of 0 as unset and lets SQLite assign the
 * value. Only id, productId and lastProductEpisodeId have no default and must be passed. The other
 * defaults apply only when the object is built in Kotlin and are not written into the table schema
 * as column defaults.
 */
data class Product(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    val id: Int,
    @ColumnInfo(name = "product_id")
    val productId: Long,
    @ColumnInfo(name = "last_product_episode_id")
    var lastProductEpisodeId: Long,
    @ColumnInfo(name = "last_product_episode_title")
    var lastProductEpisodeTitle: String = "",
    @ColumnInfo(name = "last_product_episode_type")
    var lastProductEpisodeType: String = "",
    @ColumnInfo(name = "ticket_total_count")
    var ticketTotalCount: Int = 0,
    @ColumnInfo(name = "wait_free_ticket_start_charged_at")
    var waitFreeTicketStartChargedAt: String = "0000-00-00 00:00:00",
    @ColumnInfo(name = "wait_free_ticket_finish_charged_at")
    var waitFreeTicketFinishChargedAt: String = "0000-00-00 00:00:00",
    @ColumnInfo(name = "wait_free_episode_count")
    var waitFreeEpisodeCount: Int = -1,
    @ColumnInfo(name = "wait_free_episode_read_count")
    var waitFreeEpisodeReadCount: Int = -2,
    @ColumnInfo(name = "now_free_next_meta_info")
    var nowFreeNextMetaInfo: String = "",
    @ColumnInfo(name = "now_free_next_read_at")
    var nowFreeNextReadAt: String = "0000-00-00 00:00:00",
    @ColumnInfo(name = "now_free_open_status_finish_days")
    var nowFreeOpenStatusFinishDays: Int = 0,
    @ColumnInfo(name = "is_ticket_cunsumed_my_product_flag")
    var isTicketConsumedMyProductFlag: Int = 0,
    @ColumnInfo(name = "last_purchased_at")
    var lastPurchasedAt: String = "0000-00-00 00:00:00",
    @ColumnInfo(name = "bookmarked_at")
    var bookmarkedAt: String = "0000-00-00 00:00:00",
    @ColumnInfo(name = "user_consumed_ticket_product_episode_info_last_sync_time")
    var userConsumedTicketProductEpisodeInfoLastSyncTime: String = "1999-01-01 00:00:00",
    @ColumnInfo(name = "product_episode_list_sort_info")
    var productEpisodeListSortInfo: Int = 1,
    @ColumnInfo(name = "local_push_status")
    var localPushStatus: Int = 1,
    @ColumnInfo(name = "local_history_status")
    var localHistoryStatus: Int = 0,
    @ColumnInfo(name = "ticket_cunsumed_my_product_status")
    var ticketConsumedMyProductStatus: Int = 0,
    @ColumnInfo(name = "json_text")
    var jsonText: String = "",
    @ColumnInfo(name = "socket_json_text")
    var socketJsonText: String = "",
    @ColumnInfo(name = "pre_order_info")
    var preOrderInfo: String = "",
    @ColumnInfo(name = "time_saving_info")
    var timeSavingInfo: String = "",
    @ColumnInfo(name = "status")
    var status: Int = 0,
    @ColumnInfo(name = "sort_value_list_updated_asc")
    var sortValueListUpdatedAsc: Int = 0,
    @ColumnInfo(name = "flag_fetch_sort_value_list_updated_asc")
    var flagFetchSortValueListUpdatedAsc: Int = 0,
    @ColumnInfo(name = "updated_at")
    var updatedAt: String = "0000-00-00 00:00:00",
)
