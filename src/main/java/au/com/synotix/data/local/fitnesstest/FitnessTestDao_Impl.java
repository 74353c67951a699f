/*
 * Maps FitnessTest objects to and from the FitnessTest table. Insertion, deletion and update each
 * have an adapter built once in the constructor. Insertion and update share bindColumns for the
 * eleven column placeholders, and update adds the WHERE Id as a twelfth; deletion binds only Id.
 * Reads share readRow. The two lookups by FitnessTestType return the first matching row or null.
 * Every read closes its cursor and releases its query in a finally block.
 */
package au.com.synotix.data.local.fitnesstest;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO over the FitnessTest table. Each write runs in its own transaction. Inserts replace a row
 * with the same Id, so syncing the same seed data again does not fail.
 */
public class FitnessTestDao_Impl implements FitnessTestDao {
  /**
   * The database that every query and transaction here runs on.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FitnessTest> __insertionAdapterOfFitnessTest;

  /**
   * Deletes by Id alone. The other fields of the passed object play no part.
   */
  private final EntityDeletionOrUpdateAdapter<FitnessTest> __deletionAdapterOfFitnessTest;

  /**
   * With UPDATE OR ABORT, a constraint conflict aborts the statement and throws, and the
   * surrounding transaction is then ended without being marked successful.
   */
  private final EntityDeletionOrUpdateAdapter<FitnessTest> __updateAdapterOfFitnessTest;

  public FitnessTestDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFitnessTest = new EntityInsertionAdapter<FitnessTest>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `FitnessTest`(`Id`,`Name`,`Unit`,`FitnessTestType`,`Image`,`Instructions`,`Info`,`RatingTip`,`SecondaryText`,`MainText`,`Rank`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FitnessTest value) {
        // This is the same binding as the first eleven placeholders of the update, so the column
        // lists in both SQL strings must keep the order that bindColumns uses.
        bindColumns(stmt, value);
      }
    };
    this.__deletionAdapterOfFitnessTest = new EntityDeletionOrUpdateAdapter<FitnessTest>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `FitnessTest` WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FitnessTest value) {
        if (value.getId() == null) {
          // A null Id binds NULL. `Id = NULL` matches no row, so nothing is deleted.
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfFitnessTest = new EntityDeletionOrUpdateAdapter<FitnessTest>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `FitnessTest` SET `Id` = ?,`Name` = ?,`Unit` = ?,`FitnessTestType` = ?,`Image` = ?,`Instructions` = ?,`Info` = ?,`RatingTip` = ?,`SecondaryText` = ?,`MainText` = ?,`Rank` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FitnessTest value) {
        bindColumns(stmt, value);
        // The twelfth placeholder is the WHERE Id.
        if (value.getId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getId());
        }
      }
    };
  }

  /**
   * Binds the eleven columns in table order to placeholders 1 to 11. Null strings bind NULL.
   */
  private static void bindColumns(SupportSQLiteStatement stmt, FitnessTest value) {
    // Index order must match the column lists of both the insert and the update SQL, from Id at 1
    // to Rank at 11.
    if (value.getId() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindLong(1, value.getId());
    }
    bindText(stmt, 2, value.getName());
    bindText(stmt, 3, value.getUnit());
    bindText(stmt, 4, value.getFitnessTestType());
    bindText(stmt, 5, value.getImage());
    bindText(stmt, 6, value.getInstructions());
    bindText(stmt, 7, value.getInfo());
    bindText(stmt, 8, value.getRatingTip());
    bindText(stmt, 9, value.getSecondaryText());
    bindText(stmt, 10, value.getMainText());
    // The float Rank is widened to a double for storage and narrowed again by getFloat in readRow.
    stmt.bindDouble(11, value.getRank());
  }

  /**
   * Both adapters use this, so every text column gets the same null handling. index is the 1-based
   * placeholder number.
   */
  private static void bindText(SupportSQLiteStatement stmt, int index, String text) {
    if (text == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, text);
    }
  }

  @Override
  public Long insert(FitnessTest fitnessTest) {
    __db.beginTransaction();
    try {
      // With OR REPLACE, a test whose Id is already stored has its old row deleted and a new one
      // written, and the new row's rowid is returned.
      long _result = __insertionAdapterOfFitnessTest.insertAndReturnId(fitnessTest);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(List<FitnessTest> fitnessTests) {
    __db.beginTransaction();
    try {
      // One transaction for the whole list: a failing row keeps none of them.
      List<Long> _result = __insertionAdapterOfFitnessTest.insertAndReturnIdsList(fitnessTests);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(FitnessTest fitnessTest) {
    __db.beginTransaction();
    try {
      // This deletes the row with that Id if one exists. The number of rows removed is not passed
      // back to the caller.
      __deletionAdapterOfFitnessTest.handle(fitnessTest);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(FitnessTest fitnessTest) {
    __db.beginTransaction();
    try {
      // _total counts the changed rows: 1 when a row with that Id exists, and 0 when none does,
      // which is not an error.
      int _total = 0;
      _total += __updateAdapterOfFitnessTest.handle(fitnessTest);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<FitnessTest> getAllData() {
    // There is no ORDER BY, so the rows come in the order SQLite returns them, not by Rank.
    final String _sql = "SELECT * FROM FitnessTest";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<FitnessTest> _result = new ArrayList<FitnessTest>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // readRow looks up the column indexes again for each row. They are the same for every row
        // of one cursor, so the results do not change.
        _result.add(readRow(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Long getFitnessId(String type) {
    final String _sql = "SELECT Id FROM FitnessTest where FitnessTestType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null type binds NULL. `= NULL` never matches, so the method returns null.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final Long _result;
      // Only the first row is read; no match gives null.
      if(_cursor.moveToFirst()) {
        // A matching row whose Id is NULL also gives null, so the caller sees the same result as
        // when no test matches.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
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
  public FitnessTest getFitnessDatabyId(String type) {
    // Callers pass a test type key, so the filter is on FitnessTestType.
    final String _sql = "SELECT * FROM FitnessTest where FitnessTestType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final FitnessTest _result;
      // Only the first row is read. With several tests of one type and no ORDER BY, which one
      // comes first is not fixed.
      if(_cursor.moveToFirst()) {
        _result = readRow(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before release, because release returns the query object to Room's
      // pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads the row under the cursor. getColumnIndexOrThrow throws if a column is missing.
   */
  private static FitnessTest readRow(Cursor _cursor) {
    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("Name");
    final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("Unit");
    final int _cursorIndexOfFitnessTestType = _cursor.getColumnIndexOrThrow("FitnessTestType");
    final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("Image");
    final int _cursorIndexOfInstructions = _cursor.getColumnIndexOrThrow("Instructions");
    final int _cursorIndexOfInfo = _cursor.getColumnIndexOrThrow("Info");
    final int _cursorIndexOfRatingTip = _cursor.getColumnIndexOrThrow("RatingTip");
    final int _cursorIndexOfSecondaryText = _cursor.getColumnIndexOrThrow("SecondaryText");
    final int _cursorIndexOfMainText = _cursor.getColumnIndexOrThrow("MainText");
    final int _cursorIndexOfRank = _cursor.getColumnIndexOrThrow("Rank");
    final FitnessTest _item = new FitnessTest();
    // A NULL Id stays null instead of being read as a number. The text columns need no check
    // because getString returns null for NULL.
    if (_cursor.isNull(_cursorIndexOfId)) {
      _item.setId(null);
    } else {
      _item.setId(_cursor.getLong(_cursorIndexOfId));
    }
    _item.setName(_cursor.getString(_cursorIndexOfName));
    _item.setUnit(_cursor.getString(_cursorIndexOfUnit));
    _item.setFitnessTestType(_cursor.getString(_cursorIndexOfFitnessTestType));
    _item.setImage(_cursor.getString(_cursorIndexOfImage));
    _item.setInstructions(_cursor.getString(_cursorIndexOfInstructions));
    _item.setInfo(_cursor.getString(_cursorIndexOfInfo));
    _item.setRatingTip(_cursor.getString(_cursorIndexOfRatingTip));
    _item.setSecondaryText(_cursor.getString(_cursorIndexOfSecondaryText));
    _item.setMainText(_cursor.getString(_cursorIndexOfMainText));
    _item.setRank(_cursor.getFloat(_cursorIndexOfRank));
    return _item;
  }
}
