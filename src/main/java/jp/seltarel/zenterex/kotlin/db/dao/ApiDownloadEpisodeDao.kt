/*
 * Room DAO for api_download_episode_list. It inserts with conflicts ignored, updates, looks up by
 * product or episode, and deletes rows.
 */
package jp.seltarel.zenterex.kotlin.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface ApiDownloadEpisodeDao {

    @Query("DELETE FROM api_download_episode_list")
    fun deleteAll()

    @Update
    fun update(vararg data: ApiDownloadEpisode)

    /**
     * A row clashing with an existing episode_id or product/episode pair is silently skipped, so
     * changes to existing rows must go through update.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(vararg data: ApiDownloadEpisode)

    @Query("SELECT * FROM api_download_episode_list")
    fun getAll(): List<ApiDownloadEpisode>

    /**
     * There is at most one match, since episode_id has a unique index.
     */
    @Query("SELECT * FROM api_download_episode_list WHERE episode_id = :episodeId")
    fun findByEpisodeId(episodeId: Long): ApiDownloadEpisode?

    @Query("SELECT COUNT(product_id) AS count FROM api_download_episode_list WHERE product_id = :productId")
    fun countByProductId(productId: Long): Int

    @Query("SELECT * FROM api_download_episode_list WHERE product_id = :productId ORDER BY order_value ASC")
    fun findAllByProductId(productId: Long): List<ApiDownloadEpisode>
    /**
     * This runs two separate calls: first the ordered query, then delete, which matches rows by
     * their id primary key. If no rows match, an empty array is passed.
     */
    fun deleteByProductId(productId: Long) {
        delete(*findAllByProductId(productId).toTypedArray())
    }

    @Delete
    fun delete(vararg data: ApiDownloadEpisode)
}
