/*
 * Maps one row of the Room table download_product, where a unique index allows a single row per
 * product_id, holding a JSON text and four timestamp strings. created_at takes the formatted
 * server date when the object is built, and the other stamps start as the zero placeholder.
 */
package jp.seltarel.zenterex.kotlin.db.dao

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import jp.seltarel.zenterex.util.DateUtils

@Entity(
    tableName = "download_product",
    indices = [
        Index(value = ["product_id"], unique = true)
    ]
)
data class DownloadProduct(
    @PrimaryKey(autoGenerate = true) var id: Int = 0,
    @ColumnInfo(name = "product_id") var productId: Long = 0,
    @ColumnInfo(name = "json_text") var jsonText: String = "",
    @ColumnInfo(name = "created_at") var createdAt: String = DateUtils.formatDateTime(DateUtils.getServerDate()),
    @ColumnInfo(name = "updated_at") var updatedAt: String = "0000-00-00 00:00:00",
    @ColumnInfo(name = "last_read_at") var lastReadAt: String = "0000-00-00 00:00:00",
    @ColumnInfo(name = "last_download_at") var lastDownloadAt: String = "0000-00-00 00:00:00",
) : DateJsonBase() {
    val updatedAtMillis: Long get() = getTimeMillis(updatedAt)

    /**
     * Sets only productId and leaves id at 0, so Room's autoGenerate assigns the key on insert.
     */
    constructor(productId: Long) : this() {
        this.productId = productId
    }
}
