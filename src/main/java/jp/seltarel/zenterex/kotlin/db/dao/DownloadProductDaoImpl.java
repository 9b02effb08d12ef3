/*
 * Stores and reads download_product rows through a Room database. The constructor builds three
 * entity adapters and one shared statement once, and the insert, delete, update and deleteAll
 * methods each run one of them on the shared __db. The three list queries differ only in their
 * ORDER BY clause. Like getByProductId, they find columns by name and turn each cursor row into a
 * DownloadProduct, and getByProductId keeps at most one row. Statements and cursors taken from
 * Room are handed back in finally blocks, and the two timestamp methods pass their work to the
 * interface's default bodies.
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
 * Room DAO for the download_product table; every write method runs its statements between __db.beginTransaction()
 * and __db.endTransaction(), with __db.setTransactionSuccessful() reached only if they all succeed.
 */
@SuppressWarnings("unchecked")
public final class DownloadProductDaoImpl implements DownloadProductDao {
  /**
   * Shared database handle. Every adapter and statement below is bound to it, and it owns the
   * transactions that the write methods open.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole entities with INSERT OR IGNORE, binding all seven columns in the order of the
   * column list.
   */
  private final EntityInsertionAdapter<DownloadProduct> __insertionAdapterOfDownloadProduct;

  /**
   * Deletes rows matched by id alone, so the other fields of the passed object play no part.
   */
  private final EntityDeletionOrUpdateAdapter<DownloadProduct> __deletionAdapterOfDownloadProduct;

  /**
   * Rewrites all seven columns of the row whose id equals the entity's own id.
   */
  private final EntityDeletionOrUpdateAdapter<DownloadProduct> __updateAdapterOfDownloadProduct;

  /**
   * One reusable DELETE statement with no parameters, borrowed with acquire() and handed back with
   * release() in deleteAll().
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DownloadProductDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadProduct = new EntityInsertionAdapter<DownloadProduct>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) binds an id of 0 as NULL, while an id of 7 is written as 7. OR IGNORE makes
        // a row that breaks a table constraint be skipped with no exception, so it does not fail
        // the rest of the batch.
        return "INSERT OR IGNORE INTO `download_product` (`id`,`product_id`,`json_text`,`created_at`,`updated_at`,`last_read_at`,`last_download_at`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final DownloadProduct value) {
        // Parameter positions 1 to 7 follow the column list in createQuery(). Reordering either
        // side puts values into the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getProductId());
        // A null string is sent through bindNull instead of bindString. The same check repeats for
        // each of the five text columns.
        if (value.getJsonText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getJsonText());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCreatedAt());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUpdatedAt());
        }
        if (value.getLastReadAt() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLastReadAt());
        }
        if (value.getLastDownloadAt() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLastDownloadAt());
        }
      }
    };
    this.__deletionAdapterOfDownloadProduct = new EntityDeletionOrUpdateAdapter<DownloadProduct>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `download_product` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final DownloadProduct value) {
        // Only the id is bound. Deleting an entity whose id matches no row changes nothing and
        // raises no error.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfDownloadProduct = new EntityDeletionOrUpdateAdapter<DownloadProduct>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint violation throw. The transaction is then never marked
        // successful, so endTransaction() rolls back the whole batch.
        return "UPDATE OR ABORT `download_product` SET `id` = ?,`product_id` = ?,`json_text` = ?,`created_at` = ?,`updated_at` = ?,`last_read_at` = ?,`last_download_at` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement stmt,
          @NonNull final DownloadProduct value) {
        // Position 1 sets id to the same value that position 8 matches on, so an update never
        // moves a row to another id.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getProductId());
        if (value.getJsonText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getJsonText());
        }
        if (value.getCreatedAt() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCreatedAt());
        }
        if (value.getUpdatedAt() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUpdatedAt());
        }
        if (value.getLastReadAt() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLastReadAt());
        }
        if (value.getLastDownloadAt() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLastDownloadAt());
        }
        // This is the value for WHERE id = ?. An entity whose id has no row updates nothing.
        stmt.bindLong(8, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // There is no WHERE clause, so every row of download_product is removed.
        final String _query = "DELETE FROM download_product";
        return _query;
      }
    };
  }

  @Override
  public void insert(final DownloadProduct... downloadProduct) {
    // Checked before the transaction opens, so a call from the wrong context fails before any row
    // is touched.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every item in the varargs array is written before __db.setTransactionSuccessful(), so one throwing item means setTransactionSuccessful()
      // is never reached for the batch.
      __insertionAdapterOfDownloadProduct.insert(downloadProduct);
      __db.setTransactionSuccessful();
    } finally {
      // Runs in finally so endTransaction() is called whether or not the body throws.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DownloadProduct... downloadProduct) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once for each element inside the one transaction. An empty
      // array deletes nothing and still commits.
      __deletionAdapterOfDownloadProduct.handleMultiple(downloadProduct);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DownloadProduct... downloadProduct) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same per-element loop with the UPDATE statement. A throw on any element rolls back the
      // updates already applied in this call.
      __updateAdapterOfDownloadProduct.handleMultiple(downloadProduct);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is released in the outer finally. It is released even when beginTransaction(), executeUpdateDelete() or setTransactionSuccessful()
    // throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // The number of removed rows returned here is not used.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<DownloadProduct> getAllByLastReadAt() {
    // Rows are ordered by comparing the stored last_read_at strings. SQLite sorts NULL below every
    // value, so in DESC order rows with no last_read_at come last.
    final String _sql = "SELECT * FROM download_product ORDER BY last_read_at DESC";
    // The query has no bind arguments. This pooled query object goes back to the pool through
    // release() in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop. A missing column throws rather
      // than letting the wrong field be read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfJsonText = CursorUtil.getColumnIndexOrThrow(_cursor, "json_text");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfLastReadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_at");
      final int _cursorIndexOfLastDownloadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_download_at");
      // Capacity is the row count, so the list never grows. An empty table yields an empty list,
      // never null.
      final List<DownloadProduct> _result = new ArrayList<DownloadProduct>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadProduct _item;
        final int _tmpId;
        // id is read with getInt and product_id with getLong, matching the parameter types of the
        // DownloadProduct constructor.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpProductId;
        _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
        final String _tmpJsonText;
        // Each text column is tested with isNull first, so a NULL cell becomes a Java null. The
        // same pattern repeats for the four columns below.
        if (_cursor.isNull(_cursorIndexOfJsonText)) {
          _tmpJsonText = null;
        } else {
          _tmpJsonText = _cursor.getString(_cursorIndexOfJsonText);
        }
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
        final String _tmpLastReadAt;
        if (_cursor.isNull(_cursorIndexOfLastReadAt)) {
          _tmpLastReadAt = null;
        } else {
          _tmpLastReadAt = _cursor.getString(_cursorIndexOfLastReadAt);
        }
        final String _tmpLastDownloadAt;
        if (_cursor.isNull(_cursorIndexOfLastDownloadAt)) {
          _tmpLastDownloadAt = null;
        } else {
          _tmpLastDownloadAt = _cursor.getString(_cursorIndexOfLastDownloadAt);
        }
        // Arguments follow the table's column order, the same order the adapters use when binding.
        _item = new DownloadProduct(_tmpId,_tmpProductId,_tmpJsonText,_tmpCreatedAt,_tmpUpdatedAt,_tmpLastReadAt,_tmpLastDownloadAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when a column lookup or a read
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DownloadProduct> getAllByLastDownloadAt() {
    // Same mapping as getAllByLastReadAt with a different sort key. Rows whose last_download_at is
    // NULL come last.
    final String _sql = "SELECT * FROM download_product ORDER BY last_download_at DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfJsonText = CursorUtil.getColumnIndexOrThrow(_cursor, "json_text");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfLastReadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_at");
      final int _cursorIndexOfLastDownloadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_download_at");
      final List<DownloadProduct> _result = new ArrayList<DownloadProduct>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadProduct _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpProductId;
        _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
        final String _tmpJsonText;
        if (_cursor.isNull(_cursorIndexOfJsonText)) {
          _tmpJsonText = null;
        } else {
          _tmpJsonText = _cursor.getString(_cursorIndexOfJsonText);
        }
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
        final String _tmpLastReadAt;
        if (_cursor.isNull(_cursorIndexOfLastReadAt)) {
          _tmpLastReadAt = null;
        } else {
          _tmpLastReadAt = _cursor.getString(_cursorIndexOfLastReadAt);
        }
        final String _tmpLastDownloadAt;
        if (_cursor.isNull(_cursorIndexOfLastDownloadAt)) {
          _tmpLastDownloadAt = null;
        } else {
          _tmpLastDownloadAt = _cursor.getString(_cursorIndexOfLastDownloadAt);
        }
        _item = new DownloadProduct(_tmpId,_tmpProductId,_tmpJsonText,_tmpCreatedAt,_tmpUpdatedAt,_tmpLastReadAt,_tmpLastDownloadAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DownloadProduct> getAll() {
    // Rows are sorted by id, highest first.
    final String _sql = "SELECT * FROM download_product ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfJsonText = CursorUtil.getColumnIndexOrThrow(_cursor, "json_text");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfLastReadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_at");
      final int _cursorIndexOfLastDownloadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_download_at");
      final List<DownloadProduct> _result = new ArrayList<DownloadProduct>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadProduct _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpProductId;
        _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
        final String _tmpJsonText;
        if (_cursor.isNull(_cursorIndexOfJsonText)) {
          _tmpJsonText = null;
        } else {
          _tmpJsonText = _cursor.getString(_cursorIndexOfJsonText);
        }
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
        final String _tmpLastReadAt;
        if (_cursor.isNull(_cursorIndexOfLastReadAt)) {
          _tmpLastReadAt = null;
        } else {
          _tmpLastReadAt = _cursor.getString(_cursorIndexOfLastReadAt);
        }
        final String _tmpLastDownloadAt;
        if (_cursor.isNull(_cursorIndexOfLastDownloadAt)) {
          _tmpLastDownloadAt = null;
        } else {
          _tmpLastDownloadAt = _cursor.getString(_cursorIndexOfLastDownloadAt);
        }
        _item = new DownloadProduct(_tmpId,_tmpProductId,_tmpJsonText,_tmpCreatedAt,_tmpUpdatedAt,_tmpLastReadAt,_tmpLastDownloadAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DownloadProduct getByProductId(final long product_id) {
    // The filter can match more than one row, but only the first is turned into an object.
    final String _sql = "SELECT * FROM download_product WHERE product_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The long is bound at position 1, the only placeholder.
    _statement.bindLong(_argIndex, product_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfJsonText = CursorUtil.getColumnIndexOrThrow(_cursor, "json_text");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final int _cursorIndexOfLastReadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_read_at");
      final int _cursorIndexOfLastDownloadAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_download_at");
      final DownloadProduct _result;
      // moveToFirst() is false when nothing matches, which gives null. With several matches, the
      // query sets no order, so the row that comes first is left to SQLite.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpProductId;
        _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
        final String _tmpJsonText;
        if (_cursor.isNull(_cursorIndexOfJsonText)) {
          _tmpJsonText = null;
        } else {
          _tmpJsonText = _cursor.getString(_cursorIndexOfJsonText);
        }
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
        final String _tmpLastReadAt;
        if (_cursor.isNull(_cursorIndexOfLastReadAt)) {
          _tmpLastReadAt = null;
        } else {
          _tmpLastReadAt = _cursor.getString(_cursorIndexOfLastReadAt);
        }
        final String _tmpLastDownloadAt;
        if (_cursor.isNull(_cursorIndexOfLastDownloadAt)) {
          _tmpLastDownloadAt = null;
        } else {
          _tmpLastDownloadAt = _cursor.getString(_cursorIndexOfLastDownloadAt);
        }
        _result = new DownloadProduct(_tmpId,_tmpProductId,_tmpJsonText,_tmpCreatedAt,_tmpUpdatedAt,_tmpLastReadAt,_tmpLastDownloadAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateLastReadAt(final long productId) {
    // Passes this DAO to the default body in DownloadProductDao.DefaultImpls, and that body does
    // the work.
    DownloadProductDao.DefaultImpls.updateLastReadAt(this, productId);
  }

  @Override
  public void updateLastDownloadAt(final long productId) {
    // Same delegation as updateLastReadAt, for the last-download timestamp.
    DownloadProductDao.DefaultImpls.updateLastDownloadAt(this, productId);
  }

  @NonNull
  public static List<Class<?>> getDependencies() {
    // Room reads this list. It is empty, so this DAO lists no extra classes.
    return Collections.emptyList();
  }
}
