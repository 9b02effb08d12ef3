/*
 * Room DAO for the download_episode table, with generated insert, update and delete and queries by
 * episode or product. updateErrorCode, markFinished and deleteByEpisodeId look a row up by
 * episode_id, then write it back or delete it, and do nothing when no row exists. The offline list
 * and the finished count filter on status, which defaults to FINISH.
 */
package jp.seltarel.zenterex.kotlin.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import jp.seltarel.zenterex.kotlin.db.dao.DownloadEpisode.DownloadEpisodeErrorType
import jp.seltarel.zenterex.kotlin.db.dao.DownloadEpisode.DownloadEpisodeStatus

@Dao
interface DownloadEpisodeDao {

    /**
     * With IGNORE, a row whose episode_id or product_id/episode_id pair already exists is skipped,
     * and the stored row is left unchanged.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertEpisodes(vararg episodes: DownloadEpisode)

    @Update
    fun updateEpisodes(vararg episodes: DownloadEpisode)

    @Delete
    fun deleteEpisodes(vararg episodes: DownloadEpisode)

    @Query("DELETE FROM download_episode")
    fun deleteAll()

    @Query("SELECT * FROM download_episode WHERE episode_id = :episodeId")
    fun getEpisodeById(episodeId: Long): DownloadEpisode?

    @Query("SELECT COUNT(product_id) AS count FROM download_episode WHERE product_id = :productId")
    fun countByProductId(productId: Long): Int

    /**
     * Sorted by ascending order_value, the same order as the offline query below.
     */
    @Query("SELECT * FROM download_episode WHERE product_id = :productId ORDER BY order_value ASC")
    fun getEpisodesByProductId(productId: Long): MutableList<DownloadEpisode>

    /**
     * 에러 코드 업데이트
     * */
    fun updateErrorCode(episodeId: Long, type: DownloadEpisodeErrorType) {
        getEpisodeById(episodeId)?.let { episode ->
            episode.errorCode = type.value
            updateEpisodes(episode)
        }
    }

    /**
     * 다운로드 완료 처리
     * */
    fun markFinished(episodeId: Long) {
        getEpisodeById(episodeId)?.let { episode ->
            episode.status = DownloadEpisodeStatus.FINISH.value
            // Finishing also resets errorCode to NONE, so a row that failed earlier no longer
            // carries its old error code.
            episode.errorCode = DownloadEpisodeErrorType.NONE.value
            updateEpisodes(episode)
        }
    }

    fun deleteByEpisodeId(episodeId: Long) {
        getEpisodeById(episodeId)?.let { deleteEpisodes(it) }
    }

    @Query("SELECT * FROM download_episode")
    fun getAll(): MutableList<DownloadEpisode>

    @Query("SELECT COUNT(product_id) AS count FROM download_episode WHERE product_id = :productId AND status = :status")
    fun getDownloadFinishEpisodeCount(productId: Long, status: Int = DownloadEpisodeStatus.FINISH.value): Int

    @Query("SELECT * FROM download_episode WHERE product_id = :productId AND status = :status ORDER BY order_value ASC")
    fun getProductEpisodeListOffline(
        productId: Long,
        status: Int = DownloadEpisodeStatus.FINISH.value
    ): MutableList<DownloadEpisode>
}
