/*
 * Room DAO for download_product that reads rows by product id or newest first by id, last read
 * time or last download time, and inserts, updates or deletes them in batches. The two default
 * methods stamp a single timestamp on an existing row.
 */
package jp.seltarel.zenterex.kotlin.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import jp.seltarel.zenterex.util.DateUtils

@Dao
interface DownloadProductDao {
    @Query("SELECT * FROM download_product ORDER BY id DESC")
    fun getAll(): List<DownloadProduct>

    @Query("SELECT * FROM download_product WHERE product_id = :productId")
    fun getByProductId(productId: Long): DownloadProduct?

    @Query("SELECT * FROM download_product ORDER BY last_read_at DESC")
    fun getAllByLastReadAt(): List<DownloadProduct>

    /**
     * Rows never downloaded keep the zero placeholder, which as text sorts below any stamp
     * beginning with a nonzero digit, so they come last.
     */
    @Query("SELECT * FROM download_product ORDER BY last_download_at DESC")
    fun getAllByLastDownloadAt(): List<DownloadProduct>

    /**
     * A row whose product_id is already stored is skipped without error, because of the unique
     * index on that column.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(vararg downloadProducts: DownloadProduct)

    @Update
    fun update(vararg downloadProducts: DownloadProduct)

    @Delete
    fun delete(vararg downloadProducts: DownloadProduct)

    @Query("DELETE FROM download_product")
    fun deleteAll()

    /**
     * Loads the row, stamps the formatted server time and writes it back. A product id with no row
     * does nothing and inserts nothing.
     */
    fun updateLastDownloadAt(productId: Long) {
        getByProductId(productId)?.let {
            val now = DateUtils.formatDateTime(DateUtils.getServerDate())
            it.lastDownloadAt = now
            update(it)
        }
    }

    fun updateLastReadAt(productId: Long) {
        getByProductId(productId)?.let {
            val now = DateUtils.formatDateTime(DateUtils.getServerDate())
            it.lastReadAt = now
            update(it)
        }
    }
}
