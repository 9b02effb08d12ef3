/*
 * Room-generated database for three download tables: product rows, episode rows and an episode
 * list. Each table has a DAO that is created lazily on first request and then cached on this
 * instance. createOpenHelper plugs a RoomOpenHelper delegate into the configured SQLite helper
 * factory, and Room calls that delegate to create tables, drop them on a destructive migration,
 * validate the schema on open and run registered callbacks. createInvalidationTracker names the
 * same three tables for change tracking, and clearAllTables empties them in one transaction before
 * compacting the file. No auto-migrations or auto-migration specs are declared.
 */
package jp.seltarel.zenterex.kotlin.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.seltarel.zenterex.kotlin.db.dao.ApiDownloadEpisodeDao;
import jp.seltarel.zenterex.kotlin.db.dao.ApiDownloadEpisodeDaoImpl;
import jp.seltarel.zenterex.kotlin.db.dao.DownloadEpisodeDao;
import jp.seltarel.zenterex.kotlin.db.dao.DownloadEpisodeDaoImpl;
import jp.seltarel.zenterex.kotlin.db.dao.DownloadProductDao;
import jp.seltarel.zenterex.kotlin.db.dao.DownloadProductDaoImpl;

public final class AppRoomDatabaseManager_Impl extends AppRoomDatabaseManager {
    /**
     * Each DAO field is volatile, so a DAO published by one thread under the lock is seen fully
     * built by threads that read it on the unlocked fast path.
     */
    private volatile DownloadEpisodeDao downloadEpisodeDao;

    private volatile DownloadProductDao downloadProductDao;

    private volatile ApiDownloadEpisodeDao apiDownloadEpisodeDao;

    @Override
    public ApiDownloadEpisodeDao apiDownloadEpisodeDao() {
        // Double-checked locking: the unlocked read serves the common case, and the second null
        // check inside the lock stops two racing threads from each building one, so at most one
        // ApiDownloadEpisodeDaoImpl exists per database instance.
        if (apiDownloadEpisodeDao != null) {
            return apiDownloadEpisodeDao;
        } else {
            synchronized(this) {
                if(apiDownloadEpisodeDao == null) {
                    apiDownloadEpisodeDao = new ApiDownloadEpisodeDaoImpl(this);
                }
                return apiDownloadEpisodeDao;
            }
        }
    }

    @Override
    public DownloadEpisodeDao downloadEpisodeDao() {
        // Same lazy, once-only creation as apiDownloadEpisodeDao, guarded by the same monitor on
        // this instance.
        if (downloadEpisodeDao != null) {
            return downloadEpisodeDao;
        } else {
            synchronized(this) {
                if(downloadEpisodeDao == null) {
                    downloadEpisodeDao = new DownloadEpisodeDaoImpl(this);
                }
                return downloadEpisodeDao;
            }
        }
    }

    @Override
    public DownloadProductDao downloadProductDao() {
        // Same pattern again; all three getters lock on this, so first-time creations of different
        // DAOs briefly wait on each other.
        if (downloadProductDao != null) {
            return downloadProductDao;
        } else {
            synchronized(this) {
                if(downloadProductDao == null) {
                    downloadProductDao = new DownloadProductDaoImpl(this);
                }
                return downloadProductDao;
            }
        }
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate carries the schema version. RoomOpenHelper checks the two hash strings
        // passed after the delegate against what is stored in the database file.
        final RoomOpenHelper open = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(837) {
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The database handle and the invalidation tracker are set up before user
                // callbacks run, so a callback that queries or observes tables finds them ready.
                AppRoomDatabaseManager_Impl.this.mDatabase = db;
                internalInitInvalidationTracker(db);
                // When mCallbacks is null no callbacks run; its size is read once before looping.
                if (mCallbacks != null)
                    for (int i = 0, _size = mCallbacks.size(); i < _size; i++) {
                        mCallbacks.get(i).onOpen(db);
                    }
            }

            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Called for a new database and again after dropAllTables on a destructive
                // migration. IF NOT EXISTS keeps each statement harmless when the table or index
                // is already present.
                db.execSQL("CREATE TABLE IF NOT EXISTS `download_product` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `product_id` INTEGER NOT NULL, `json_text` TEXT NOT NULL, `created_at` TEXT NOT NULL, `updated_at` TEXT NOT NULL, `last_read_at` TEXT NOT NULL, `last_download_at` TEXT NOT NULL)");
                // product_id is unique in download_product, so inserting a second row whose
                // product_id is already present violates this index.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_download_product_product_id` ON `download_product` (`product_id`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `download_episode` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `product_id` INTEGER NOT NULL, `episode_id` INTEGER NOT NULL, `episode_type` TEXT NOT NULL, `encrypt_password` TEXT NOT NULL, `json_text` TEXT NOT NULL, `download_json_text` TEXT NOT NULL, `status` INTEGER NOT NULL, `created_at` TEXT NOT NULL, `updated_at` TEXT NOT NULL, `expired_at` TEXT NOT NULL, `error_code` INTEGER NOT NULL, `order_value` INTEGER NOT NULL)");
                // Because episode_id alone is also unique, rows (product 1, episode 5) and
                // (product 2, episode 5) cannot both be stored, even though the pair index would
                // allow them.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_download_episode_product_id_episode_id` ON `download_episode` (`product_id`, `episode_id`)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_download_episode_episode_id` ON `download_episode` (`episode_id`)");
                // This index is not unique, so several episodes of one product may share an
                // order_value.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_download_episode_product_id_order_value` ON `download_episode` (`product_id`, `order_value`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `api_download_episode_list` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `product_id` INTEGER NOT NULL, `episode_id` INTEGER NOT NULL, `episode_type` TEXT NOT NULL, `order_value` INTEGER NOT NULL, `json_text` TEXT NOT NULL, `is_downloadable` INTEGER NOT NULL, `created_at` TEXT NOT NULL, `expired_at` TEXT NOT NULL, `updated_at` TEXT NOT NULL)");
                // The episode list repeats the download_episode index layout: a unique pair index,
                // a unique episode_id index and a non-unique product/order index.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_api_download_episode_list_product_id_episode_id` ON `api_download_episode_list` (`product_id`, `episode_id`)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_api_download_episode_list_episode_id` ON `api_download_episode_list` (`episode_id`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_api_download_episode_list_product_id_order_value` ON `api_download_episode_list` (`product_id`, `order_value`)");
                // The master table records this schema's identity hash, which is the same value
                // passed to RoomOpenHelper below, so a file created here passes the identity check
                // on later opens.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f5d33ccbf66a273a2acf487f7312e611')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Destructive: all three tables and their rows are dropped before the callbacks in
                // mCallbacks run.
                db.execSQL("DROP TABLE IF EXISTS `download_product`");
                db.execSQL("DROP TABLE IF EXISTS `download_episode`");
                db.execSQL("DROP TABLE IF EXISTS `api_download_episode_list`");
                if (mCallbacks != null)
                    for (int i = 0, _size = mCallbacks.size(); i < _size; i++) {
                        mCallbacks.get(i).onDestructiveMigration(db);
                    }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null)
                    for (int i = 0, _size = mCallbacks.size(); i < _size; i++) {
                        mCallbacks.get(i).onCreate(db);
                    }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes Room's FTS content-sync triggers before a migration runs.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Each table is described the way Room expects it: column name, SQL type, NOT NULL
                // flag and primary-key position (1 for id, 0 for every other column), plus its
                // indices. The map capacity matches the column count, which is 7 here.
                final HashMap<String, TableInfo.Column> _columnsDownloadProduct = new HashMap<String, TableInfo.Column>(7);
                _columnsDownloadProduct.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsDownloadProduct.put("product_id", new TableInfo.Column("product_id", "INTEGER", true, 0, null, 1));
                _columnsDownloadProduct.put("json_text", new TableInfo.Column("json_text", "TEXT", true, 0, null, 1));
                _columnsDownloadProduct.put("created_at", new TableInfo.Column("created_at", "TEXT", true, 0, null, 1));
                _columnsDownloadProduct.put("updated_at", new TableInfo.Column("updated_at", "TEXT", true, 0, null, 1));
                _columnsDownloadProduct.put("last_read_at", new TableInfo.Column("last_read_at", "TEXT", true, 0, null, 1));
                _columnsDownloadProduct.put("last_download_at", new TableInfo.Column("last_download_at", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadProduct = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDownloadProduct = new HashSet<TableInfo.Index>(1);
                // This must agree with createAllTables in uniqueness, column list and sort order,
                // or validation fails.
                _indicesDownloadProduct.add(new TableInfo.Index("index_download_product_product_id", true, Arrays.asList("product_id"), Arrays.asList("ASC")));
                final TableInfo _infoDownloadProduct = new TableInfo("download_product", _columnsDownloadProduct, _foreignKeysDownloadProduct, _indicesDownloadProduct);
                // TableInfo.read builds the same kind of description from the live database, and
                // equals compares the two, so a difference in columns, foreign keys or indices
                // fails validation.
                final TableInfo _existingDownloadProduct = TableInfo.read(db, "download_product");
                if (! _infoDownloadProduct.equals(_existingDownloadProduct)) {
                    // The first mismatching table ends validation with a message holding both
                    // descriptions, and the tables after it in this method are not checked.
                    return new RoomOpenHelper.ValidationResult(false, "download_product(jp.seltarel.zenterex.kotlin.db.dao.DownloadProduct).\n"
                            + " Expected:\n" + _infoDownloadProduct + "\n"
                            + " Found:\n" + _existingDownloadProduct);
                }
                // download_episode expects 13 columns and three indices, matching the statements
                // in createAllTables, so changing one side without the other fails here on open.
                final HashMap<String, TableInfo.Column> _columnsDownloadEpisode = new HashMap<String, TableInfo.Column>(13);
                _columnsDownloadEpisode.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsDownloadEpisode.put("product_id", new TableInfo.Column("product_id", "INTEGER", true, 0, null, 1));
                _columnsDownloadEpisode.put("episode_id", new TableInfo.Column("episode_id", "INTEGER", true, 0, null, 1));
                _columnsDownloadEpisode.put("episode_type", new TableInfo.Column("episode_type", "TEXT", true, 0, null, 1));
                _columnsDownloadEpisode.put("encrypt_password", new TableInfo.Column("encrypt_password", "TEXT", true, 0, null, 1));
                _columnsDownloadEpisode.put("json_text", new TableInfo.Column("json_text", "TEXT", true, 0, null, 1));
                _columnsDownloadEpisode.put("download_json_text", new TableInfo.Column("download_json_text", "TEXT", true, 0, null, 1));
                _columnsDownloadEpisode.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsDownloadEpisode.put("created_at", new TableInfo.Column("created_at", "TEXT", true, 0, null, 1));
                _columnsDownloadEpisode.put("updated_at", new TableInfo.Column("updated_at", "TEXT", true, 0, null, 1));
                _columnsDownloadEpisode.put("expired_at", new TableInfo.Column("expired_at", "TEXT", true, 0, null, 1));
                _columnsDownloadEpisode.put("error_code", new TableInfo.Column("error_code", "INTEGER", true, 0, null, 1));
                _columnsDownloadEpisode.put("order_value", new TableInfo.Column("order_value", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadEpisode = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDownloadEpisode = new HashSet<TableInfo.Index>(3);
                // These unique flags must match the UNIQUE keyword in createAllTables: true for
                // the pair and episode_id indices, false for the product/order index.
                _indicesDownloadEpisode.add(new TableInfo.Index("index_download_episode_product_id_episode_id", true, Arrays.asList("product_id", "episode_id"), Arrays.asList("ASC", "ASC")));
                _indicesDownloadEpisode.add(new TableInfo.Index("index_download_episode_episode_id", true, Arrays.asList("episode_id"), Arrays.asList("ASC")));
                _indicesDownloadEpisode.add(new TableInfo.Index("index_download_episode_product_id_order_value", false, Arrays.asList("product_id", "order_value"), Arrays.asList("ASC", "ASC")));
                final TableInfo _infoDownloadEpisode = new TableInfo("download_episode", _columnsDownloadEpisode, _foreignKeysDownloadEpisode, _indicesDownloadEpisode);
                final TableInfo _existingDownloadEpisode = TableInfo.read(db, "download_episode");
                if (! _infoDownloadEpisode.equals(_existingDownloadEpisode)) {
                    return new RoomOpenHelper.ValidationResult(false, "download_episode(jp.seltarel.zenterex.kotlin.db.dao.DownloadEpisode).\n"
                            + " Expected:\n" + _infoDownloadEpisode + "\n"
                            + " Found:\n" + _existingDownloadEpisode);
                }
                // Same check for api_download_episode_list, which has 10 columns.
                final HashMap<String, TableInfo.Column> _columnsApiDownloadEpisodeList = new HashMap<String, TableInfo.Column>(10);
                _columnsApiDownloadEpisodeList.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsApiDownloadEpisodeList.put("product_id", new TableInfo.Column("product_id", "INTEGER", true, 0, null, 1));
                _columnsApiDownloadEpisodeList.put("episode_id", new TableInfo.Column("episode_id", "INTEGER", true, 0, null, 1));
                _columnsApiDownloadEpisodeList.put("episode_type", new TableInfo.Column("episode_type", "TEXT", true, 0, null, 1));
                _columnsApiDownloadEpisodeList.put("order_value", new TableInfo.Column("order_value", "INTEGER", true, 0, null, 1));
                _columnsApiDownloadEpisodeList.put("json_text", new TableInfo.Column("json_text", "TEXT", true, 0, null, 1));
                _columnsApiDownloadEpisodeList.put("is_downloadable", new TableInfo.Column("is_downloadable", "INTEGER", true, 0, null, 1));
                _columnsApiDownloadEpisodeList.put("created_at", new TableInfo.Column("created_at", "TEXT", true, 0, null, 1));
                _columnsApiDownloadEpisodeList.put("expired_at", new TableInfo.Column("expired_at", "TEXT", true, 0, null, 1));
                _columnsApiDownloadEpisodeList.put("updated_at", new TableInfo.Column("updated_at", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysApiDownloadEpisodeList = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesApiDownloadEpisodeList = new HashSet<TableInfo.Index>(3);
                _indicesApiDownloadEpisodeList.add(new TableInfo.Index("index_api_download_episode_list_product_id_episode_id", true, Arrays.asList("product_id", "episode_id"), Arrays.asList("ASC", "ASC")));
                _indicesApiDownloadEpisodeList.add(new TableInfo.Index("index_api_download_episode_list_episode_id", true, Arrays.asList("episode_id"), Arrays.asList("ASC")));
                _indicesApiDownloadEpisodeList.add(new TableInfo.Index("index_api_download_episode_list_product_id_order_value", false, Arrays.asList("product_id", "order_value"), Arrays.asList("ASC", "ASC")));
                final TableInfo _infoApiDownloadEpisodeList = new TableInfo("api_download_episode_list", _columnsApiDownloadEpisodeList, _foreignKeysApiDownloadEpisodeList, _indicesApiDownloadEpisodeList);
                final TableInfo _existingApiDownloadEpisodeList = TableInfo.read(db, "api_download_episode_list");
                if (! _infoApiDownloadEpisodeList.equals(_existingApiDownloadEpisodeList)) {
                    return new RoomOpenHelper.ValidationResult(false, "api_download_episode_list(jp.seltarel.zenterex.kotlin.db.dao.ApiDownloadEpisode).\n"
                            + " Expected:\n" + _infoApiDownloadEpisodeList + "\n"
                            + " Found:\n" + _existingApiDownloadEpisodeList);
                }
                // Reached only when all three tables match their expected descriptions.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "f5d33ccbf66a273a2acf487f7312e611", "f8668bb660eb137e7422c4521916a488");
        // The configured factory builds the actual SQLite helper with RoomOpenHelper as its
        // callback, so create, upgrade and open events reach the delegate above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(open)
                .build();
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables and no views, so both maps are empty and only the three
        // named tables are tracked.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "download_product","download_episode","api_download_episode_list");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the database was built to allow main-thread
        // queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All three deletes share one transaction, so either every table is emptied or, on
            // failure, none is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `download_product`");
            _db.execSQL("DELETE FROM `download_episode`");
            _db.execSQL("DELETE FROM `api_download_episode_list`");
            super.setTransactionSuccessful();
        } finally {
            // The cleanup runs in finally, even after a failed delete, and in that case the
            // transaction ends without a commit.
            super.endTransaction();
            // A full checkpoint copies the write-ahead log into the main file; the cursor is
            // closed at once because no rows are read.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction. If the caller had an outer transaction open,
            // endTransaction above only closed the nested level, so compaction is skipped.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the converter classes its implementation reports through a
        // static method on that implementation.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(DownloadProductDao.class, DownloadProductDaoImpl.getDependencies());
        _typeConvertersMap.put(DownloadEpisodeDao.class, DownloadEpisodeDaoImpl.emptyClassList());
        _typeConvertersMap.put(ApiDownloadEpisodeDao.class, ApiDownloadEpisodeDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Returns a new empty set on each call, so no auto-migration specs are required.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // Returns a new empty list, so this class supplies no generated migrations.
        return new ArrayList<Migration>();
    }
}
