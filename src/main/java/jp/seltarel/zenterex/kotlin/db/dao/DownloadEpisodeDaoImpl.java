/*
 * Stores and reads `download_episode` rows through a RoomDatabase, mapping each DownloadEpisode to
 * thirteen columns. On write, fields are bound to statements in column order; on read, they are
 * fetched back by column name. Writes go through three adapters built once in the constructor
 * (insert, delete by id, update by id) plus one shared delete-everything statement. Insert,
 * delete, update and delete-all each wrap their work in one transaction, so a batch either commits
 * as a whole or rolls back. Every query acquires a RoomSQLiteQuery, binds arguments from index 1,
 * reads a cursor, and closes the cursor and releases the statement in a finally block.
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
 * Implements DownloadEpisodeDao against one RoomDatabase passed in at construction; all statements
 * and adapters below are tied to that database and built once per instance.
 */
public final class DownloadEpisodeDaoImpl implements DownloadEpisodeDao {
  /**
   * Shared by every adapter, statement and query here; it supplies transactions and the thread
   * check run before each call.
   */
  private final RoomDatabase __db;

  /**
   * Turns DownloadEpisode objects into rows of the INSERT below; the insertEpisodes method feeds
   * it the whole vararg batch.
   */
  private final EntityInsertionAdapter<DownloadEpisode> __insertionAdapterOfDownloadEpisode;

  /**
   * Deletes rows matched on the primary key `id` alone; no other field of the passed entity is
   * read.
   */
  private final EntityDeletionOrUpdateAdapter<DownloadEpisode> __deletionAdapterOfDownloadEpisode;

  /**
   * Rewrites every column of the row whose `id` matches the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<DownloadEpisode> __updateAdapterOfDownloadEpisode;

  /**
   * Holds the single delete-all statement so it is compiled once and reused on each deleteAll
   * call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DownloadEpisodeDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Binding order here must match the column list in createQuery exactly, since parameters are
    // positional: `id` is 1 and `order_value` is 13.
    this.__insertionAdapterOfDownloadEpisode = new EntityInsertionAdapter<DownloadEpisode>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR IGNORE makes a row that breaks a constraint get skipped silently instead of throwing,
        // so a batch with a duplicate still inserts the others. nullif(?, 0) stores NULL when the
        // id is 0, which lets SQLite assign a key for an integer primary key; any other id is
        // stored as given.
        return "INSERT OR IGNORE INTO `download_episode` (`id`,`product_id`,`episode_id`,`episode_type`,`encrypt_password`,`json_text`,`download_json_text`,`status`,`created_at`,`updated_at`,`expired_at`,`error_code`,`order_value`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final DownloadEpisode value) {
        // Ids and numeric fields are bound with bindLong whatever their Java width, so an int
        // value widens without loss.
        statement.bindLong(1, value.getId());
        statement.bindLong(2, value.getProductId());
        statement.bindLong(3, value.getEpisodeId());
        // Each nullable text field gets an explicit bindNull, because bindString does not accept a
        // null value. The same pattern repeats for every text column below.
        if (value.getEpisodeType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getEpisodeType());
        }
        if (value.getEncryptPassword() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getEncryptPassword());
        }
        if (value.getJsonText() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getJsonText());
        }
        if (value.getDownloadJsonText() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getDownloadJsonText());
        }
        // status is a primitive and is always bound as a number; it can never be SQL NULL from
        // this path.
        statement.bindLong(8, value.getStatus());
        if (value.getCreatedAt() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getCreatedAt());
        }
        if (value.getUpdatedAt() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getUpdatedAt());
        }
        if (value.getExpiredAt() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getExpiredAt());
        }
        // error_code and order_value are primitives too, so a missing value is stored as 0, not
        // NULL.
        statement.bindLong(12, value.getErrorCode());
        statement.bindLong(13, value.getOrderValue());
      }
    };
    // Used by deleteEpisodes; an entity whose id matches no row deletes nothing and raises no
    // error.
    this.__deletionAdapterOfDownloadEpisode = new EntityDeletionOrUpdateAdapter<DownloadEpisode>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the primary key is matched, so two entities sharing an id remove the same row once.
        return "DELETE FROM `download_episode` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final DownloadEpisode value) {
        statement.bindLong(1, value.getId());
      }
    };
    // Used by updateEpisodes; rows are located by id, so the id must already exist for an update
    // to take effect.
    this.__updateAdapterOfDownloadEpisode = new EntityDeletionOrUpdateAdapter<DownloadEpisode>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint violation throw. Inside updateEpisodes' transaction, that
        // throw means setTransactionSuccessful is never reached, and the whole batch rolls back.
        return "UPDATE OR ABORT `download_episode` SET `id` = ?,`product_id` = ?,`episode_id` = ?,`episode_type` = ?,`encrypt_password` = ?,`json_text` = ?,`download_json_text` = ?,`status` = ?,`created_at` = ?,`updated_at` = ?,`expired_at` = ?,`error_code` = ?,`order_value` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final DownloadEpisode value) {
        // Parameters 1 to 13 fill the SET list in the same column order as the insert adapter.
        statement.bindLong(1, value.getId());
        statement.bindLong(2, value.getProductId());
        statement.bindLong(3, value.getEpisodeId());
        if (value.getEpisodeType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getEpisodeType());
        }
        if (value.getEncryptPassword() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getEncryptPassword());
        }
        if (value.getJsonText() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getJsonText());
        }
        if (value.getDownloadJsonText() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getDownloadJsonText());
        }
        statement.bindLong(8, value.getStatus());
        if (value.getCreatedAt() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getCreatedAt());
        }
        if (value.getUpdatedAt() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getUpdatedAt());
        }
        if (value.getExpiredAt() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getExpiredAt());
        }
        statement.bindLong(12, value.getErrorCode());
        statement.bindLong(13, value.getOrderValue());
        // Parameter 14 is the WHERE key. It is the same id as parameter 1, so the update never
        // changes a row's key.
        statement.bindLong(14, value.getId());
      }
    };
    // A SharedSQLiteStatement reuses one compiled statement while it is not in use. A second
    // concurrent caller gets a fresh one instead of waiting.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // No WHERE clause: every row in the table is removed.
        final String query = "DELETE FROM download_episode";
        return query;
      }
    };
  }

  /**
   * Inserts all given entities in one transaction; an empty vararg runs an empty transaction and
   * changes nothing.
   */
  @Override
  public void insertEpisodes(final DownloadEpisode... download_episode) {
    // Room check run before each blocking call here, so it is not made against a suspending
    // transaction from the wrong thread; a violation throws before any SQL runs.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Rows hitting a conflict are dropped by OR IGNORE rather than failing the batch, so the
      // caller gets no signal for skipped rows.
      __insertionAdapterOfDownloadEpisode.insert(download_episode);
      // Marking success before endTransaction is what commits. If insert throws, this line is
      // skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // In finally so the transaction is always closed, committed or not; leaving it open would
      // block later transactions on the database.
      __db.endTransaction();
    }
  }

  /**
   * Removes each given entity by id inside one transaction, so a failure partway restores all
   * earlier deletions.
   */
  @Override
  public void deleteEpisodes(final DownloadEpisode... download_episode) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per entity, reusing the same compiled statement.
      __deletionAdapterOfDownloadEpisode.handleMultiple(download_episode);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates each given entity by id in one transaction; a failing row undoes the updates before
   * it.
   */
  @Override
  public void updateEpisodes(final DownloadEpisode... download_episode) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the UPDATE once per entity; ids with no matching row are passed over silently.
      __updateAdapterOfDownloadEpisode.handleMultiple(download_episode);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Clears the whole table in one transaction using the shared prepared statement.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired outside the transaction so the outer finally can hand it back even if
    // beginTransaction or the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      // Opening the transaction inside the acquire block nests the two cleanups: the transaction
      // ends first, then the statement is released.
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Releasing returns the statement for reuse by the next deleteAll; skipping it would force a
      // new compile each time.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * The error type is passed through unchanged; how it maps to a stored error_code is decided in
   * the interface, not here.
   */
  @Override
  public void updateErrorCode(final long episodeId, final DownloadEpisode.DownloadEpisodeErrorType type) {
    // Delegates to the interface's default implementation.
    DownloadEpisodeDao.DefaultImpls.updateErrorCode(this, episodeId, type);
  }

  /**
   * Matches on episode id, not on the row's primary key `id`, within the interface's own logic.
   */
  @Override
  public void deleteByEpisodeId(final long episodeId) {
    // Delegates to the interface's default implementation.
    DownloadEpisodeDao.DefaultImpls.deleteByEpisodeId(this, episodeId);
  }

  /**
   * Returns every row as a new list, in whatever order SQLite yields, since the query has no ORDER
   * BY; an empty table gives an empty list, not null.
   */
  @Override
  public List<DownloadEpisode> getAll() {
    final String _sql = "SELECT * FROM download_episode";
    // The second argument is the number of bind parameters; this query takes none.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false flag reads the cursor directly instead of copying it into memory, which is why it
    // must be closed in finally. The null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop; a renamed or missing column
      // throws here instead of reading wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_id");
      final int _cursorIndexOfEpisodeType = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_type");
      final int _cursorIndexOfEncryptPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypt_password");
      final int _cursorIndexOfJsonText = CursorUtil.getColumnIndexOrThrow(_cursor, "json_text");
      final int _cursorIndexOfDownloadJsonText = CursorUtil.getColumnIndexOrThrow(_cursor, "download_json_text");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfExpiredAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expired_at");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "error_code");
      final int _cursorIndexOfOrderValue = CursorUtil.getColumnIndexOrThrow(_cursor, "order_value");
      // Sized to the cursor's row count so the list does not grow while rows are added.
      final List<DownloadEpisode> _result = new ArrayList<DownloadEpisode>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DownloadEpisode _item;
        final int _tmpId;
        // The key is read with getInt although it is bound with bindLong on write, so the entity
        // holds it as an int.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpProductId;
        _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
        final long _tmpEpisodeId;
        _tmpEpisodeId = _cursor.getLong(_cursorIndexOfEpisodeId);
        final String _tmpEpisodeType;
        // Text columns are tested with isNull first, so SQL NULL becomes Java null rather than
        // relying on getString's behaviour for NULL.
        if (_cursor.isNull(_cursorIndexOfEpisodeType)) {
          _tmpEpisodeType = null;
        } else {
          _tmpEpisodeType = _cursor.getString(_cursorIndexOfEpisodeType);
        }
        final String _tmpEncryptPassword;
        if (_cursor.isNull(_cursorIndexOfEncryptPassword)) {
          _tmpEncryptPassword = null;
        } else {
          _tmpEncryptPassword = _cursor.getString(_cursorIndexOfEncryptPassword);
        }
        final String _tmpJsonText;
        if (_cursor.isNull(_cursorIndexOfJsonText)) {
          _tmpJsonText = null;
        } else {
          _tmpJsonText = _cursor.getString(_cursorIndexOfJsonText);
        }
        final String _tmpDownloadJsonText;
        if (_cursor.isNull(_cursorIndexOfDownloadJsonText)) {
          _tmpDownloadJsonText = null;
        } else {
          _tmpDownloadJsonText = _cursor.getString(_cursorIndexOfDownloadJsonText);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        final String _tmpExpiredAt;
        if (_cursor.isNull(_cursorIndexOfExpiredAt)) {
          _tmpExpiredAt = null;
        } else {
          _tmpExpiredAt = _cursor.getString(_cursorIndexOfExpiredAt);
        }
        final int _tmpErrorCode;
        _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode);
        final int _tmpOrderValue;
        _tmpOrderValue = _cursor.getInt(_cursorIndexOfOrderValue);
        // Constructor arguments follow the same thirteen-column order used by the insert and
        // update adapters.
        _item = new DownloadEpisode(_tmpId,_tmpProductId,_tmpEpisodeId,_tmpEpisodeType,_tmpEncryptPassword,_tmpJsonText,_tmpDownloadJsonText,_tmpStatus,_tmpCreatedAt,_tmpUpdatedAt,_tmpExpiredAt,_tmpErrorCode,_tmpOrderValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query run even when mapping throws, so neither leaks.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up by episode_id, not by the primary key; returns null when no row matches.
   */
  @Override
  public DownloadEpisode getEpisodeById(final long episodeId) {
    // episode_id carries no uniqueness check in this code, and there is no ORDER BY, so with
    // several matches the returned row is whichever SQLite yields first.
    final String _sql = "SELECT * FROM download_episode WHERE episode_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Arguments are bound from index 1, matching SQLite's first parameter.
    _statement.bindLong(_argIndex, episodeId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_id");
      final int _cursorIndexOfEpisodeType = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_type");
      final int _cursorIndexOfEncryptPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypt_password");
      final int _cursorIndexOfJsonText = CursorUtil.getColumnIndexOrThrow(_cursor, "json_text");
      final int _cursorIndexOfDownloadJsonText = CursorUtil.getColumnIndexOrThrow(_cursor, "download_json_text");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfExpiredAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expired_at");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "error_code");
      final int _cursorIndexOfOrderValue = CursorUtil.getColumnIndexOrThrow(_cursor, "order_value");
      final DownloadEpisode _result;
      // moveToFirst is false on an empty result, which leads to the null return below; only the
      // first row is ever mapped.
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
        final String _tmpEncryptPassword;
        if (_cursor.isNull(_cursorIndexOfEncryptPassword)) {
          _tmpEncryptPassword = null;
        } else {
          _tmpEncryptPassword = _cursor.getString(_cursorIndexOfEncryptPassword);
        }
        final String _tmpJsonText;
        if (_cursor.isNull(_cursorIndexOfJsonText)) {
          _tmpJsonText = null;
        } else {
          _tmpJsonText = _cursor.getString(_cursorIndexOfJsonText);
        }
        final String _tmpDownloadJsonText;
        if (_cursor.isNull(_cursorIndexOfDownloadJsonText)) {
          _tmpDownloadJsonText = null;
        } else {
          _tmpDownloadJsonText = _cursor.getString(_cursorIndexOfDownloadJsonText);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        final String _tmpExpiredAt;
        if (_cursor.isNull(_cursorIndexOfExpiredAt)) {
          _tmpExpiredAt = null;
        } else {
          _tmpExpiredAt = _cursor.getString(_cursorIndexOfExpiredAt);
        }
        final int _tmpErrorCode;
        _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode);
        final int _tmpOrderValue;
        _tmpOrderValue = _cursor.getInt(_cursorIndexOfOrderValue);
        _result = new DownloadEpisode(_tmpId,_tmpProductId,_tmpEpisodeId,_tmpEpisodeType,_tmpEncryptPassword,_tmpJsonText,_tmpDownloadJsonText,_tmpStatus,_tmpCreatedAt,_tmpUpdatedAt,_tmpExpiredAt,_tmpErrorCode,_tmpOrderValue);
      } else {
        // Callers must handle null, since an absent episode is not an error here.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns how many rows belong to the given product, for example 3 when three rows hold
   * product_id 7.
   */
  @Override
  public int countByProductId(final long productId) {
    // COUNT(product_id) counts non-null values, but the equality filter already excludes NULL, so
    // this equals the number of matching rows.
    final String _sql = "SELECT COUNT(product_id) AS count FROM download_episode WHERE product_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, productId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // The count is read by position 0, since the query returns exactly one column.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // COUNT always yields one row, even on an empty table, so this branch is only a fallback
        // and gives 0.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the product's rows sorted by order_value from smallest to largest; rows with equal
   * order_value come back in no fixed order.
   */
  @Override
  public List<DownloadEpisode> getEpisodesByProductId(final long productId) {
    // The only filter is product_id, so rows of every status are included.
    final String _sql = "SELECT * FROM download_episode WHERE product_id = ? ORDER BY order_value ASC";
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
      final int _cursorIndexOfEncryptPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypt_password");
      final int _cursorIndexOfJsonText = CursorUtil.getColumnIndexOrThrow(_cursor, "json_text");
      final int _cursorIndexOfDownloadJsonText = CursorUtil.getColumnIndexOrThrow(_cursor, "download_json_text");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfExpiredAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expired_at");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "error_code");
      final int _cursorIndexOfOrderValue = CursorUtil.getColumnIndexOrThrow(_cursor, "order_value");
      final List<DownloadEpisode> _result = new ArrayList<DownloadEpisode>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DownloadEpisode _item;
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
        final String _tmpEncryptPassword;
        if (_cursor.isNull(_cursorIndexOfEncryptPassword)) {
          _tmpEncryptPassword = null;
        } else {
          _tmpEncryptPassword = _cursor.getString(_cursorIndexOfEncryptPassword);
        }
        final String _tmpJsonText;
        if (_cursor.isNull(_cursorIndexOfJsonText)) {
          _tmpJsonText = null;
        } else {
          _tmpJsonText = _cursor.getString(_cursorIndexOfJsonText);
        }
        final String _tmpDownloadJsonText;
        if (_cursor.isNull(_cursorIndexOfDownloadJsonText)) {
          _tmpDownloadJsonText = null;
        } else {
          _tmpDownloadJsonText = _cursor.getString(_cursorIndexOfDownloadJsonText);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        final String _tmpExpiredAt;
        if (_cursor.isNull(_cursorIndexOfExpiredAt)) {
          _tmpExpiredAt = null;
        } else {
          _tmpExpiredAt = _cursor.getString(_cursorIndexOfExpiredAt);
        }
        final int _tmpErrorCode;
        _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode);
        final int _tmpOrderValue;
        _tmpOrderValue = _cursor.getInt(_cursorIndexOfOrderValue);
        _item = new DownloadEpisode(_tmpId,_tmpProductId,_tmpEpisodeId,_tmpEpisodeType,_tmpEncryptPassword,_tmpJsonText,_tmpDownloadJsonText,_tmpStatus,_tmpCreatedAt,_tmpUpdatedAt,_tmpExpiredAt,_tmpErrorCode,_tmpOrderValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts rows for a product whose status equals the given value, whatever that value is; for
   * instance, product 7 with two rows at that status and one at another yields 2.
   */
  @Override
  public int getDownloadFinishEpisodeCount(final long productId, final int status) {
    // Both conditions must hold; a status no row uses gives 0, not an error.
    final String _sql = "SELECT COUNT(product_id) AS count FROM download_episode WHERE product_id = ? AND status = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, productId);
    _argIndex = 2;
    // status is bound second, matching the second placeholder, so swapping the arguments would
    // silently count the wrong rows.
    _statement.bindLong(_argIndex, status);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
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

  /**
   * Like getEpisodesByProductId, but keeps only rows whose status equals the given value, still
   * ordered by order_value ascending.
   */
  @Override
  public List<DownloadEpisode> getProductEpisodeListOffline(final long productId, final int status) {
    // Filtering on status in SQL means rows in any other status are never loaded.
    final String _sql = "SELECT * FROM download_episode WHERE product_id = ? AND status = ? ORDER BY order_value ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, productId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, status);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_id");
      final int _cursorIndexOfEpisodeType = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_type");
      final int _cursorIndexOfEncryptPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "encrypt_password");
      final int _cursorIndexOfJsonText = CursorUtil.getColumnIndexOrThrow(_cursor, "json_text");
      final int _cursorIndexOfDownloadJsonText = CursorUtil.getColumnIndexOrThrow(_cursor, "download_json_text");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfExpiredAt = CursorUtil.getColumnIndexOrThrow(_cursor, "expired_at");
      final int _cursorIndexOfErrorCode = CursorUtil.getColumnIndexOrThrow(_cursor, "error_code");
      final int _cursorIndexOfOrderValue = CursorUtil.getColumnIndexOrThrow(_cursor, "order_value");
      // An empty result leaves this list empty; the method never returns null.
      final List<DownloadEpisode> _result = new ArrayList<DownloadEpisode>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DownloadEpisode _item;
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
        final String _tmpEncryptPassword;
        if (_cursor.isNull(_cursorIndexOfEncryptPassword)) {
          _tmpEncryptPassword = null;
        } else {
          _tmpEncryptPassword = _cursor.getString(_cursorIndexOfEncryptPassword);
        }
        final String _tmpJsonText;
        if (_cursor.isNull(_cursorIndexOfJsonText)) {
          _tmpJsonText = null;
        } else {
          _tmpJsonText = _cursor.getString(_cursorIndexOfJsonText);
        }
        final String _tmpDownloadJsonText;
        if (_cursor.isNull(_cursorIndexOfDownloadJsonText)) {
          _tmpDownloadJsonText = null;
        } else {
          _tmpDownloadJsonText = _cursor.getString(_cursorIndexOfDownloadJsonText);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        final String _tmpUpdatedAt;
        if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
          _tmpUpdatedAt = null;
        } else {
          _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
        }
        final String _tmpExpiredAt;
        if (_cursor.isNull(_cursorIndexOfExpiredAt)) {
          _tmpExpiredAt = null;
        } else {
          _tmpExpiredAt = _cursor.getString(_cursorIndexOfExpiredAt);
        }
        final int _tmpErrorCode;
        _tmpErrorCode = _cursor.getInt(_cursorIndexOfErrorCode);
        final int _tmpOrderValue;
        _tmpOrderValue = _cursor.getInt(_cursorIndexOfOrderValue);
        _item = new DownloadEpisode(_tmpId,_tmpProductId,_tmpEpisodeId,_tmpEpisodeType,_tmpEncryptPassword,_tmpJsonText,_tmpDownloadJsonText,_tmpStatus,_tmpCreatedAt,_tmpUpdatedAt,_tmpExpiredAt,_tmpErrorCode,_tmpOrderValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an immutable empty list from Collections, so any attempt to add to it throws.
   */
  @NonNull
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }
}
