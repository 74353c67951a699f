/*
 * Implements FitnessTestInputDao over a Room database. The constructor must run first, because it
 * builds the insert and update adapters and the shared clear-table statement against the given
 * database; the delete-by-Ids query is instead built on each call. Each write runs in its own
 * transaction that commits only when setTransactionSuccessful is reached, so an exception rolls
 * the write back in the finally block. Reads map every cursor row into a new FitnessTestInput.
 */
package au.com.synotix.data.local.fitnesstestInput;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class FitnessTestInputDao_Impl implements FitnessTestInputDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FitnessTestInput> __insertionAdapterOfFitnessTestInput;

  private final EntityDeletionOrUpdateAdapter<FitnessTestInput> __updateAdapterOfFitnessTestInput;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public FitnessTestInputDao_Impl(RoomDatabase database) {
    this.__db = database;
    // Insert uses OR REPLACE: a row that clashes on a unique constraint is replaced instead of
    // raising an error, so inserting an object that clashes overwrites the stored row.
    this.__insertionAdapterOfFitnessTestInput = new EntityInsertionAdapter<FitnessTestInput>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `FitnessTestInput`(`Id`,`FitnessTestId`,`ParticipantId`,`Added`,`UserInput`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FitnessTestInput value) {
        // Null Long fields bind SQL NULL, because bindLong takes a primitive long and unboxing
        // null would throw.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getFitnessTestId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getFitnessTestId());
        }
        if (value.getParticipantId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getParticipantId());
        }
        if (value.getAdded() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getAdded());
        }
        stmt.bindDouble(5, value.getUserInput());
      }
    };
    this.__updateAdapterOfFitnessTestInput = new EntityDeletionOrUpdateAdapter<FitnessTestInput>(database) {
      @Override
      public String createQuery() {
        // Every column, Id included, is set, and the old row is found by the same Id in the WHERE
        // clause; OR ABORT makes a constraint clash fail this statement.
        return "UPDATE OR ABORT `FitnessTestInput` SET `Id` = ?,`FitnessTestId` = ?,`ParticipantId` = ?,`Added` = ?,`UserInput` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FitnessTestInput value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getFitnessTestId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getFitnessTestId());
        }
        if (value.getParticipantId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getParticipantId());
        }
        if (value.getAdded() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getAdded());
        }
        stmt.bindDouble(5, value.getUserInput());
        // Parameter 6 is the WHERE key; a null Id binds NULL, and Id = NULL matches no row, so
        // update then returns 0.
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getId());
        }
      }
    };
    // Reused statement that removes every row of the table; acquire and release must be paired so
    // it can be handed out again.
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM FitnessTestInput";
      }
    };
  }

  @Override
  public Long insert(FitnessTestInput fitnessTestInput) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfFitnessTestInput.insertAndReturnId(fitnessTestInput);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(List<FitnessTestInput> fitnessTestInputs) {
    __db.beginTransaction();
    try {
      // Ids come back in input-list order, and all rows commit together or none do.
      List<Long> _result = __insertionAdapterOfFitnessTestInput.insertAndReturnIdsList(fitnessTestInputs);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(FitnessTestInput fitnessTestInput) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the number of rows the statement changed, which is 0 when no row has that
      // Id.
      _total += __updateAdapterOfFitnessTestInput.handle(fitnessTestInput);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, even on failure, so the shared statement is not left
      // checked out.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public int deleteItems(List<Long> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM FitnessTestInput WHERE Id in (");
    // One placeholder per element, so three Ids produce DELETE FROM FitnessTestInput WHERE Id in
    // (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(")");
    final SupportSQLiteStatement _stmt = __db.compileStatement(_stringBuilder.toString());
    int _argIndex = 1;
    // Ids are bound in list order starting at parameter 1. A null Id binds NULL, which the IN test
    // never matches, and a duplicate Id just matches the same row again.
    for (Long _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      // The count is of rows actually deleted, so Ids with no row add nothing to it.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<FitnessTestInput> getAllData() {
    final String _sql = "SELECT * FROM FitnessTestInput";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are resolved once before the loop; a missing column throws here rather than
      // once per row.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfFitnessTestId = _cursor.getColumnIndexOrThrow("FitnessTestId");
      final int _cursorIndexOfParticipantId = _cursor.getColumnIndexOrThrow("ParticipantId");
      final int _cursorIndexOfAdded = _cursor.getColumnIndexOrThrow("Added");
      final int _cursorIndexOfUserInput = _cursor.getColumnIndexOrThrow("UserInput");
      final List<FitnessTestInput> _result = new ArrayList<FitnessTestInput>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FitnessTestInput _item;
        _item = new FitnessTestInput();
        final Long _tmpId;
        // Nullable columns are checked with isNull first because getLong on a NULL gives 0, which
        // could not be told apart from a real 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpFitnessTestId;
        if (_cursor.isNull(_cursorIndexOfFitnessTestId)) {
          _tmpFitnessTestId = null;
        } else {
          _tmpFitnessTestId = _cursor.getLong(_cursorIndexOfFitnessTestId);
        }
        _item.setFitnessTestId(_tmpFitnessTestId);
        final Long _tmpParticipantId;
        if (_cursor.isNull(_cursorIndexOfParticipantId)) {
          _tmpParticipantId = null;
        } else {
          _tmpParticipantId = _cursor.getLong(_cursorIndexOfParticipantId);
        }
        _item.setParticipantId(_tmpParticipantId);
        final Long _tmpAdded;
        if (_cursor.isNull(_cursorIndexOfAdded)) {
          _tmpAdded = null;
        } else {
          _tmpAdded = _cursor.getLong(_cursorIndexOfAdded);
        }
        _item.setAdded(_tmpAdded);
        _item.setUserInput(_cursor.getFloat(_cursorIndexOfUserInput));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
