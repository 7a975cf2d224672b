/*
 * Stores and reads Giftcard rows in the giftcards table through Room. The constructor prepares the
 * SQL for insert, delete, update and two bulk deletes, and each write method runs its statement
 * inside its own transaction. Each read binds its argument into a pooled RoomSQLiteQuery, walks
 * the cursor and rebuilds every Giftcard column by column. Along the way the shared
 * DateTypeConvert turns the stored expiry long back into a Date, and the active int becomes a
 * boolean. getAllGiftcards instead hands its query to the invalidation tracker, which reruns it
 * whenever giftcards changes.
 */
package com.evvitor.mobilepos.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evvitor.mobilepos.cart.DateTypeConvert;
import com.evvitor.mobilepos.db.entity.Giftcard;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class GiftcardDao_Impl implements GiftcardDao {
  /**
   * Every statement and query here runs against this database, and its begin/setSuccessful/end
   * calls bracket each write.
   */
  private final RoomDatabase __db;

  /**
   * Fills the seven placeholders of INSERT OR IGNORE from a Giftcard, so the bind indexes 1 to 7
   * must follow the column order written in the query.
   */
  private final EntityInsertionAdapter __insertionAdapterOfGiftcard;

  /**
   * One converter instance is shared by both binders and all four readers, so expiry values are
   * written and read back with the same mapping.
   */
  private final DateTypeConvert __dateTypeConvert = new DateTypeConvert();

  /**
   * Matches rows by primary key alone; the other fields of the Giftcard passed in play no part in
   * the delete.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfGiftcard;

  /**
   * The update query has eight placeholders: the seven column values, then the id again for the
   * WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfGiftcard;

  /**
   * A SharedSQLiteStatement keeps one compiled statement for reuse, so every acquire() below is
   * paired with a release() in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllGiftcards;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public GiftcardDao_Impl(RoomDatabase db) {
    this.__db = db;
    this.__insertionAdapterOfGiftcard = new EntityInsertionAdapter<Giftcard>(db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `giftcards`(`card_no`,`card_value`,`expire_date`,`customer_id`,`active`,`product_id`,`id`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Giftcard value) {
        // card_no may be null, and bindString does not accept null, so a missing number is stored
        // as SQL NULL.
        if (value.getCard_no() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCard_no());
        }
        stmt.bindDouble(2, value.getCard_value());
        final Long _tmp;
        // The converter's result is checked for null, and when it is null the expire_date column
        // is written as NULL instead of a number.
        _tmp = __dateTypeConvert.dateToTimestamp(value.getExpire_date());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        stmt.bindLong(4, value.getCustomer_id());
        final int _tmp_1;
        // SQLite has no boolean type, so true is stored as 1 and false as 0.
        _tmp_1 = value.getActive() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        stmt.bindLong(6, value.getProduct_id());
        // The id is written exactly as the object holds it, so under OR IGNORE a row whose id
        // already exists is skipped rather than replaced.
        stmt.bindLong(7, value.getId());
      }
    };
    this.__deletionAdapterOfGiftcard = new EntityDeletionOrUpdateAdapter<Giftcard>(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `giftcards` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Giftcard value) {
        // Only the id is bound, which is all the WHERE clause needs.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfGiftcard = new EntityDeletionOrUpdateAdapter<Giftcard>(db) {
      @Override
      public String createQuery() {
        return "UPDATE OR IGNORE `giftcards` SET `card_no` = ?,`card_value` = ?,`expire_date` = ?,`customer_id` = ?,`active` = ?,`product_id` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Giftcard value) {
        if (value.getCard_no() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCard_no());
        }
        stmt.bindDouble(2, value.getCard_value());
        final Long _tmp;
        _tmp = __dateTypeConvert.dateToTimestamp(value.getExpire_date());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        stmt.bindLong(4, value.getCustomer_id());
        final int _tmp_1;
        _tmp_1 = value.getActive() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        stmt.bindLong(6, value.getProduct_id());
        stmt.bindLong(7, value.getId());
        // Index 8 feeds WHERE id = ?. Index 7 writes the same id back, so the row keeps its key.
        stmt.bindLong(8, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllGiftcards = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM giftcards";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM giftcards WHERE id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Giftcard Giftcard) {
    // Blocking calls like this one must not run inside a coroutine-held transaction, and Room
    // checks that before it starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new rowid, or -1 when OR IGNORE skipped the insert. For example, inserting a
      // card whose id 5 already exists returns -1 and leaves the table unchanged.
      long _result = __insertionAdapterOfGiftcard.insertAndReturnId(Giftcard);
      // Marking success before endTransaction in the finally block is what commits the work; an
      // exception skips this line and the transaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Giftcard gc) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count from handle is dropped, so deleting a card whose id has no row ends
      // quietly with nothing removed.
      __deletionAdapterOfGiftcard.handle(gc);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final Giftcard gc) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle yields the number of rows changed: 1 on a match, and 0 when no row has that id or a
      // conflict made OR IGNORE skip the update.
      _total += __updateAdapterOfGiftcard.handle(gc);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllGiftcards() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction starts and handed back in finally,
    // so an exception cannot leave it checked out.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllGiftcards.acquire();
    __db.beginTransaction();
    try {
      // With no WHERE clause, this removes every gift card row.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllGiftcards.release(_stmt);
    }
  }

  @Override
  public void deleteById(final int entityId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // The id is bound to the only placeholder before the transaction begins; an id with no row
    // deletes nothing.
    _stmt.bindLong(_argIndex, entityId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<Giftcard> load(final int entityId) {
    // The result comes back as a list. It is empty when no row has this id.
    final String _sql = "SELECT * FROM giftcards WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, entityId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up once by name before the loop, because SELECT * gives no
      // fixed order; a missing column throws here rather than mid-read.
      final int _cursorIndexOfCardNo = CursorUtil.getColumnIndexOrThrow(_cursor, "card_no");
      final int _cursorIndexOfCardValue = CursorUtil.getColumnIndexOrThrow(_cursor, "card_value");
      final int _cursorIndexOfExpireDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expire_date");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Sizing the list from the cursor's row count avoids regrowing it while rows are added.
      final List<Giftcard> _result = new ArrayList<Giftcard>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Giftcard _item;
        _item = new Giftcard();
        final String _tmpCard_no;
        _tmpCard_no = _cursor.getString(_cursorIndexOfCardNo);
        _item.setCard_no(_tmpCard_no);
        final double _tmpCard_value;
        _tmpCard_value = _cursor.getDouble(_cursorIndexOfCardValue);
        _item.setCard_value(_tmpCard_value);
        final Date _tmpExpire_date;
        final Long _tmp;
        // The value is read with getLong only after an isNull check, because getLong cannot report
        // NULL; the converter then receives a null Long in that case.
        if (_cursor.isNull(_cursorIndexOfExpireDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfExpireDate);
        }
        _tmpExpire_date = __dateTypeConvert.fromTimestamp(_tmp);
        _item.setExpire_date(_tmpExpire_date);
        final int _tmpCustomer_id;
        _tmpCustomer_id = _cursor.getInt(_cursorIndexOfCustomerId);
        _item.setCustomer_id(_tmpCustomer_id);
        final boolean _tmpActive;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
        // Any nonzero stored value reads back as true, so 1 and 2 both become active, and only 0
        // is inactive.
        _tmpActive = _tmp_1 != 0;
        _item.setActive(_tmpActive);
        final int _tmpProduct_id;
        _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
        _item.setProduct_id(_tmpProduct_id);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and returning the query to its pool in finally happens whether mapping
      // succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Giftcard>> getAllGiftcards() {
    final String _sql = "SELECT * FROM giftcards";
    // The query has no placeholders, hence an argument count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker watches the giftcards table and runs the callable again after each change to it,
    // pushing the new list to the LiveData's observers.
    return __db.getInvalidationTracker().createLiveData(new String[]{"giftcards"}, false, new Callable<List<Giftcard>>() {
      @Override
      public List<Giftcard> call() throws Exception {
        // The same pooled statement is reused each time the callable runs, so only the cursor is
        // closed at the end of a run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfCardNo = CursorUtil.getColumnIndexOrThrow(_cursor, "card_no");
          final int _cursorIndexOfCardValue = CursorUtil.getColumnIndexOrThrow(_cursor, "card_value");
          final int _cursorIndexOfExpireDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expire_date");
          final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
          final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<Giftcard> _result = new ArrayList<Giftcard>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Giftcard _item;
            _item = new Giftcard();
            final String _tmpCard_no;
            _tmpCard_no = _cursor.getString(_cursorIndexOfCardNo);
            _item.setCard_no(_tmpCard_no);
            final double _tmpCard_value;
            _tmpCard_value = _cursor.getDouble(_cursorIndexOfCardValue);
            _item.setCard_value(_tmpCard_value);
            final Date _tmpExpire_date;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfExpireDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfExpireDate);
            }
            _tmpExpire_date = __dateTypeConvert.fromTimestamp(_tmp);
            _item.setExpire_date(_tmpExpire_date);
            final int _tmpCustomer_id;
            _tmpCustomer_id = _cursor.getInt(_cursorIndexOfCustomerId);
            _item.setCustomer_id(_tmpCustomer_id);
            final boolean _tmpActive;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
            _tmpActive = _tmp_1 != 0;
            _item.setActive(_tmpActive);
            final int _tmpProduct_id;
            _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
            _item.setProduct_id(_tmpProduct_id);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement must outlive every rerun of the callable, so it is released only when
      // this callable object is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<Giftcard> getByNo(final String giftcardNo) {
    final String _sql = "SELECT * FROM giftcards WHERE card_no=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null number binds NULL. In SQL, card_no = NULL is never true, so a null argument always
    // yields an empty list.
    if (giftcardNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, giftcardNo);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfCardNo = CursorUtil.getColumnIndexOrThrow(_cursor, "card_no");
      final int _cursorIndexOfCardValue = CursorUtil.getColumnIndexOrThrow(_cursor, "card_value");
      final int _cursorIndexOfExpireDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expire_date");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<Giftcard> _result = new ArrayList<Giftcard>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Giftcard _item;
        _item = new Giftcard();
        final String _tmpCard_no;
        _tmpCard_no = _cursor.getString(_cursorIndexOfCardNo);
        _item.setCard_no(_tmpCard_no);
        final double _tmpCard_value;
        _tmpCard_value = _cursor.getDouble(_cursorIndexOfCardValue);
        _item.setCard_value(_tmpCard_value);
        final Date _tmpExpire_date;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfExpireDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfExpireDate);
        }
        _tmpExpire_date = __dateTypeConvert.fromTimestamp(_tmp);
        _item.setExpire_date(_tmpExpire_date);
        final int _tmpCustomer_id;
        _tmpCustomer_id = _cursor.getInt(_cursorIndexOfCustomerId);
        _item.setCustomer_id(_tmpCustomer_id);
        final boolean _tmpActive;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp_1 != 0;
        _item.setActive(_tmpActive);
        final int _tmpProduct_id;
        _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
        _item.setProduct_id(_tmpProduct_id);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Giftcard> getByCustomerId(final int customerId) {
    // Only rows with active equal to 1 are returned, newest id first; for example, active ids 3, 7
    // and 5 come back as 7, 5, 3.
    final String _sql = "SELECT * FROM giftcards WHERE customer_id=? AND active=1 ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The customer id fills the single placeholder; an id with no active cards returns an empty
    // list.
    _statement.bindLong(_argIndex, customerId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfCardNo = CursorUtil.getColumnIndexOrThrow(_cursor, "card_no");
      final int _cursorIndexOfCardValue = CursorUtil.getColumnIndexOrThrow(_cursor, "card_value");
      final int _cursorIndexOfExpireDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expire_date");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<Giftcard> _result = new ArrayList<Giftcard>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Giftcard _item;
        _item = new Giftcard();
        final String _tmpCard_no;
        _tmpCard_no = _cursor.getString(_cursorIndexOfCardNo);
        _item.setCard_no(_tmpCard_no);
        final double _tmpCard_value;
        _tmpCard_value = _cursor.getDouble(_cursorIndexOfCardValue);
        _item.setCard_value(_tmpCard_value);
        final Date _tmpExpire_date;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfExpireDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfExpireDate);
        }
        _tmpExpire_date = __dateTypeConvert.fromTimestamp(_tmp);
        _item.setExpire_date(_tmpExpire_date);
        final int _tmpCustomer_id;
        _tmpCustomer_id = _cursor.getInt(_cursorIndexOfCustomerId);
        _item.setCustomer_id(_tmpCustomer_id);
        final boolean _tmpActive;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfActive);
        _tmpActive = _tmp_1 != 0;
        _item.setActive(_tmpActive);
        final int _tmpProduct_id;
        _tmpProduct_id = _cursor.getInt(_cursorIndexOfProductId);
        _item.setProduct_id(_tmpProduct_id);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
