/*
 * Stores and loads ApiDownloadEpisode objects as rows of api_download_episode_list through Room.
 * The constructor builds four statement holders on one RoomDatabase: insert, delete by id, update
 * by id, and delete all rows. Each write method passes its varargs to one of these holders. Each
 * read method does the following in order: acquires a pooled RoomSQLiteQuery, binds its argument,
 * finds column indexes by name, copies each row into a new ApiDownloadEpisode, and then closes the
 * cursor and releases the query in a finally block. Every method calls
 * assertNotSuspendingTransaction before it touches the database, except deleteByProductId, which
 * hands off to the interface's DefaultImpls.
 */
package jp.seltarel.zenterex.kotlin.db.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the api_download_episode_list table. Each write method runs its statements between
 * __db.beginTransaction() and __db.endTransaction(), with setTransactionSuccessful() only on success. Reads go through a pooled RoomSQLiteQuery that
 * is released after use.
 */
public final class ApiDownloadEpisodeDaoImpl implements ApiDownloadEpisodeDao {
  /**
   * The one database shared by all adapters and queries below; all transactions in this class are
   * opened and closed on it.
   */
  private final RoomDatabase __db;

  /**
   * Writes rows with INSERT OR IGNORE, so a row that breaks a table constraint is skipped without
   * an exception and does not roll back the rest of the batch.
   */
  private final EntityInsertionAdapter<ApiDownloadEpisode> __insertionAdapterOfApiDownloadEpisode;

  private final EntityDeletionOrUpdateAdapter<ApiDownloadEpisode> __deletionAdapterOfApiDownloadEpisode;

  private final EntityDeletionOrUpdateAdapter<ApiDownloadEpisode> __updateAdapterOfApiDownloadEpisode;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ApiDownloadEpisodeDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfApiDownloadEpisode = new EntityInsertionAdapter<ApiDownloadEpisode>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL. If id is the table's integer primary key,
        // SQLite then picks a new rowid, so new entities can carry id 0. A nonzero id such as 7 is
        // stored as given, and it is ignored if a row with id 7 already exists.
        return "INSERT OR IGNORE INTO `api_download_episode_list` (`id`,`product_id`,`episode_id`,`episode_type`,`order_value`,`json_text`,`is_downloadable`,`created_at`,`expired_at`,`updated_at`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ApiDownloadEpisode entity) {
        // The bind index must match the position in the column list above: 1 is id, 2 is
        // product_id, and so on up to 10 for updated_at. Reordering either side silently writes
        // values into the wrong columns.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getProductId());
        statement.bindLong(3, entity.getEpisodeId());
        // Each nullable String is bound as SQL NULL when absent, because bindString would not
        // accept null. The same pattern repeats for json_text and the last three text columns.
        if (entity.getEpisodeType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getEpisodeType());
        }
        statement.bindLong(5, entity.getOrderValue());
        if (entity.getJsonText() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getJsonText());
        }
        // The boolean is stored as the integer 1 or 0. The read methods turn any nonzero value
        // back into true.
        final int _tmp = entity.isDownloadable() ? 1 : 0;
        statement.bindLong(7, _tmp);
        if (entity.getCreatedAt() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getCreatedAt());
        }
        if (entity.getExpiredAt() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getExpiredAt());
        }
        if (entity.getUpdatedAt() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getUpdatedAt());
        }
      }
    };
    // Deletes match on id alone. The other fields of the passed entity play no part, so an entity
    // holding only the right id is enough.
    this.__deletionAdapterOfApiDownloadEpisode = new EntityDeletionOrUpdateAdapter<ApiDownloadEpisode>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `api_download_episode_list` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ApiDownloadEpisode entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    // Uses UPDATE OR ABORT, so a constraint violation throws. update() then skips
    // setTransactionSuccessful, and every row already changed in that call is rolled back.
    this.__updateAdapterOfApiDownloadEpisode = new EntityDeletionOrUpdateAdapter<ApiDownloadEpisode>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The SET clause rewrites id with the same value used in WHERE, so a row's id cannot
        // change through this statement.
        return "UPDATE OR ABORT `api_download_episode_list` SET `id` = ?,`product_id` = ?,`episode_id` = ?,`episode_type` = ?,`order_value` = ?,`json_text` = ?,`is_downloadable` = ?,`created_at` = ?,`expired_at` = ?,`updated_at` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ApiDownloadEpisode entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getProductId());
        statement.bindLong(3, entity.getEpisodeId());
        if (entity.getEpisodeType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getEpisodeType());
        }
        statement.bindLong(5, entity.getOrderValue());
        if (entity.getJsonText() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getJsonText());
        }
        final int _tmp = entity.isDownloadable() ? 1 : 0;
        statement.bindLong(7, _tmp);
        if (entity.getCreatedAt() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getCreatedAt());
        }
        if (entity.getExpiredAt() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getExpiredAt());
        }
        if (entity.getUpdatedAt() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getUpdatedAt());
        }
        // Parameter 11 is the key for the WHERE clause. An entity whose id matches no row changes
        // nothing and raises no error.
        statement.bindLong(11, entity.getId());
      }
    };
    // One statement is shared across calls to deleteAll. It is taken with acquire() and must be released
    // after each use.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM api_download_episode_list";
        return _query;
      }
    };
  }

  /**
   * Adds all given entities in one transaction. An empty array opens and commits a transaction
   * that writes nothing. Rows skipped by INSERT OR IGNORE still count as success.
   */
  @Override
  public void insert(final ApiDownloadEpisode... episodeList) {
    // Room throws here if this blocking call runs while a suspending (coroutine) transaction is
    // open on the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfApiDownloadEpisode.insert(episodeList);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction() runs whether or not the adapter throws. setTransactionSuccessful() before it is reached only when every
      // entity was handled without an exception.
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose id matches each entity, all in one transaction. Entities with no
   * matching row are passed over, and the affected-row count from handleMultiple is discarded.
   */
  @Override
  public void delete(final ApiDownloadEpisode... episodeList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfApiDownloadEpisode.handleMultiple(episodeList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites each entity's row by id in one transaction. Any failure rolls back all rows of the
   * call, and the affected-row count is discarded.
   */
  @Override
  public void update(final ApiDownloadEpisode... episodeList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfApiDownloadEpisode.handleMultiple(episodeList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties the whole table in one transaction.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction opens. The outer finally then
    // returns it even if beginTransaction or the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Loads every row. The query has no ORDER BY, so the SQL fixes no order. An empty table gives an
   * empty list, never null.
   */
  @Override
  public List<ApiDownloadEpisode> getAll() {
    final String _sql = "SELECT * FROM api_download_episode_list";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query on the database and returns a cursor. The caller must close this cursor,
    // which the finally block below does.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once, before the loop, so the row loop only reads by index.
      // A missing column throws here rather than yielding wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_id");
      final int _cursorIndexOfEpisodeType = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_type");
      final int _cursorIndexOfOrderValue = CursorUtil.getColumnIndexOrThrow(_cursor, "order_value");
      final int _cursorIndexOfJsonText = CursorUtil.getColumnIndexOrThrow(_cursor, "json_text");
      final int _cursorIndexOfIsDownloadable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_downloadable");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfExpiredAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expired_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      // Sized from getCount so the list does not need to grow while rows are copied.
      final List<ApiDownloadEpisode> _result = new ArrayList<ApiDownloadEpisode>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ApiDownloadEpisode _item;
        final int _tmpId;
        // id and order_value are read as int, while product_id and episode_id are read as long.
        // This matches how the entity holds them.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpProductId;
        _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
        final long _tmpEpisodeId;
        _tmpEpisodeId = _cursor.getLong(_cursorIndexOfEpisodeId);
        final String _tmpEpisodeType;
        if (_cursor.isNull(_cursorIndexOfEpisodeType)) {
          _tmpEpisodeType = null;
        } else {
          _tmpEpisodeType = _cursor.getString(_cursorIndexOfEpisodeType);
        }
        final int _tmpOrderValue;
        _tmpOrderValue = _cursor.getInt(_cursorIndexOfOrderValue);
        final String _tmpJsonText;
        if (_cursor.isNull(_cursorIndexOfJsonText)) {
          _tmpJsonText = null;
        } else {
          _tmpJsonText = _cursor.getString(_cursorIndexOfJsonText);
        }
        final boolean _tmpIsDownloadable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDownloadable);
        // Any nonzero stored value becomes true. For example, 1 or 2 gives true, and 0 gives
        // false.
        _tmpIsDownloadable = _tmp != 0;
        final String _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        final String _tmpExpiredAt;
        if (_cursor.isNull(_cursorIndexOfExpiredAt)) {
          _tmpExpiredAt = null;
        } else {
          _tmpExpiredAt = _cursor.getString(_cursorIndexOfExpiredAt);
        }
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        // The arguments follow the same order as the table's columns.
        _item = new ApiDownloadEpisode(_tmpId,_tmpProductId,_tmpEpisodeId,_tmpEpisodeType,_tmpOrderValue,_tmpJsonText,_tmpIsDownloadable,_tmpCreatedAt,_tmpExpiredAt,_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is returned to the pool. Both steps run even when
      // column lookup or row copying throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row whose episode_id equals the argument, or null when there is none. If
   * several rows share that episode_id, the query has no ORDER BY, so the SQL does not fix which
   * one is returned.
   */
  @Override
  public ApiDownloadEpisode findByEpisodeId(final long episodeId) {
    final String _sql = "SELECT * FROM api_download_episode_list WHERE episode_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The index is 1-based, matching the single ? in the SQL above.
    _statement.bindLong(_argIndex, episodeId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_id");
      final int _cursorIndexOfEpisodeType = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_type");
      final int _cursorIndexOfOrderValue = CursorUtil.getColumnIndexOrThrow(_cursor, "order_value");
      final int _cursorIndexOfJsonText = CursorUtil.getColumnIndexOrThrow(_cursor, "json_text");
      final int _cursorIndexOfIsDownloadable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_downloadable");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfExpiredAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expired_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final ApiDownloadEpisode _result;
      // moveToFirst is false on an empty result, which leads to the null return below. Any rows
      // after the first are never read.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpProductId;
        _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
        final long _tmpEpisodeId;
        _tmpEpisodeId = _cursor.getLong(_cursorIndexOfEpisodeId);
        final String _tmpEpisodeType;
        if (_cursor.isNull(_cursorIndexOfEpisodeType)) {
          _tmpEpisodeType = null;
        } else {
          _tmpEpisodeType = _cursor.getString(_cursorIndexOfEpisodeType);
        }
        final int _tmpOrderValue;
        _tmpOrderValue = _cursor.getInt(_cursorIndexOfOrderValue);
        final String _tmpJsonText;
        if (_cursor.isNull(_cursorIndexOfJsonText)) {
          _tmpJsonText = null;
        } else {
          _tmpJsonText = _cursor.getString(_cursorIndexOfJsonText);
        }
        final boolean _tmpIsDownloadable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDownloadable);
        _tmpIsDownloadable = _tmp != 0;
        final String _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        final String _tmpExpiredAt;
        if (_cursor.isNull(_cursorIndexOfExpiredAt)) {
          _tmpExpiredAt = null;
        } else {
          _tmpExpiredAt = _cursor.getString(_cursorIndexOfExpiredAt);
        }
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _result = new ApiDownloadEpisode(_tmpId,_tmpProductId,_tmpEpisodeId,_tmpEpisodeType,_tmpOrderValue,_tmpJsonText,_tmpIsDownloadable,_tmpCreatedAt,_tmpExpiredAt,_tmpUpdatedAt);
      } else {
        // A null result means no row has this episode_id, not that the lookup failed.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns all rows of one product, sorted by order_value from smallest to largest. Rows with
   * equal order_value come back in no order the SQL fixes. No match gives an empty list.
   */
  @Override
  public List<ApiDownloadEpisode> findAllByProductId(final long productId) {
    // The ORDER BY runs in SQLite, so callers receive the list already sorted and need not sort
    // again.
    final String _sql = "SELECT * FROM api_download_episode_list WHERE product_id = ? ORDER BY order_value ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, productId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_id");
      final int _cursorIndexOfEpisodeType = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_type");
      final int _cursorIndexOfOrderValue = CursorUtil.getColumnIndexOrThrow(_cursor, "order_value");
      final int _cursorIndexOfJsonText = CursorUtil.getColumnIndexOrThrow(_cursor, "json_text");
      final int _cursorIndexOfIsDownloadable = CursorUtil.getColumnIndexOrThrow(_cursor, "is_downloadable");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfExpiredAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expired_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final List<ApiDownloadEpisode> _result = new ArrayList<ApiDownloadEpisode>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ApiDownloadEpisode _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpProductId;
        _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
        final long _tmpEpisodeId;
        _tmpEpisodeId = _cursor.getLong(_cursorIndexOfEpisodeId);
        final String _tmpEpisodeType;
        if (_cursor.isNull(_cursorIndexOfEpisodeType)) {
          _tmpEpisodeType = null;
        } else {
          _tmpEpisodeType = _cursor.getString(_cursorIndexOfEpisodeType);
        }
        final int _tmpOrderValue;
        _tmpOrderValue = _cursor.getInt(_cursorIndexOfOrderValue);
        final String _tmpJsonText;
        if (_cursor.isNull(_cursorIndexOfJsonText)) {
          _tmpJsonText = null;
        } else {
          _tmpJsonText = _cursor.getString(_cursorIndexOfJsonText);
        }
        final boolean _tmpIsDownloadable;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsDownloadable);
        _tmpIsDownloadable = _tmp != 0;
        final String _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        final String _tmpExpiredAt;
        if (_cursor.isNull(_cursorIndexOfExpiredAt)) {
          _tmpExpiredAt = null;
        } else {
          _tmpExpiredAt = _cursor.getString(_cursorIndexOfExpiredAt);
        }
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        _item = new ApiDownloadEpisode(_tmpId,_tmpProductId,_tmpEpisodeId,_tmpEpisodeType,_tmpOrderValue,_tmpJsonText,_tmpIsDownloadable,_tmpCreatedAt,_tmpExpiredAt,_tmpUpdatedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts the rows whose product_id equals the argument. Because the WHERE clause makes
   * product_id non-null in every counted row, COUNT(product_id) equals the number of matching
   * rows.
   */
  @Override
  public int countByProductId(final long productId) {
    final String _sql = "SELECT COUNT(product_id) AS count FROM api_download_episode_list WHERE product_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, productId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // A COUNT query returns one row even when nothing matches. That row holds 0, so a product
      // with no episodes gives 0, the same value as the else branch.
      if (_cursor.moveToFirst()) {
        // The count is read by position 0 rather than by its alias, so renaming the alias in the
        // SQL does not break this line.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Delegates to the interface's default implementation.
  @Override
  public void deleteByProductId(final long productId) {
    // Unlike the other methods, this one itself makes no transaction or thread check. Whatever the
    // default implementation does decides both.
    ApiDownloadEpisodeDao.DefaultImpls.deleteByProductId(this, productId);
  }

  /**
   * Returns an empty list because every column here maps directly to a long, int, boolean or
   * String, so Room needs no type converter for this class.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
