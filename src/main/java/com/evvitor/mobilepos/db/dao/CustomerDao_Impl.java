/*
 * Stores and reads Customer rows in the customers table of a Room database, using one fixed list
 * of 28 columns for every write and every read. Whole-entity writes go through the insertion,
 * deletion and update adapters built in the constructor. Single-column edits reuse shared prepared
 * statements that are acquired and released around each call. Every write runs inside a
 * transaction that is marked successful only after its statement has executed, so a thrown
 * exception rolls it back. Reads bind their arguments into a pooled query, walk the cursor and
 * copy each row into a fresh Customer, with date columns going through the same DateTypeConvert
 * instance that writes use. The status column ties several methods together: the card and email
 * edits set it to 'pending', markAsSynced sets it to 'synced', and getPendingCustomers returns the
 * rows still marked 'pending'.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evvitor.mobilepos.cart.DateTypeConvert;
import com.evvitor.mobilepos.db.entity.Customer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The adapter fields are declared with raw types but their methods are called with Customer
 * values, which raises unchecked warnings; this annotation suppresses them. Beyond the database,
 * the class holds only the adapters, the shared statements and the converter, all created in the
 * constructor. No Customer data is cached between calls, so each method reads or writes the
 * database directly.
 */
@SuppressWarnings("unchecked")
public final class CustomerDao_Impl implements CustomerDao {
  /**
   * This is the database every method runs against. It also supplies the transaction calls, the
   * blocking-call check and the invalidation tracker that refreshes getAllCustomers.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole Customer with INSERT OR IGNORE. It is built once in the constructor and used
   * only by insert, which asks it for the id of the new row.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCustomer;

  /**
   * Deletes by the id of the Customer it is given and ignores every other field. Only delete uses
   * it.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCustomer;

  /**
   * Rewrites every column of the row whose id equals the Customer's id, and skips a conflicting
   * write instead of throwing. Only update uses it, and update returns its changed-row count.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCustomer;

  /**
   * Each SharedSQLiteStatement field wraps one fixed SQL text. A caller acquires it, binds
   * arguments, executes it, and must release it afterwards so the compiled statement can be reused
   * by the next call. Every method here releases its statement in a finally block, so an exception
   * cannot leave it held. This one empties the whole table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCustomers;

  /**
   * Deletes one row by id. deleteById binds its only argument.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Sets status to 'synced' for one id. It undoes the 'pending' value that the card and email
   * edits write.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkAsSynced;

  /**
   * Sets the card number on the rows with a given guid and marks them 'pending'. It matches by
   * guid, not by the numeric id.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateCardNo;

  /**
   * Sets the email on the rows with a given guid and marks them 'pending'. It follows the same
   * pattern as the card edit.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateEmailByGuid;

  /**
   * One converter is shared by all reads and writes. A Date goes through dateToTimestamp on the
   * way in and fromTimestamp on the way out, using the same instance each time. Because of this, a
   * birthdate query matches only when its argument goes through the same conversion as the stored
   * value did.
   */
  private final DateTypeConvert __dateTypeConvert = new DateTypeConvert();

  /**
   * Only builds the adapters and shared statements, each bound to this database. No SQL runs here.
   * Each statement text is supplied through createQuery when the library first needs to compile
   * it, so constructing the class does not touch the database file.
   */
  public CustomerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCustomer = new EntityInsertionAdapter<Customer>(__db) {
      @Override
      public String createQuery() {
        // The column order fixes the parameter numbers used in bind below: guid is 1, email is 2,
        // and so on up to id at 28. OR IGNORE means a row that would break a uniqueness or other
        // constraint is skipped without an exception. nullif(?, 0) stores NULL when the bound id
        // is 0: id 0 becomes NULL, while id 42 is stored as 42. When id is the table's integer
        // primary key, that NULL lets SQLite choose the next rowid.
        return "INSERT OR IGNORE INTO `customers`(`guid`,`email`,`customer_name`,`phone_number`,`company`,`address`,`city`,`state`,`postcode`,`county`,`payment_terms`,`customer_group`,`shipping_address`,`shipping_city`,`shipping_state`,`shipping_postcode`,`shipping_county`,`contact`,`alt_contact`,`additional`,`shipping_phone`,`dob`,`status`,`last_purchase`,`balance`,`invoice_balance`,`membership_card_no`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      // Binds the 28 insert parameters in the same order as the column list. Changing either side
      // alone would shift every later value into the wrong column. Each nullable object field is
      // tested first, because a null has to go through bindNull rather than bindString or
      // bindLong.
      @Override
      public void bind(SupportSQLiteStatement stmt, Customer value) {
        // guid is the key used by updateCardNo, updateEmailByGuid and getByGuid. A null guid is
        // still stored here, but those methods can never reach that row, because guid = NULL is
        // never true in SQL.
        if (value.getGuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGuid());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEmail());
        }
        if (value.getCustomer_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCustomer_name());
        }
        if (value.getPhone_number() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPhone_number());
        }
        if (value.getCompany() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCompany());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAddress());
        }
        if (value.getCity() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCity());
        }
        if (value.getState() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getState());
        }
        if (value.getPostcode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPostcode());
        }
        if (value.getCounty() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCounty());
        }
        if (value.getPayment_terms() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPayment_terms());
        }
        // customer_group is a boxed Integer. A null is stored as NULL rather than 0, and every
        // reader checks isNull, so the null survives a round trip.
        if (value.getCustomer_group() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getCustomer_group());
        }
        if (value.getShipping_address() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getShipping_address());
        }
        if (value.getShipping_city() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getShipping_city());
        }
        if (value.getShipping_state() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getShipping_state());
        }
        if (value.getShipping_postcode() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getShipping_postcode());
        }
        if (value.getShipping_county() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getShipping_county());
        }
        if (value.getContact() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getContact());
        }
        if (value.getAlt_contact() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getAlt_contact());
        }
        if (value.getAdditional() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getAdditional());
        }
        if (value.getShipping_phone() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getShipping_phone());
        }
        // Dates are stored as the Long that the shared converter returns. When that result is null
        // the column gets NULL; otherwise the number is bound as an integer.
        final Long _tmp;
        _tmp = __dateTypeConvert.dateToTimestamp(value.getDob());
        if (_tmp == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp);
        }
        if (value.getStatus() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getStatus());
        }
        // last_purchase takes the same converter path as dob at 22 and lands at parameter 24,
        // between status and balance.
        final Long _tmp_1;
        _tmp_1 = __dateTypeConvert.dateToTimestamp(value.getLast_purchase());
        if (_tmp_1 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, _tmp_1);
        }
        // balance and invoice_balance are primitive doubles. They are always bound as numbers and
        // can never be stored as NULL through this adapter.
        stmt.bindDouble(25, value.getBalance());
        stmt.bindDouble(26, value.getInvoice_balance());
        // membership_card_no is written here and by updateCardNo. getByMembershipNo reads it back
        // by exact value.
        if (value.getMembership_card_no() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getMembership_card_no());
        }
        // The id goes last so it feeds the nullif(?, 0) placeholder. A Customer whose id is still
        // 0 is therefore inserted without an explicit key.
        stmt.bindLong(28, value.getId());
      }
    };
    this.__deletionAdapterOfCustomer = new EntityDeletionOrUpdateAdapter<Customer>(__db) {
      @Override
      public String createQuery() {
        // Removes the rows whose id equals the entity's id. No other field of the Customer is
        // compared.
        return "DELETE FROM `customers` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Customer value) {
        // Only the id is bound. For example, a Customer with id 7 deletes row 7 whatever its name
        // or email hold, and a Customer with id 0 deletes nothing unless some row has id 0.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfCustomer = new EntityDeletionOrUpdateAdapter<Customer>(__db) {
      @Override
      public String createQuery() {
        // Sets every column, including id itself, on the rows selected by the final placeholder.
        // OR IGNORE means an update that would break a constraint is dropped instead of throwing,
        // and the changed-row count then stays 0.
        return "UPDATE OR IGNORE `customers` SET `guid` = ?,`email` = ?,`customer_name` = ?,`phone_number` = ?,`company` = ?,`address` = ?,`city` = ?,`state` = ?,`postcode` = ?,`county` = ?,`payment_terms` = ?,`customer_group` = ?,`shipping_address` = ?,`shipping_city` = ?,`shipping_state` = ?,`shipping_postcode` = ?,`shipping_county` = ?,`contact` = ?,`alt_contact` = ?,`additional` = ?,`shipping_phone` = ?,`dob` = ?,`status` = ?,`last_purchase` = ?,`balance` = ?,`invoice_balance` = ?,`membership_card_no` = ?,`id` = ? WHERE `id` = ?";
      }

      // Parameters 1 to 28 are bound exactly as in the insert adapter, so the two bind methods
      // must be kept in step when a column is added or moved. Parameter 29 is the extra WHERE id
      // value.
      @Override
      public void bind(SupportSQLiteStatement stmt, Customer value) {
        if (value.getGuid() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getGuid());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEmail());
        }
        if (value.getCustomer_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCustomer_name());
        }
        if (value.getPhone_number() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPhone_number());
        }
        if (value.getCompany() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCompany());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAddress());
        }
        if (value.getCity() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCity());
        }
        if (value.getState() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getState());
        }
        if (value.getPostcode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPostcode());
        }
        if (value.getCounty() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCounty());
        }
        if (value.getPayment_terms() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPayment_terms());
        }
        // As in the insert, a null customer_group is written as NULL. An update carrying a null
        // group therefore clears a number stored earlier.
        if (value.getCustomer_group() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getCustomer_group());
        }
        if (value.getShipping_address() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getShipping_address());
        }
        if (value.getShipping_city() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getShipping_city());
        }
        if (value.getShipping_state() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getShipping_state());
        }
        if (value.getShipping_postcode() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getShipping_postcode());
        }
        if (value.getShipping_county() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getShipping_county());
        }
        if (value.getContact() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getContact());
        }
        if (value.getAlt_contact() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getAlt_contact());
        }
        if (value.getAdditional() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getAdditional());
        }
        if (value.getShipping_phone() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getShipping_phone());
        }
        // The update writes every column rather than only the changed ones. A Customer with a null
        // dob therefore clears the stored birthdate, even if the caller only meant to change
        // another field.
        final Long _tmp;
        _tmp = __dateTypeConvert.dateToTimestamp(value.getDob());
        if (_tmp == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, _tmp);
        }
        if (value.getStatus() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getStatus());
        }
        final Long _tmp_1;
        _tmp_1 = __dateTypeConvert.dateToTimestamp(value.getLast_purchase());
        if (_tmp_1 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, _tmp_1);
        }
        // Both balances are always overwritten with the entity's current values. An update built
        // from a Customer that was not first loaded from this row replaces the stored balances
        // with whatever that object holds.
        stmt.bindDouble(25, value.getBalance());
        stmt.bindDouble(26, value.getInvoice_balance());
        if (value.getMembership_card_no() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getMembership_card_no());
        }
        // The id is written back to itself at 28 and used to find the row at 29. Both values come
        // from the same getter, so update cannot move a row to a new id. A Customer whose id
        // matches no row changes nothing.
        stmt.bindLong(28, value.getId());
        stmt.bindLong(29, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAllCustomers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every customer row is removed, including rows still marked
        // 'pending'.
        String _query = "DELETE FROM customers";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on id only. An id with no row deletes nothing and raises no error.
        String _query = "DELETE FROM customers WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkAsSynced = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The status value is a literal in the SQL, so only the id is bound.
        String _query = "UPDATE customers SET status='synced' WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCardNo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both columns change in one statement, so a row never holds a new card number without
        // also being marked 'pending'. Placeholder 1 is the card and placeholder 2 is the guid.
        String _query = "UPDATE customers SET membership_card_no=?, status='pending' WHERE guid=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEmailByGuid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches rows by guid rather than id, so a caller can change the email without knowing
        // the numeric key. If several rows share a guid, all of them are updated.
        String _query = "UPDATE customers SET email=?, status='pending' WHERE guid=?";
        return _query;
      }
    };
  }

  /**
   * Inserts one Customer and returns the row id the adapter reports. When the row is ignored
   * because of a conflict, the Android statement reports -1 instead of throwing. Callers must
   * check for a negative value to know whether anything was written.
   */
  @Override
  public long insert(final Customer Customer) {
    // This library check fails fast when a blocking call is made from a context that holds a
    // suspending transaction it cannot join. Every blocking method here starts with it before
    // touching the database.
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction. If the calling thread already has one open, this one
    // nests inside it and commits only when the outer one does.
    __db.beginTransaction();
    try {
      // When id is the integer primary key, this row id is the stored id, so a Customer passed in
      // with id 0 comes back with its assigned value.
      long _result = __insertionAdapterOfCustomer.insertAndReturnId(Customer);
      // Marking the transaction successful before endTransaction is what commits it. If
      // insertAndReturnId throws, this line is skipped and the finally block rolls the insert
      // back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both the success path and the exception path, so the transaction is always closed
      // before the method returns or rethrows.
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row matching the Customer's id inside a transaction. No count is returned, so a
   * Customer that matched no row cannot be told apart from one that was removed.
   */
  @Override
  public void delete(final Customer customer) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id and executes the delete. The row count it returns is discarded here.
      __deletionAdapterOfCustomer.handle(customer);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites every column of the row with the same id and returns how many rows changed. The
   * count is 0 when no row has that id or when OR IGNORE dropped the update.
   */
  @Override
  public int update(final Customer customer) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // The total starts at 0 and takes the single count from handle, which is the number of rows
      // the update statement changed.
      _total +=__updateAdapterOfCustomer.handle(customer);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties the customers table in one transaction and returns nothing, so callers get no count of
   * removed rows.
   */
  @Override
  public void deleteAllCustomers() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released after endTransaction in
    // the finally block. It is therefore handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCustomers.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, but that count is not passed on to
      // the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllCustomers.release(_stmt);
    }
  }

  /**
   * Deletes the row with the given id. The int is widened to the long that bindLong expects, and
   * an id with no row is a silent no-op.
   */
  @Override
  public void deleteById(final int entityId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // Arguments are bound before beginTransaction, so only the executeUpdateDelete call runs
    // inside the transaction.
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

  /**
   * Sets status to 'synced' for one id. A row read from getPendingCustomers and then passed here
   * drops out of that list until some write sets it to 'pending' again, such as updateCardNo or
   * updateEmailByGuid.
   */
  @Override
  public void markAsSynced(final int entityId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAsSynced.acquire();
    int _argIndex = 1;
    // The id is bound as a long. An id with no row leaves every status unchanged and raises no
    // error.
    _stmt.bindLong(_argIndex, entityId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkAsSynced.release(_stmt);
    }
  }

  /**
   * Changes the card number on the rows with the given guid and sets their status to 'pending'.
   * With a null guid the WHERE clause compares against NULL, which is never true, so nothing
   * changes. A null cardNo is stored as NULL.
   */
  @Override
  public void updateCardNo(final String guid, final String cardNo) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCardNo.acquire();
    int _argIndex = 1;
    // Index 1 is the card number even though cardNo is the method's second parameter. The index
    // follows the SQL placeholders, not the Java signature, so swapping the two bind blocks would
    // write the guid into the card column.
    if (cardNo == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, cardNo);
    }
    _argIndex = 2;
    if (guid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, guid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCardNo.release(_stmt);
    }
  }

  /**
   * Follows the same steps as updateCardNo for the email column: bind email at 1 and guid at 2,
   * execute inside a transaction, then release the statement. getByEmail reads the column this
   * writes, so the new address is found as soon as the call returns.
   */
  @Override
  public void updateEmailByGuid(final String guid, final String email) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEmailByGuid.acquire();
    int _argIndex = 1;
    if (email == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, email);
    }
    _argIndex = 2;
    if (guid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, guid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateEmailByGuid.release(_stmt);
    }
  }

  /**
   * Returns every row whose id equals the argument, as a list. An id with no row gives an empty
   * list rather than null, and the list keeps cursor order.
   */
  @Override
  public List<Customer> load(final int id) {
    final String _sql = "SELECT * FROM customers WHERE id=?";
    // Takes a query object from Room's pool with room for one bind argument. It is handed back by
    // release in the finally block, after the cursor has been closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // Runs the query on the calling thread and returns a cursor positioned before the first row,
    // which the loop below then walks.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up once by name, before the loop. Each lookup throws if its
      // column is absent, so a schema that drops or renames any of these 28 columns fails here
      // rather than partway through a row.
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
      final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfPostcode = CursorUtil.getColumnIndexOrThrow(_cursor, "postcode");
      final int _cursorIndexOfCounty = CursorUtil.getColumnIndexOrThrow(_cursor, "county");
      final int _cursorIndexOfPaymentTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_terms");
      final int _cursorIndexOfCustomerGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_group");
      final int _cursorIndexOfShippingAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_address");
      final int _cursorIndexOfShippingCity = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_city");
      final int _cursorIndexOfShippingState = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_state");
      final int _cursorIndexOfShippingPostcode = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_postcode");
      final int _cursorIndexOfShippingCounty = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_county");
      final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
      final int _cursorIndexOfAltContact = CursorUtil.getColumnIndexOrThrow(_cursor, "alt_contact");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfShippingPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_phone");
      final int _cursorIndexOfDob = CursorUtil.getColumnIndexOrThrow(_cursor, "dob");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfLastPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "last_purchase");
      final int _cursorIndexOfBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "balance");
      final int _cursorIndexOfInvoiceBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_balance");
      final int _cursorIndexOfMembershipCardNo = CursorUtil.getColumnIndexOrThrow(_cursor, "membership_card_no");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // getCount sizes the list up front. For example, a query that matches 3 rows starts with
      // capacity 3.
      final List<Customer> _result = new ArrayList<Customer>(_cursor.getCount());
      // Each step moves to the next row and builds a fresh Customer from it. getString returns
      // null for NULL columns, so the nullable text fields need no extra check.
      while (_cursor.moveToNext()) {
        final Customer _item;
        _item = new Customer();
        final String _tmpGuid;
        _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        _item.setGuid(_tmpGuid);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _item.setEmail(_tmpEmail);
        final String _tmpCustomer_name;
        _tmpCustomer_name = _cursor.getString(_cursorIndexOfCustomerName);
        _item.setCustomer_name(_tmpCustomer_name);
        final String _tmpPhone_number;
        _tmpPhone_number = _cursor.getString(_cursorIndexOfPhoneNumber);
        _item.setPhone_number(_tmpPhone_number);
        final String _tmpCompany;
        _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
        _item.setCompany(_tmpCompany);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _item.setCity(_tmpCity);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _item.setState(_tmpState);
        final String _tmpPostcode;
        _tmpPostcode = _cursor.getString(_cursorIndexOfPostcode);
        _item.setPostcode(_tmpPostcode);
        final String _tmpCounty;
        _tmpCounty = _cursor.getString(_cursorIndexOfCounty);
        _item.setCounty(_tmpCounty);
        final String _tmpPayment_terms;
        _tmpPayment_terms = _cursor.getString(_cursorIndexOfPaymentTerms);
        _item.setPayment_terms(_tmpPayment_terms);
        // getInt would read NULL as 0, so the column is tested first and a NULL stays null. A
        // stored 5 becomes 5.
        final Integer _tmpCustomer_group;
        if (_cursor.isNull(_cursorIndexOfCustomerGroup)) {
          _tmpCustomer_group = null;
        } else {
          _tmpCustomer_group = _cursor.getInt(_cursorIndexOfCustomerGroup);
        }
        _item.setCustomer_group(_tmpCustomer_group);
        final String _tmpShipping_address;
        _tmpShipping_address = _cursor.getString(_cursorIndexOfShippingAddress);
        _item.setShipping_address(_tmpShipping_address);
        final String _tmpShipping_city;
        _tmpShipping_city = _cursor.getString(_cursorIndexOfShippingCity);
        _item.setShipping_city(_tmpShipping_city);
        final String _tmpShipping_state;
        _tmpShipping_state = _cursor.getString(_cursorIndexOfShippingState);
        _item.setShipping_state(_tmpShipping_state);
        final String _tmpShipping_postcode;
        _tmpShipping_postcode = _cursor.getString(_cursorIndexOfShippingPostcode);
        _item.setShipping_postcode(_tmpShipping_postcode);
        final String _tmpShipping_county;
        _tmpShipping_county = _cursor.getString(_cursorIndexOfShippingCounty);
        _item.setShipping_county(_tmpShipping_county);
        final String _tmpContact;
        _tmpContact = _cursor.getString(_cursorIndexOfContact);
        _item.setContact(_tmpContact);
        final String _tmpAlt_contact;
        _tmpAlt_contact = _cursor.getString(_cursorIndexOfAltContact);
        _item.setAlt_contact(_tmpAlt_contact);
        final String _tmpAdditional;
        _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
        _item.setAdditional(_tmpAdditional);
        final String _tmpShipping_phone;
        _tmpShipping_phone = _cursor.getString(_cursorIndexOfShippingPhone);
        _item.setShipping_phone(_tmpShipping_phone);
        // The stored Long is read only when the column is not NULL, then passed to fromTimestamp
        // on the same converter whose dateToTimestamp produced it when the row was written.
        final Date _tmpDob;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDob)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDob);
        }
        _tmpDob = __dateTypeConvert.fromTimestamp(_tmp);
        _item.setDob(_tmpDob);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final Date _tmpLast_purchase;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLastPurchase)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfLastPurchase);
        }
        _tmpLast_purchase = __dateTypeConvert.fromTimestamp(_tmp_1);
        _item.setLast_purchase(_tmpLast_purchase);
        // Balances are read with getDouble and no NULL test, matching the primitive field. A NULL
        // in the column comes back as 0.0.
        final double _tmpBalance;
        _tmpBalance = _cursor.getDouble(_cursorIndexOfBalance);
        _item.setBalance(_tmpBalance);
        final double _tmpInvoice_balance;
        _tmpInvoice_balance = _cursor.getDouble(_cursorIndexOfInvoiceBalance);
        _item.setInvoice_balance(_tmpInvoice_balance);
        final String _tmpMembership_card_no;
        _tmpMembership_card_no = _cursor.getString(_cursorIndexOfMembershipCardNo);
        _item.setMembership_card_no(_tmpMembership_card_no);
        // id is read last and set as a plain int. It is the value that delete, update, deleteById
        // and markAsSynced later use to find this row.
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping throws, so neither is
      // left open.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a LiveData whose value is the whole table. The query runs when the LiveData becomes
   * active, and runs again whenever the invalidation tracker sees the customers table change, such
   * as after insert, update or any delete in this class.
   */
  @Override
  public LiveData<List<Customer>> getAllCustomers() {
    final String _sql = "SELECT * FROM customers";
    // Unlike the one-shot reads, this query object is kept for as long as the Callable lives,
    // because the same SQL runs again on every refresh.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The array lists the tables whose changes trigger a refresh, and only customers is listed.
    // The false flag means each refresh is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"customers"}, false, new Callable<List<Customer>>() {
      @Override
      public List<Customer> call() throws Exception {
        // Each refresh runs on a background thread chosen by the LiveData machinery, not on the
        // caller's thread. The cursor is closed after every run, while the query object stays for
        // the next one.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
          final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfPostcode = CursorUtil.getColumnIndexOrThrow(_cursor, "postcode");
          final int _cursorIndexOfCounty = CursorUtil.getColumnIndexOrThrow(_cursor, "county");
          final int _cursorIndexOfPaymentTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_terms");
          final int _cursorIndexOfCustomerGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_group");
          final int _cursorIndexOfShippingAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_address");
          final int _cursorIndexOfShippingCity = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_city");
          final int _cursorIndexOfShippingState = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_state");
          final int _cursorIndexOfShippingPostcode = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_postcode");
          final int _cursorIndexOfShippingCounty = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_county");
          final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
          final int _cursorIndexOfAltContact = CursorUtil.getColumnIndexOrThrow(_cursor, "alt_contact");
          final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
          final int _cursorIndexOfShippingPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_phone");
          final int _cursorIndexOfDob = CursorUtil.getColumnIndexOrThrow(_cursor, "dob");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfLastPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "last_purchase");
          final int _cursorIndexOfBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "balance");
          final int _cursorIndexOfInvoiceBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_balance");
          final int _cursorIndexOfMembershipCardNo = CursorUtil.getColumnIndexOrThrow(_cursor, "membership_card_no");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<Customer> _result = new ArrayList<Customer>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Customer _item;
            _item = new Customer();
            final String _tmpGuid;
            _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
            _item.setGuid(_tmpGuid);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            _item.setEmail(_tmpEmail);
            final String _tmpCustomer_name;
            _tmpCustomer_name = _cursor.getString(_cursorIndexOfCustomerName);
            _item.setCustomer_name(_tmpCustomer_name);
            final String _tmpPhone_number;
            _tmpPhone_number = _cursor.getString(_cursorIndexOfPhoneNumber);
            _item.setPhone_number(_tmpPhone_number);
            final String _tmpCompany;
            _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
            _item.setCompany(_tmpCompany);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            _item.setAddress(_tmpAddress);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            _item.setCity(_tmpCity);
            final String _tmpState;
            _tmpState = _cursor.getString(_cursorIndexOfState);
            _item.setState(_tmpState);
            final String _tmpPostcode;
            _tmpPostcode = _cursor.getString(_cursorIndexOfPostcode);
            _item.setPostcode(_tmpPostcode);
            final String _tmpCounty;
            _tmpCounty = _cursor.getString(_cursorIndexOfCounty);
            _item.setCounty(_tmpCounty);
            final String _tmpPayment_terms;
            _tmpPayment_terms = _cursor.getString(_cursorIndexOfPaymentTerms);
            _item.setPayment_terms(_tmpPayment_terms);
            // customer_group is read with the same NULL check as in the one-shot queries, so after
            // a write clears the group, a refresh shows null rather than 0.
            final Integer _tmpCustomer_group;
            if (_cursor.isNull(_cursorIndexOfCustomerGroup)) {
              _tmpCustomer_group = null;
            } else {
              _tmpCustomer_group = _cursor.getInt(_cursorIndexOfCustomerGroup);
            }
            _item.setCustomer_group(_tmpCustomer_group);
            final String _tmpShipping_address;
            _tmpShipping_address = _cursor.getString(_cursorIndexOfShippingAddress);
            _item.setShipping_address(_tmpShipping_address);
            final String _tmpShipping_city;
            _tmpShipping_city = _cursor.getString(_cursorIndexOfShippingCity);
            _item.setShipping_city(_tmpShipping_city);
            final String _tmpShipping_state;
            _tmpShipping_state = _cursor.getString(_cursorIndexOfShippingState);
            _item.setShipping_state(_tmpShipping_state);
            final String _tmpShipping_postcode;
            _tmpShipping_postcode = _cursor.getString(_cursorIndexOfShippingPostcode);
            _item.setShipping_postcode(_tmpShipping_postcode);
            final String _tmpShipping_county;
            _tmpShipping_county = _cursor.getString(_cursorIndexOfShippingCounty);
            _item.setShipping_county(_tmpShipping_county);
            final String _tmpContact;
            _tmpContact = _cursor.getString(_cursorIndexOfContact);
            _item.setContact(_tmpContact);
            final String _tmpAlt_contact;
            _tmpAlt_contact = _cursor.getString(_cursorIndexOfAltContact);
            _item.setAlt_contact(_tmpAlt_contact);
            final String _tmpAdditional;
            _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
            _item.setAdditional(_tmpAdditional);
            final String _tmpShipping_phone;
            _tmpShipping_phone = _cursor.getString(_cursorIndexOfShippingPhone);
            _item.setShipping_phone(_tmpShipping_phone);
            final Date _tmpDob;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDob)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDob);
            }
            _tmpDob = __dateTypeConvert.fromTimestamp(_tmp);
            _item.setDob(_tmpDob);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final Date _tmpLast_purchase;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfLastPurchase)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfLastPurchase);
            }
            _tmpLast_purchase = __dateTypeConvert.fromTimestamp(_tmp_1);
            _item.setLast_purchase(_tmpLast_purchase);
            final double _tmpBalance;
            _tmpBalance = _cursor.getDouble(_cursorIndexOfBalance);
            _item.setBalance(_tmpBalance);
            final double _tmpInvoice_balance;
            _tmpInvoice_balance = _cursor.getDouble(_cursorIndexOfInvoiceBalance);
            _item.setInvoice_balance(_tmpInvoice_balance);
            final String _tmpMembership_card_no;
            _tmpMembership_card_no = _cursor.getString(_cursorIndexOfMembershipCardNo);
            _item.setMembership_card_no(_tmpMembership_card_no);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            _result.add(_item);
          }
          // Each refresh returns a new list. Lists already delivered to observers are not
          // modified.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when the Callable is garbage collected, because any
      // refresh up to that point may still need it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the rows whose status is exactly 'pending'. This is the set that the card and email
   * edits add to and that markAsSynced removes from. Rows with a NULL or any other status are left
   * out, and an empty table gives an empty list.
   */
  @Override
  public List<Customer> getPendingCustomers() {
    final String _sql = "SELECT * FROM customers WHERE status='pending'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
      final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfPostcode = CursorUtil.getColumnIndexOrThrow(_cursor, "postcode");
      final int _cursorIndexOfCounty = CursorUtil.getColumnIndexOrThrow(_cursor, "county");
      final int _cursorIndexOfPaymentTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_terms");
      final int _cursorIndexOfCustomerGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_group");
      final int _cursorIndexOfShippingAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_address");
      final int _cursorIndexOfShippingCity = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_city");
      final int _cursorIndexOfShippingState = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_state");
      final int _cursorIndexOfShippingPostcode = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_postcode");
      final int _cursorIndexOfShippingCounty = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_county");
      final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
      final int _cursorIndexOfAltContact = CursorUtil.getColumnIndexOrThrow(_cursor, "alt_contact");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfShippingPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_phone");
      final int _cursorIndexOfDob = CursorUtil.getColumnIndexOrThrow(_cursor, "dob");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfLastPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "last_purchase");
      final int _cursorIndexOfBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "balance");
      final int _cursorIndexOfInvoiceBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_balance");
      final int _cursorIndexOfMembershipCardNo = CursorUtil.getColumnIndexOrThrow(_cursor, "membership_card_no");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<Customer> _result = new ArrayList<Customer>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Customer _item;
        _item = new Customer();
        final String _tmpGuid;
        _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        _item.setGuid(_tmpGuid);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _item.setEmail(_tmpEmail);
        final String _tmpCustomer_name;
        _tmpCustomer_name = _cursor.getString(_cursorIndexOfCustomerName);
        _item.setCustomer_name(_tmpCustomer_name);
        final String _tmpPhone_number;
        _tmpPhone_number = _cursor.getString(_cursorIndexOfPhoneNumber);
        _item.setPhone_number(_tmpPhone_number);
        final String _tmpCompany;
        _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
        _item.setCompany(_tmpCompany);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _item.setCity(_tmpCity);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _item.setState(_tmpState);
        final String _tmpPostcode;
        _tmpPostcode = _cursor.getString(_cursorIndexOfPostcode);
        _item.setPostcode(_tmpPostcode);
        final String _tmpCounty;
        _tmpCounty = _cursor.getString(_cursorIndexOfCounty);
        _item.setCounty(_tmpCounty);
        final String _tmpPayment_terms;
        _tmpPayment_terms = _cursor.getString(_cursorIndexOfPaymentTerms);
        _item.setPayment_terms(_tmpPayment_terms);
        final Integer _tmpCustomer_group;
        if (_cursor.isNull(_cursorIndexOfCustomerGroup)) {
          _tmpCustomer_group = null;
        } else {
          _tmpCustomer_group = _cursor.getInt(_cursorIndexOfCustomerGroup);
        }
        _item.setCustomer_group(_tmpCustomer_group);
        final String _tmpShipping_address;
        _tmpShipping_address = _cursor.getString(_cursorIndexOfShippingAddress);
        _item.setShipping_address(_tmpShipping_address);
        final String _tmpShipping_city;
        _tmpShipping_city = _cursor.getString(_cursorIndexOfShippingCity);
        _item.setShipping_city(_tmpShipping_city);
        final String _tmpShipping_state;
        _tmpShipping_state = _cursor.getString(_cursorIndexOfShippingState);
        _item.setShipping_state(_tmpShipping_state);
        final String _tmpShipping_postcode;
        _tmpShipping_postcode = _cursor.getString(_cursorIndexOfShippingPostcode);
        _item.setShipping_postcode(_tmpShipping_postcode);
        final String _tmpShipping_county;
        _tmpShipping_county = _cursor.getString(_cursorIndexOfShippingCounty);
        _item.setShipping_county(_tmpShipping_county);
        final String _tmpContact;
        _tmpContact = _cursor.getString(_cursorIndexOfContact);
        _item.setContact(_tmpContact);
        final String _tmpAlt_contact;
        _tmpAlt_contact = _cursor.getString(_cursorIndexOfAltContact);
        _item.setAlt_contact(_tmpAlt_contact);
        final String _tmpAdditional;
        _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
        _item.setAdditional(_tmpAdditional);
        final String _tmpShipping_phone;
        _tmpShipping_phone = _cursor.getString(_cursorIndexOfShippingPhone);
        _item.setShipping_phone(_tmpShipping_phone);
        final Date _tmpDob;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDob)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDob);
        }
        _tmpDob = __dateTypeConvert.fromTimestamp(_tmp);
        _item.setDob(_tmpDob);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final Date _tmpLast_purchase;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLastPurchase)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfLastPurchase);
        }
        _tmpLast_purchase = __dateTypeConvert.fromTimestamp(_tmp_1);
        _item.setLast_purchase(_tmpLast_purchase);
        final double _tmpBalance;
        _tmpBalance = _cursor.getDouble(_cursorIndexOfBalance);
        _item.setBalance(_tmpBalance);
        final double _tmpInvoice_balance;
        _tmpInvoice_balance = _cursor.getDouble(_cursorIndexOfInvoiceBalance);
        _item.setInvoice_balance(_tmpInvoice_balance);
        final String _tmpMembership_card_no;
        _tmpMembership_card_no = _cursor.getString(_cursorIndexOfMembershipCardNo);
        _item.setMembership_card_no(_tmpMembership_card_no);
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

  /**
   * Full-text search. Joins customers to the customers_text_index table on rowid and returns the
   * customers whose indexed text matches the query.
   */
  @Override
  public List<Customer> search(final String query) {
    // The query string is passed to MATCH as-is, so it follows full-text query syntax rather than
    // plain substring matching, and a malformed expression makes the database raise an error when
    // the query runs. Only customers.* is selected, so the index table's own columns never reach
    // the mapping below.
    final String _sql = "SELECT customers.* FROM customers JOIN customers_text_index ON (customers.id = customers_text_index.rowid) WHERE customers_text_index MATCH ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null query is bound as NULL here rather than being rejected before the query runs.
    if (query == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, query);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
      final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfPostcode = CursorUtil.getColumnIndexOrThrow(_cursor, "postcode");
      final int _cursorIndexOfCounty = CursorUtil.getColumnIndexOrThrow(_cursor, "county");
      final int _cursorIndexOfPaymentTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_terms");
      final int _cursorIndexOfCustomerGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_group");
      final int _cursorIndexOfShippingAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_address");
      final int _cursorIndexOfShippingCity = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_city");
      final int _cursorIndexOfShippingState = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_state");
      final int _cursorIndexOfShippingPostcode = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_postcode");
      final int _cursorIndexOfShippingCounty = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_county");
      final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
      final int _cursorIndexOfAltContact = CursorUtil.getColumnIndexOrThrow(_cursor, "alt_contact");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfShippingPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_phone");
      final int _cursorIndexOfDob = CursorUtil.getColumnIndexOrThrow(_cursor, "dob");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfLastPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "last_purchase");
      final int _cursorIndexOfBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "balance");
      final int _cursorIndexOfInvoiceBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_balance");
      final int _cursorIndexOfMembershipCardNo = CursorUtil.getColumnIndexOrThrow(_cursor, "membership_card_no");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The query has no ORDER BY and no ranking, so results come in whatever order the join
      // yields.
      final List<Customer> _result = new ArrayList<Customer>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Customer _item;
        _item = new Customer();
        final String _tmpGuid;
        _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        _item.setGuid(_tmpGuid);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _item.setEmail(_tmpEmail);
        final String _tmpCustomer_name;
        _tmpCustomer_name = _cursor.getString(_cursorIndexOfCustomerName);
        _item.setCustomer_name(_tmpCustomer_name);
        final String _tmpPhone_number;
        _tmpPhone_number = _cursor.getString(_cursorIndexOfPhoneNumber);
        _item.setPhone_number(_tmpPhone_number);
        final String _tmpCompany;
        _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
        _item.setCompany(_tmpCompany);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _item.setCity(_tmpCity);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _item.setState(_tmpState);
        final String _tmpPostcode;
        _tmpPostcode = _cursor.getString(_cursorIndexOfPostcode);
        _item.setPostcode(_tmpPostcode);
        final String _tmpCounty;
        _tmpCounty = _cursor.getString(_cursorIndexOfCounty);
        _item.setCounty(_tmpCounty);
        final String _tmpPayment_terms;
        _tmpPayment_terms = _cursor.getString(_cursorIndexOfPaymentTerms);
        _item.setPayment_terms(_tmpPayment_terms);
        final Integer _tmpCustomer_group;
        if (_cursor.isNull(_cursorIndexOfCustomerGroup)) {
          _tmpCustomer_group = null;
        } else {
          _tmpCustomer_group = _cursor.getInt(_cursorIndexOfCustomerGroup);
        }
        _item.setCustomer_group(_tmpCustomer_group);
        final String _tmpShipping_address;
        _tmpShipping_address = _cursor.getString(_cursorIndexOfShippingAddress);
        _item.setShipping_address(_tmpShipping_address);
        final String _tmpShipping_city;
        _tmpShipping_city = _cursor.getString(_cursorIndexOfShippingCity);
        _item.setShipping_city(_tmpShipping_city);
        final String _tmpShipping_state;
        _tmpShipping_state = _cursor.getString(_cursorIndexOfShippingState);
        _item.setShipping_state(_tmpShipping_state);
        final String _tmpShipping_postcode;
        _tmpShipping_postcode = _cursor.getString(_cursorIndexOfShippingPostcode);
        _item.setShipping_postcode(_tmpShipping_postcode);
        final String _tmpShipping_county;
        _tmpShipping_county = _cursor.getString(_cursorIndexOfShippingCounty);
        _item.setShipping_county(_tmpShipping_county);
        final String _tmpContact;
        _tmpContact = _cursor.getString(_cursorIndexOfContact);
        _item.setContact(_tmpContact);
        final String _tmpAlt_contact;
        _tmpAlt_contact = _cursor.getString(_cursorIndexOfAltContact);
        _item.setAlt_contact(_tmpAlt_contact);
        final String _tmpAdditional;
        _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
        _item.setAdditional(_tmpAdditional);
        final String _tmpShipping_phone;
        _tmpShipping_phone = _cursor.getString(_cursorIndexOfShippingPhone);
        _item.setShipping_phone(_tmpShipping_phone);
        final Date _tmpDob;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDob)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDob);
        }
        _tmpDob = __dateTypeConvert.fromTimestamp(_tmp);
        _item.setDob(_tmpDob);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final Date _tmpLast_purchase;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLastPurchase)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfLastPurchase);
        }
        _tmpLast_purchase = __dateTypeConvert.fromTimestamp(_tmp_1);
        _item.setLast_purchase(_tmpLast_purchase);
        final double _tmpBalance;
        _tmpBalance = _cursor.getDouble(_cursorIndexOfBalance);
        _item.setBalance(_tmpBalance);
        final double _tmpInvoice_balance;
        _tmpInvoice_balance = _cursor.getDouble(_cursorIndexOfInvoiceBalance);
        _item.setInvoice_balance(_tmpInvoice_balance);
        final String _tmpMembership_card_no;
        _tmpMembership_card_no = _cursor.getString(_cursorIndexOfMembershipCardNo);
        _item.setMembership_card_no(_tmpMembership_card_no);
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

  /**
   * Returns at most limit customers, highest id first.
   */
  @Override
  public List<Customer> allWithLimit(final int limit) {
    // Rows are sorted by id descending before the limit applies. For example, with ids 1 to 50 and
    // limit 10, the result is ids 50 down to 41. A limit of 0 returns an empty list, and SQLite
    // treats a negative limit as no limit, so -1 returns every row.
    final String _sql = "SELECT * FROM customers ORDER BY id DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
      final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfPostcode = CursorUtil.getColumnIndexOrThrow(_cursor, "postcode");
      final int _cursorIndexOfCounty = CursorUtil.getColumnIndexOrThrow(_cursor, "county");
      final int _cursorIndexOfPaymentTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_terms");
      final int _cursorIndexOfCustomerGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_group");
      final int _cursorIndexOfShippingAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_address");
      final int _cursorIndexOfShippingCity = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_city");
      final int _cursorIndexOfShippingState = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_state");
      final int _cursorIndexOfShippingPostcode = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_postcode");
      final int _cursorIndexOfShippingCounty = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_county");
      final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
      final int _cursorIndexOfAltContact = CursorUtil.getColumnIndexOrThrow(_cursor, "alt_contact");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfShippingPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_phone");
      final int _cursorIndexOfDob = CursorUtil.getColumnIndexOrThrow(_cursor, "dob");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfLastPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "last_purchase");
      final int _cursorIndexOfBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "balance");
      final int _cursorIndexOfInvoiceBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_balance");
      final int _cursorIndexOfMembershipCardNo = CursorUtil.getColumnIndexOrThrow(_cursor, "membership_card_no");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The initial capacity is the number of rows the cursor holds, which is never more than the
      // bound limit when that limit is positive.
      final List<Customer> _result = new ArrayList<Customer>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Customer _item;
        _item = new Customer();
        final String _tmpGuid;
        _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        _item.setGuid(_tmpGuid);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _item.setEmail(_tmpEmail);
        final String _tmpCustomer_name;
        _tmpCustomer_name = _cursor.getString(_cursorIndexOfCustomerName);
        _item.setCustomer_name(_tmpCustomer_name);
        final String _tmpPhone_number;
        _tmpPhone_number = _cursor.getString(_cursorIndexOfPhoneNumber);
        _item.setPhone_number(_tmpPhone_number);
        final String _tmpCompany;
        _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
        _item.setCompany(_tmpCompany);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _item.setCity(_tmpCity);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _item.setState(_tmpState);
        final String _tmpPostcode;
        _tmpPostcode = _cursor.getString(_cursorIndexOfPostcode);
        _item.setPostcode(_tmpPostcode);
        final String _tmpCounty;
        _tmpCounty = _cursor.getString(_cursorIndexOfCounty);
        _item.setCounty(_tmpCounty);
        final String _tmpPayment_terms;
        _tmpPayment_terms = _cursor.getString(_cursorIndexOfPaymentTerms);
        _item.setPayment_terms(_tmpPayment_terms);
        final Integer _tmpCustomer_group;
        if (_cursor.isNull(_cursorIndexOfCustomerGroup)) {
          _tmpCustomer_group = null;
        } else {
          _tmpCustomer_group = _cursor.getInt(_cursorIndexOfCustomerGroup);
        }
        _item.setCustomer_group(_tmpCustomer_group);
        final String _tmpShipping_address;
        _tmpShipping_address = _cursor.getString(_cursorIndexOfShippingAddress);
        _item.setShipping_address(_tmpShipping_address);
        final String _tmpShipping_city;
        _tmpShipping_city = _cursor.getString(_cursorIndexOfShippingCity);
        _item.setShipping_city(_tmpShipping_city);
        final String _tmpShipping_state;
        _tmpShipping_state = _cursor.getString(_cursorIndexOfShippingState);
        _item.setShipping_state(_tmpShipping_state);
        final String _tmpShipping_postcode;
        _tmpShipping_postcode = _cursor.getString(_cursorIndexOfShippingPostcode);
        _item.setShipping_postcode(_tmpShipping_postcode);
        final String _tmpShipping_county;
        _tmpShipping_county = _cursor.getString(_cursorIndexOfShippingCounty);
        _item.setShipping_county(_tmpShipping_county);
        final String _tmpContact;
        _tmpContact = _cursor.getString(_cursorIndexOfContact);
        _item.setContact(_tmpContact);
        final String _tmpAlt_contact;
        _tmpAlt_contact = _cursor.getString(_cursorIndexOfAltContact);
        _item.setAlt_contact(_tmpAlt_contact);
        final String _tmpAdditional;
        _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
        _item.setAdditional(_tmpAdditional);
        final String _tmpShipping_phone;
        _tmpShipping_phone = _cursor.getString(_cursorIndexOfShippingPhone);
        _item.setShipping_phone(_tmpShipping_phone);
        final Date _tmpDob;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDob)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDob);
        }
        _tmpDob = __dateTypeConvert.fromTimestamp(_tmp);
        _item.setDob(_tmpDob);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final Date _tmpLast_purchase;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLastPurchase)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfLastPurchase);
        }
        _tmpLast_purchase = __dateTypeConvert.fromTimestamp(_tmp_1);
        _item.setLast_purchase(_tmpLast_purchase);
        final double _tmpBalance;
        _tmpBalance = _cursor.getDouble(_cursorIndexOfBalance);
        _item.setBalance(_tmpBalance);
        final double _tmpInvoice_balance;
        _tmpInvoice_balance = _cursor.getDouble(_cursorIndexOfInvoiceBalance);
        _item.setInvoice_balance(_tmpInvoice_balance);
        final String _tmpMembership_card_no;
        _tmpMembership_card_no = _cursor.getString(_cursorIndexOfMembershipCardNo);
        _item.setMembership_card_no(_tmpMembership_card_no);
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

  /**
   * Returns every row whose email equals the argument. Several customers can share an email, so
   * the result is a list. A null email binds NULL, and email = NULL is never true, so it returns
   * an empty list rather than the rows that have no email.
   */
  @Override
  public List<Customer> getByEmail(final String email) {
    final String _sql = "SELECT * FROM customers WHERE email=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (email == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, email);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
      final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfPostcode = CursorUtil.getColumnIndexOrThrow(_cursor, "postcode");
      final int _cursorIndexOfCounty = CursorUtil.getColumnIndexOrThrow(_cursor, "county");
      final int _cursorIndexOfPaymentTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_terms");
      final int _cursorIndexOfCustomerGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_group");
      final int _cursorIndexOfShippingAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_address");
      final int _cursorIndexOfShippingCity = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_city");
      final int _cursorIndexOfShippingState = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_state");
      final int _cursorIndexOfShippingPostcode = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_postcode");
      final int _cursorIndexOfShippingCounty = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_county");
      final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
      final int _cursorIndexOfAltContact = CursorUtil.getColumnIndexOrThrow(_cursor, "alt_contact");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfShippingPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_phone");
      final int _cursorIndexOfDob = CursorUtil.getColumnIndexOrThrow(_cursor, "dob");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfLastPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "last_purchase");
      final int _cursorIndexOfBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "balance");
      final int _cursorIndexOfInvoiceBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_balance");
      final int _cursorIndexOfMembershipCardNo = CursorUtil.getColumnIndexOrThrow(_cursor, "membership_card_no");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<Customer> _result = new ArrayList<Customer>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Customer _item;
        _item = new Customer();
        final String _tmpGuid;
        _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        _item.setGuid(_tmpGuid);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _item.setEmail(_tmpEmail);
        final String _tmpCustomer_name;
        _tmpCustomer_name = _cursor.getString(_cursorIndexOfCustomerName);
        _item.setCustomer_name(_tmpCustomer_name);
        final String _tmpPhone_number;
        _tmpPhone_number = _cursor.getString(_cursorIndexOfPhoneNumber);
        _item.setPhone_number(_tmpPhone_number);
        final String _tmpCompany;
        _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
        _item.setCompany(_tmpCompany);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _item.setCity(_tmpCity);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _item.setState(_tmpState);
        final String _tmpPostcode;
        _tmpPostcode = _cursor.getString(_cursorIndexOfPostcode);
        _item.setPostcode(_tmpPostcode);
        final String _tmpCounty;
        _tmpCounty = _cursor.getString(_cursorIndexOfCounty);
        _item.setCounty(_tmpCounty);
        final String _tmpPayment_terms;
        _tmpPayment_terms = _cursor.getString(_cursorIndexOfPaymentTerms);
        _item.setPayment_terms(_tmpPayment_terms);
        final Integer _tmpCustomer_group;
        if (_cursor.isNull(_cursorIndexOfCustomerGroup)) {
          _tmpCustomer_group = null;
        } else {
          _tmpCustomer_group = _cursor.getInt(_cursorIndexOfCustomerGroup);
        }
        _item.setCustomer_group(_tmpCustomer_group);
        final String _tmpShipping_address;
        _tmpShipping_address = _cursor.getString(_cursorIndexOfShippingAddress);
        _item.setShipping_address(_tmpShipping_address);
        final String _tmpShipping_city;
        _tmpShipping_city = _cursor.getString(_cursorIndexOfShippingCity);
        _item.setShipping_city(_tmpShipping_city);
        final String _tmpShipping_state;
        _tmpShipping_state = _cursor.getString(_cursorIndexOfShippingState);
        _item.setShipping_state(_tmpShipping_state);
        final String _tmpShipping_postcode;
        _tmpShipping_postcode = _cursor.getString(_cursorIndexOfShippingPostcode);
        _item.setShipping_postcode(_tmpShipping_postcode);
        final String _tmpShipping_county;
        _tmpShipping_county = _cursor.getString(_cursorIndexOfShippingCounty);
        _item.setShipping_county(_tmpShipping_county);
        final String _tmpContact;
        _tmpContact = _cursor.getString(_cursorIndexOfContact);
        _item.setContact(_tmpContact);
        final String _tmpAlt_contact;
        _tmpAlt_contact = _cursor.getString(_cursorIndexOfAltContact);
        _item.setAlt_contact(_tmpAlt_contact);
        final String _tmpAdditional;
        _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
        _item.setAdditional(_tmpAdditional);
        final String _tmpShipping_phone;
        _tmpShipping_phone = _cursor.getString(_cursorIndexOfShippingPhone);
        _item.setShipping_phone(_tmpShipping_phone);
        final Date _tmpDob;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDob)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDob);
        }
        _tmpDob = __dateTypeConvert.fromTimestamp(_tmp);
        _item.setDob(_tmpDob);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final Date _tmpLast_purchase;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLastPurchase)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfLastPurchase);
        }
        _tmpLast_purchase = __dateTypeConvert.fromTimestamp(_tmp_1);
        _item.setLast_purchase(_tmpLast_purchase);
        final double _tmpBalance;
        _tmpBalance = _cursor.getDouble(_cursorIndexOfBalance);
        _item.setBalance(_tmpBalance);
        final double _tmpInvoice_balance;
        _tmpInvoice_balance = _cursor.getDouble(_cursorIndexOfInvoiceBalance);
        _item.setInvoice_balance(_tmpInvoice_balance);
        final String _tmpMembership_card_no;
        _tmpMembership_card_no = _cursor.getString(_cursorIndexOfMembershipCardNo);
        _item.setMembership_card_no(_tmpMembership_card_no);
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

  /**
   * Returns the customers whose phone_number is any of the given numbers. The SQL is built on each
   * call because the IN list needs one placeholder per element. A null list throws at size(). An
   * empty list produces in(), which SQLite accepts and which matches no row.
   */
  @Override
  public List<Customer> getByPhones(final List<String> phones) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Only phone_number is compared; shipping_phone is never searched by this method.
    _stringBuilder.append("SELECT * FROM customers WHERE phone_number in(");
    final int _inputSize = phones.size();
    // Appends one ? per phone, separated by commas. For 3 phones the text becomes SELECT * FROM
    // customers WHERE phone_number in(?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the list size, so the pooled query reserves exactly one slot per
    // phone.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the phones in list order to indices 1, 2, 3 and so on. A null element is bound as
    // NULL, which IN never matches, so it adds no row. A phone listed twice still returns each
    // matching customer only once.
    for (String _item : phones) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
      final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfPostcode = CursorUtil.getColumnIndexOrThrow(_cursor, "postcode");
      final int _cursorIndexOfCounty = CursorUtil.getColumnIndexOrThrow(_cursor, "county");
      final int _cursorIndexOfPaymentTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_terms");
      final int _cursorIndexOfCustomerGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_group");
      final int _cursorIndexOfShippingAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_address");
      final int _cursorIndexOfShippingCity = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_city");
      final int _cursorIndexOfShippingState = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_state");
      final int _cursorIndexOfShippingPostcode = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_postcode");
      final int _cursorIndexOfShippingCounty = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_county");
      final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
      final int _cursorIndexOfAltContact = CursorUtil.getColumnIndexOrThrow(_cursor, "alt_contact");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfShippingPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_phone");
      final int _cursorIndexOfDob = CursorUtil.getColumnIndexOrThrow(_cursor, "dob");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfLastPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "last_purchase");
      final int _cursorIndexOfBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "balance");
      final int _cursorIndexOfInvoiceBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_balance");
      final int _cursorIndexOfMembershipCardNo = CursorUtil.getColumnIndexOrThrow(_cursor, "membership_card_no");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The query has no ORDER BY, so the result order does not follow the order of the phones
      // list.
      final List<Customer> _result = new ArrayList<Customer>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Customer _item_1;
        _item_1 = new Customer();
        final String _tmpGuid;
        _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        _item_1.setGuid(_tmpGuid);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _item_1.setEmail(_tmpEmail);
        final String _tmpCustomer_name;
        _tmpCustomer_name = _cursor.getString(_cursorIndexOfCustomerName);
        _item_1.setCustomer_name(_tmpCustomer_name);
        final String _tmpPhone_number;
        _tmpPhone_number = _cursor.getString(_cursorIndexOfPhoneNumber);
        _item_1.setPhone_number(_tmpPhone_number);
        final String _tmpCompany;
        _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
        _item_1.setCompany(_tmpCompany);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item_1.setAddress(_tmpAddress);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _item_1.setCity(_tmpCity);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _item_1.setState(_tmpState);
        final String _tmpPostcode;
        _tmpPostcode = _cursor.getString(_cursorIndexOfPostcode);
        _item_1.setPostcode(_tmpPostcode);
        final String _tmpCounty;
        _tmpCounty = _cursor.getString(_cursorIndexOfCounty);
        _item_1.setCounty(_tmpCounty);
        final String _tmpPayment_terms;
        _tmpPayment_terms = _cursor.getString(_cursorIndexOfPaymentTerms);
        _item_1.setPayment_terms(_tmpPayment_terms);
        final Integer _tmpCustomer_group;
        if (_cursor.isNull(_cursorIndexOfCustomerGroup)) {
          _tmpCustomer_group = null;
        } else {
          _tmpCustomer_group = _cursor.getInt(_cursorIndexOfCustomerGroup);
        }
        _item_1.setCustomer_group(_tmpCustomer_group);
        final String _tmpShipping_address;
        _tmpShipping_address = _cursor.getString(_cursorIndexOfShippingAddress);
        _item_1.setShipping_address(_tmpShipping_address);
        final String _tmpShipping_city;
        _tmpShipping_city = _cursor.getString(_cursorIndexOfShippingCity);
        _item_1.setShipping_city(_tmpShipping_city);
        final String _tmpShipping_state;
        _tmpShipping_state = _cursor.getString(_cursorIndexOfShippingState);
        _item_1.setShipping_state(_tmpShipping_state);
        final String _tmpShipping_postcode;
        _tmpShipping_postcode = _cursor.getString(_cursorIndexOfShippingPostcode);
        _item_1.setShipping_postcode(_tmpShipping_postcode);
        final String _tmpShipping_county;
        _tmpShipping_county = _cursor.getString(_cursorIndexOfShippingCounty);
        _item_1.setShipping_county(_tmpShipping_county);
        final String _tmpContact;
        _tmpContact = _cursor.getString(_cursorIndexOfContact);
        _item_1.setContact(_tmpContact);
        final String _tmpAlt_contact;
        _tmpAlt_contact = _cursor.getString(_cursorIndexOfAltContact);
        _item_1.setAlt_contact(_tmpAlt_contact);
        final String _tmpAdditional;
        _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
        _item_1.setAdditional(_tmpAdditional);
        final String _tmpShipping_phone;
        _tmpShipping_phone = _cursor.getString(_cursorIndexOfShippingPhone);
        _item_1.setShipping_phone(_tmpShipping_phone);
        final Date _tmpDob;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDob)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDob);
        }
        _tmpDob = __dateTypeConvert.fromTimestamp(_tmp);
        _item_1.setDob(_tmpDob);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item_1.setStatus(_tmpStatus);
        final Date _tmpLast_purchase;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLastPurchase)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfLastPurchase);
        }
        _tmpLast_purchase = __dateTypeConvert.fromTimestamp(_tmp_1);
        _item_1.setLast_purchase(_tmpLast_purchase);
        final double _tmpBalance;
        _tmpBalance = _cursor.getDouble(_cursorIndexOfBalance);
        _item_1.setBalance(_tmpBalance);
        final double _tmpInvoice_balance;
        _tmpInvoice_balance = _cursor.getDouble(_cursorIndexOfInvoiceBalance);
        _item_1.setInvoice_balance(_tmpInvoice_balance);
        final String _tmpMembership_card_no;
        _tmpMembership_card_no = _cursor.getString(_cursorIndexOfMembershipCardNo);
        _item_1.setMembership_card_no(_tmpMembership_card_no);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the customers whose name and date of birth both match exactly. The birthdate goes
   * through the same converter used on writes, so it matches only when its converted value is
   * identical to the stored one. A null name, or a null conversion result, binds NULL; that never
   * equals anything, so the list comes back empty.
   */
  @Override
  public List<Customer> getByNameAndBirthdate(final String name, final Date bd) {
    final String _sql = "SELECT * FROM customers WHERE customer_name=? AND dob=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 2;
    final Long _tmp;
    // The comparison is made in the stored form. Two Date objects that show the same calendar day
    // still fail to match if their converted values differ.
    _tmp = __dateTypeConvert.dateToTimestamp(bd);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
      final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfPostcode = CursorUtil.getColumnIndexOrThrow(_cursor, "postcode");
      final int _cursorIndexOfCounty = CursorUtil.getColumnIndexOrThrow(_cursor, "county");
      final int _cursorIndexOfPaymentTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_terms");
      final int _cursorIndexOfCustomerGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_group");
      final int _cursorIndexOfShippingAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_address");
      final int _cursorIndexOfShippingCity = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_city");
      final int _cursorIndexOfShippingState = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_state");
      final int _cursorIndexOfShippingPostcode = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_postcode");
      final int _cursorIndexOfShippingCounty = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_county");
      final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
      final int _cursorIndexOfAltContact = CursorUtil.getColumnIndexOrThrow(_cursor, "alt_contact");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfShippingPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_phone");
      final int _cursorIndexOfDob = CursorUtil.getColumnIndexOrThrow(_cursor, "dob");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfLastPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "last_purchase");
      final int _cursorIndexOfBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "balance");
      final int _cursorIndexOfInvoiceBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_balance");
      final int _cursorIndexOfMembershipCardNo = CursorUtil.getColumnIndexOrThrow(_cursor, "membership_card_no");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<Customer> _result = new ArrayList<Customer>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Customer _item;
        _item = new Customer();
        final String _tmpGuid;
        _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        _item.setGuid(_tmpGuid);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _item.setEmail(_tmpEmail);
        final String _tmpCustomer_name;
        _tmpCustomer_name = _cursor.getString(_cursorIndexOfCustomerName);
        _item.setCustomer_name(_tmpCustomer_name);
        final String _tmpPhone_number;
        _tmpPhone_number = _cursor.getString(_cursorIndexOfPhoneNumber);
        _item.setPhone_number(_tmpPhone_number);
        final String _tmpCompany;
        _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
        _item.setCompany(_tmpCompany);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _item.setAddress(_tmpAddress);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _item.setCity(_tmpCity);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _item.setState(_tmpState);
        final String _tmpPostcode;
        _tmpPostcode = _cursor.getString(_cursorIndexOfPostcode);
        _item.setPostcode(_tmpPostcode);
        final String _tmpCounty;
        _tmpCounty = _cursor.getString(_cursorIndexOfCounty);
        _item.setCounty(_tmpCounty);
        final String _tmpPayment_terms;
        _tmpPayment_terms = _cursor.getString(_cursorIndexOfPaymentTerms);
        _item.setPayment_terms(_tmpPayment_terms);
        final Integer _tmpCustomer_group;
        if (_cursor.isNull(_cursorIndexOfCustomerGroup)) {
          _tmpCustomer_group = null;
        } else {
          _tmpCustomer_group = _cursor.getInt(_cursorIndexOfCustomerGroup);
        }
        _item.setCustomer_group(_tmpCustomer_group);
        final String _tmpShipping_address;
        _tmpShipping_address = _cursor.getString(_cursorIndexOfShippingAddress);
        _item.setShipping_address(_tmpShipping_address);
        final String _tmpShipping_city;
        _tmpShipping_city = _cursor.getString(_cursorIndexOfShippingCity);
        _item.setShipping_city(_tmpShipping_city);
        final String _tmpShipping_state;
        _tmpShipping_state = _cursor.getString(_cursorIndexOfShippingState);
        _item.setShipping_state(_tmpShipping_state);
        final String _tmpShipping_postcode;
        _tmpShipping_postcode = _cursor.getString(_cursorIndexOfShippingPostcode);
        _item.setShipping_postcode(_tmpShipping_postcode);
        final String _tmpShipping_county;
        _tmpShipping_county = _cursor.getString(_cursorIndexOfShippingCounty);
        _item.setShipping_county(_tmpShipping_county);
        final String _tmpContact;
        _tmpContact = _cursor.getString(_cursorIndexOfContact);
        _item.setContact(_tmpContact);
        final String _tmpAlt_contact;
        _tmpAlt_contact = _cursor.getString(_cursorIndexOfAltContact);
        _item.setAlt_contact(_tmpAlt_contact);
        final String _tmpAdditional;
        _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
        _item.setAdditional(_tmpAdditional);
        final String _tmpShipping_phone;
        _tmpShipping_phone = _cursor.getString(_cursorIndexOfShippingPhone);
        _item.setShipping_phone(_tmpShipping_phone);
        final Date _tmpDob;
        // The row temporaries are named _tmp_1 and _tmp_2 because _tmp already holds the converted
        // birthdate parameter in this method's scope.
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDob)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfDob);
        }
        _tmpDob = __dateTypeConvert.fromTimestamp(_tmp_1);
        _item.setDob(_tmpDob);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final Date _tmpLast_purchase;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLastPurchase)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfLastPurchase);
        }
        _tmpLast_purchase = __dateTypeConvert.fromTimestamp(_tmp_2);
        _item.setLast_purchase(_tmpLast_purchase);
        final double _tmpBalance;
        _tmpBalance = _cursor.getDouble(_cursorIndexOfBalance);
        _item.setBalance(_tmpBalance);
        final double _tmpInvoice_balance;
        _tmpInvoice_balance = _cursor.getDouble(_cursorIndexOfInvoiceBalance);
        _item.setInvoice_balance(_tmpInvoice_balance);
        final String _tmpMembership_card_no;
        _tmpMembership_card_no = _cursor.getString(_cursorIndexOfMembershipCardNo);
        _item.setMembership_card_no(_tmpMembership_card_no);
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

  /**
   * Returns one customer for a guid, or null when none matches. Only the first row of the cursor
   * is read, so if several rows share the guid the rest are ignored. With no ORDER BY, the
   * database decides which row comes first.
   */
  @Override
  public Customer getByGuid(final String guid) {
    final String _sql = "SELECT * FROM customers WHERE guid=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (guid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, guid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
      final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfPostcode = CursorUtil.getColumnIndexOrThrow(_cursor, "postcode");
      final int _cursorIndexOfCounty = CursorUtil.getColumnIndexOrThrow(_cursor, "county");
      final int _cursorIndexOfPaymentTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_terms");
      final int _cursorIndexOfCustomerGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_group");
      final int _cursorIndexOfShippingAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_address");
      final int _cursorIndexOfShippingCity = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_city");
      final int _cursorIndexOfShippingState = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_state");
      final int _cursorIndexOfShippingPostcode = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_postcode");
      final int _cursorIndexOfShippingCounty = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_county");
      final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
      final int _cursorIndexOfAltContact = CursorUtil.getColumnIndexOrThrow(_cursor, "alt_contact");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfShippingPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_phone");
      final int _cursorIndexOfDob = CursorUtil.getColumnIndexOrThrow(_cursor, "dob");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfLastPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "last_purchase");
      final int _cursorIndexOfBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "balance");
      final int _cursorIndexOfInvoiceBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_balance");
      final int _cursorIndexOfMembershipCardNo = CursorUtil.getColumnIndexOrThrow(_cursor, "membership_card_no");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // _result is final and assigned on each branch. The method therefore returns either a fully
      // filled Customer or null, never a partly filled object.
      final Customer _result;
      // moveToFirst returns false for an empty result, which selects the null branch below.
      if(_cursor.moveToFirst()) {
        _result = new Customer();
        final String _tmpGuid;
        _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        _result.setGuid(_tmpGuid);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _result.setEmail(_tmpEmail);
        final String _tmpCustomer_name;
        _tmpCustomer_name = _cursor.getString(_cursorIndexOfCustomerName);
        _result.setCustomer_name(_tmpCustomer_name);
        final String _tmpPhone_number;
        _tmpPhone_number = _cursor.getString(_cursorIndexOfPhoneNumber);
        _result.setPhone_number(_tmpPhone_number);
        final String _tmpCompany;
        _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
        _result.setCompany(_tmpCompany);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _result.setAddress(_tmpAddress);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _result.setCity(_tmpCity);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _result.setState(_tmpState);
        final String _tmpPostcode;
        _tmpPostcode = _cursor.getString(_cursorIndexOfPostcode);
        _result.setPostcode(_tmpPostcode);
        final String _tmpCounty;
        _tmpCounty = _cursor.getString(_cursorIndexOfCounty);
        _result.setCounty(_tmpCounty);
        final String _tmpPayment_terms;
        _tmpPayment_terms = _cursor.getString(_cursorIndexOfPaymentTerms);
        _result.setPayment_terms(_tmpPayment_terms);
        final Integer _tmpCustomer_group;
        if (_cursor.isNull(_cursorIndexOfCustomerGroup)) {
          _tmpCustomer_group = null;
        } else {
          _tmpCustomer_group = _cursor.getInt(_cursorIndexOfCustomerGroup);
        }
        _result.setCustomer_group(_tmpCustomer_group);
        final String _tmpShipping_address;
        _tmpShipping_address = _cursor.getString(_cursorIndexOfShippingAddress);
        _result.setShipping_address(_tmpShipping_address);
        final String _tmpShipping_city;
        _tmpShipping_city = _cursor.getString(_cursorIndexOfShippingCity);
        _result.setShipping_city(_tmpShipping_city);
        final String _tmpShipping_state;
        _tmpShipping_state = _cursor.getString(_cursorIndexOfShippingState);
        _result.setShipping_state(_tmpShipping_state);
        final String _tmpShipping_postcode;
        _tmpShipping_postcode = _cursor.getString(_cursorIndexOfShippingPostcode);
        _result.setShipping_postcode(_tmpShipping_postcode);
        final String _tmpShipping_county;
        _tmpShipping_county = _cursor.getString(_cursorIndexOfShippingCounty);
        _result.setShipping_county(_tmpShipping_county);
        final String _tmpContact;
        _tmpContact = _cursor.getString(_cursorIndexOfContact);
        _result.setContact(_tmpContact);
        final String _tmpAlt_contact;
        _tmpAlt_contact = _cursor.getString(_cursorIndexOfAltContact);
        _result.setAlt_contact(_tmpAlt_contact);
        final String _tmpAdditional;
        _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
        _result.setAdditional(_tmpAdditional);
        final String _tmpShipping_phone;
        _tmpShipping_phone = _cursor.getString(_cursorIndexOfShippingPhone);
        _result.setShipping_phone(_tmpShipping_phone);
        final Date _tmpDob;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDob)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDob);
        }
        _tmpDob = __dateTypeConvert.fromTimestamp(_tmp);
        _result.setDob(_tmpDob);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final Date _tmpLast_purchase;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLastPurchase)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfLastPurchase);
        }
        _tmpLast_purchase = __dateTypeConvert.fromTimestamp(_tmp_1);
        _result.setLast_purchase(_tmpLast_purchase);
        final double _tmpBalance;
        _tmpBalance = _cursor.getDouble(_cursorIndexOfBalance);
        _result.setBalance(_tmpBalance);
        final double _tmpInvoice_balance;
        _tmpInvoice_balance = _cursor.getDouble(_cursorIndexOfInvoiceBalance);
        _result.setInvoice_balance(_tmpInvoice_balance);
        final String _tmpMembership_card_no;
        _tmpMembership_card_no = _cursor.getString(_cursorIndexOfMembershipCardNo);
        _result.setMembership_card_no(_tmpMembership_card_no);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        // Reached when no row has the guid or the guid was null. Callers must handle a null return
        // rather than an empty object.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a customer by membership card number, with the same single-row rules as getByGuid:
   * the first matching row or null.
   */
  @Override
  public Customer getByMembershipNo(final String cardNo) {
    // Compares the exact value that updateCardNo and the insert write, so a card set by either is
    // found immediately afterwards.
    final String _sql = "SELECT * FROM customers WHERE membership_card_no=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (cardNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cardNo);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "guid");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
      final int _cursorIndexOfCompany = CursorUtil.getColumnIndexOrThrow(_cursor, "company");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfPostcode = CursorUtil.getColumnIndexOrThrow(_cursor, "postcode");
      final int _cursorIndexOfCounty = CursorUtil.getColumnIndexOrThrow(_cursor, "county");
      final int _cursorIndexOfPaymentTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "payment_terms");
      final int _cursorIndexOfCustomerGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_group");
      final int _cursorIndexOfShippingAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_address");
      final int _cursorIndexOfShippingCity = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_city");
      final int _cursorIndexOfShippingState = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_state");
      final int _cursorIndexOfShippingPostcode = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_postcode");
      final int _cursorIndexOfShippingCounty = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_county");
      final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
      final int _cursorIndexOfAltContact = CursorUtil.getColumnIndexOrThrow(_cursor, "alt_contact");
      final int _cursorIndexOfAdditional = CursorUtil.getColumnIndexOrThrow(_cursor, "additional");
      final int _cursorIndexOfShippingPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_phone");
      final int _cursorIndexOfDob = CursorUtil.getColumnIndexOrThrow(_cursor, "dob");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfLastPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "last_purchase");
      final int _cursorIndexOfBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "balance");
      final int _cursorIndexOfInvoiceBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_balance");
      final int _cursorIndexOfMembershipCardNo = CursorUtil.getColumnIndexOrThrow(_cursor, "membership_card_no");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final Customer _result;
      // If several customers hold the same card number, only the first row the database returns is
      // mapped.
      if(_cursor.moveToFirst()) {
        _result = new Customer();
        final String _tmpGuid;
        _tmpGuid = _cursor.getString(_cursorIndexOfGuid);
        _result.setGuid(_tmpGuid);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _result.setEmail(_tmpEmail);
        final String _tmpCustomer_name;
        _tmpCustomer_name = _cursor.getString(_cursorIndexOfCustomerName);
        _result.setCustomer_name(_tmpCustomer_name);
        final String _tmpPhone_number;
        _tmpPhone_number = _cursor.getString(_cursorIndexOfPhoneNumber);
        _result.setPhone_number(_tmpPhone_number);
        final String _tmpCompany;
        _tmpCompany = _cursor.getString(_cursorIndexOfCompany);
        _result.setCompany(_tmpCompany);
        final String _tmpAddress;
        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
        _result.setAddress(_tmpAddress);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        _result.setCity(_tmpCity);
        final String _tmpState;
        _tmpState = _cursor.getString(_cursorIndexOfState);
        _result.setState(_tmpState);
        final String _tmpPostcode;
        _tmpPostcode = _cursor.getString(_cursorIndexOfPostcode);
        _result.setPostcode(_tmpPostcode);
        final String _tmpCounty;
        _tmpCounty = _cursor.getString(_cursorIndexOfCounty);
        _result.setCounty(_tmpCounty);
        final String _tmpPayment_terms;
        _tmpPayment_terms = _cursor.getString(_cursorIndexOfPaymentTerms);
        _result.setPayment_terms(_tmpPayment_terms);
        final Integer _tmpCustomer_group;
        if (_cursor.isNull(_cursorIndexOfCustomerGroup)) {
          _tmpCustomer_group = null;
        } else {
          _tmpCustomer_group = _cursor.getInt(_cursorIndexOfCustomerGroup);
        }
        _result.setCustomer_group(_tmpCustomer_group);
        final String _tmpShipping_address;
        _tmpShipping_address = _cursor.getString(_cursorIndexOfShippingAddress);
        _result.setShipping_address(_tmpShipping_address);
        final String _tmpShipping_city;
        _tmpShipping_city = _cursor.getString(_cursorIndexOfShippingCity);
        _result.setShipping_city(_tmpShipping_city);
        final String _tmpShipping_state;
        _tmpShipping_state = _cursor.getString(_cursorIndexOfShippingState);
        _result.setShipping_state(_tmpShipping_state);
        final String _tmpShipping_postcode;
        _tmpShipping_postcode = _cursor.getString(_cursorIndexOfShippingPostcode);
        _result.setShipping_postcode(_tmpShipping_postcode);
        final String _tmpShipping_county;
        _tmpShipping_county = _cursor.getString(_cursorIndexOfShippingCounty);
        _result.setShipping_county(_tmpShipping_county);
        final String _tmpContact;
        _tmpContact = _cursor.getString(_cursorIndexOfContact);
        _result.setContact(_tmpContact);
        final String _tmpAlt_contact;
        _tmpAlt_contact = _cursor.getString(_cursorIndexOfAltContact);
        _result.setAlt_contact(_tmpAlt_contact);
        final String _tmpAdditional;
        _tmpAdditional = _cursor.getString(_cursorIndexOfAdditional);
        _result.setAdditional(_tmpAdditional);
        final String _tmpShipping_phone;
        _tmpShipping_phone = _cursor.getString(_cursorIndexOfShippingPhone);
        _result.setShipping_phone(_tmpShipping_phone);
        final Date _tmpDob;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDob)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDob);
        }
        _tmpDob = __dateTypeConvert.fromTimestamp(_tmp);
        _result.setDob(_tmpDob);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final Date _tmpLast_purchase;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfLastPurchase)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfLastPurchase);
        }
        _tmpLast_purchase = __dateTypeConvert.fromTimestamp(_tmp_1);
        _result.setLast_purchase(_tmpLast_purchase);
        final double _tmpBalance;
        _tmpBalance = _cursor.getDouble(_cursorIndexOfBalance);
        _result.setBalance(_tmpBalance);
        final double _tmpInvoice_balance;
        _tmpInvoice_balance = _cursor.getDouble(_cursorIndexOfInvoiceBalance);
        _result.setInvoice_balance(_tmpInvoice_balance);
        final String _tmpMembership_card_no;
        _tmpMembership_card_no = _cursor.getString(_cursorIndexOfMembershipCardNo);
        _result.setMembership_card_no(_tmpMembership_card_no);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        // A card number that no row holds, or a null argument, ends here and returns null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released after the cursor is closed, the same order every one-shot read in this class
      // uses.
      _statement.release();
    }
  }
}
