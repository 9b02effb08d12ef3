/*
 * Declares the Room database for the three download tables and hands out one shared instance per
 * process, built lazily from the application context. destroyInstance closes that instance and
 * clears it, so the next appInstance read builds a new one.
 */
package jp.seltarel.zenterex.kotlin.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import jp.seltarel.zenterex.application.AppGlobalApplication
import jp.seltarel.zenterex.kotlin.db.dao.ApiDownloadEpisode
import jp.seltarel.zenterex.kotlin.db.dao.ApiDownloadEpisodeDao
import jp.seltarel.zenterex.kotlin.db.dao.DownloadEpisode
import jp.seltarel.zenterex.kotlin.db.dao.DownloadEpisodeDao
import jp.seltarel.zenterex.kotlin.db.dao.DownloadProduct
import jp.seltarel.zenterex.kotlin.db.dao.DownloadProductDao

/**
 * The builder is given no migrations and no destructive fallback, so changing an entity without
 * handling the version change makes opening the database fail.
 */
@Database(
    entities = [DownloadProduct::class, DownloadEpisode::class, ApiDownloadEpisode::class],
    version = 837,
    exportSchema = false
)
abstract class AppRoomDatabaseManager : RoomDatabase() {

    abstract fun downloadProductDao(): DownloadProductDao

    abstract fun downloadEpisodeDao(): DownloadEpisodeDao

    abstract fun apiDownloadEpisodeDao(): ApiDownloadEpisodeDao

    companion object {
        private const val DB_NAME = "zenterex_room.db"

        @Volatile
        private var instance: AppRoomDatabaseManager? = null

        @JvmStatic
        val appInstance: AppRoomDatabaseManager
            get() = instance ?: synchronized(this) {
                // allowMainThreadQueries lets the DAOs be called from the main thread without Room
                // rejecting the call.
                instance ?: Room.databaseBuilder(
                    AppGlobalApplication.getInstance(),
                    AppRoomDatabaseManager::class.java,
                    DB_NAME
                ).allowMainThreadQueries().build().also { instance = it }
            }

        @JvmStatic
        fun destroyInstance() {
            synchronized(this) {
                instance?.close()
                instance = null
            }
        }
    }
}
