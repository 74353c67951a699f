/*
 * Maps WorkOut objects to and from the seven WorkOut table columns on a RoomDatabase. The
 * constructor builds four reusable statement holders on the one shared database: an
 * insert-or-replace adapter, an update adapter keyed on Id, and two shared delete statements. Each
 * write method opens a transaction, runs its statement, marks success and ends the transaction in
 * finally, so an exception before the success mark rolls the write back. The two readers run a
 * pooled RoomSQLiteQuery outside any transaction, copy cursor rows into new WorkOut objects, and
 * close the cursor and release the query in finally.
 */
package au.com.synotix.data.local.workout;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class WorkOutDao_Impl implements WorkOutDao {
  /**
   * Every statement and query below runs on this database, and the write methods open their
   * transactions on it.
   */
  private final RoomDatabase __db;

  /**
   * Shared by both insert overloads; the INSERT text is built once and each WorkOut passed in is
   * bound to it.
   */
  private final EntityInsertionAdapter<WorkOut> __insertionAdapterOfWorkOut;

  /**
   * Its handle call returns the number of rows the UPDATE changed.
   */
  private final EntityDeletionOrUpdateAdapter<WorkOut> __updateAdapterOfWorkOut;

  /**
   * Shared statements are acquired before use and released in finally, so the next call can reuse
   * the compiled statement instead of compiling a new one.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public WorkOutDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWorkOut = new EntityInsertionAdapter<WorkOut>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a conflict on a primary key or unique column deletes the old row and
        // writes the new one, so insert acts as an upsert instead of failing.
        return "INSERT OR REPLACE INTO `WorkOut`(`Id`,`WorkoutTemplateId`,`ParticipantId`,`Started`,`Ended`,`Repetition`,`Type`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WorkOut value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getWorkoutTemplateId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getWorkoutTemplateId());
        }
        if (value.getParticipantId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getParticipantId());
        }
        if (value.getStarted() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getStarted());
        }
        if (value.getEnded() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getEnded());
        }
        // Repetition is a primitive, so it is always bound as a number and never as NULL.
        stmt.bindLong(6, value.getRepetition());
        if (value.getType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getType());
        }
      }
    };
    this.__updateAdapterOfWorkOut = new EntityDeletionOrUpdateAdapter<WorkOut>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint violation aborts this statement and the exception leaves
        // update before the success mark, so the transaction ends without committing.
        return "UPDATE OR ABORT `WorkOut` SET `Id` = ?,`WorkoutTemplateId` = ?,`ParticipantId` = ?,`Started` = ?,`Ended` = ?,`Repetition` = ?,`Type` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WorkOut value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getWorkoutTemplateId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getWorkoutTemplateId());
        }
        if (value.getParticipantId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getParticipantId());
        }
        if (value.getStarted() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getStarted());
        }
        if (value.getEnded() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getEnded());
        }
        stmt.bindLong(6, value.getRepetition());
        if (value.getType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getType());
        }
        // Placeholder 8 is the WHERE key. Binding the same Id as placeholder 1 leaves the key
        // unchanged, and a null Id matches no row, so handle returns 0.
        if (value.getId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getId());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM WorkOut where Id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM WorkOut";
        return _query;
      }
    };
  }

  @Override
  public Long insert(WorkOut workOut) {
    __db.beginTransaction();
    try {
      // The primitive long result is boxed into the Long return value, so this method never
      // returns null.
      long _result = __insertionAdapterOfWorkOut.insertAndReturnId(workOut);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(List<WorkOut> workOuts) {
    __db.beginTransaction();
    try {
      // The whole list goes in under one transaction, so if any row throws, none of the rows are
      // committed. The returned ids follow the order of the input list.
      List<Long> _result = __insertionAdapterOfWorkOut.insertAndReturnIdsList(workOuts);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(WorkOut workOut) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // The total is 0 when no row has the WorkOut's Id, in which case nothing changes and no
      // error is raised.
      _total += __updateAdapterOfWorkOut.handle(workOut);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(Long id) {
    // The statement is taken before the transaction starts and is released only after
    // endTransaction, so it stays bound to this call until the transaction is over.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null id binds NULL, and "Id = NULL" matches no row, so the result is 0.
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, id);
      }
      // Returns the number of rows removed, for example 1 when one row with that Id existed and 0
      // otherwise.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public int deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row and returns how many there were, which is 0 on an empty table.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<WorkOut> getAllData() {
    final String _sql = "SELECT * FROM WorkOut";
    // Takes no bind arguments. The query object comes from a pool and goes back to it through
    // release in finally, so it must not be used after this method returns.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name, so the mapping does not depend on the order
      // SELECT * returns. A missing column throws IllegalArgumentException before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfWorkoutTemplateId = _cursor.getColumnIndexOrThrow("WorkoutTemplateId");
      final int _cursorIndexOfParticipantId = _cursor.getColumnIndexOrThrow("ParticipantId");
      final int _cursorIndexOfStarted = _cursor.getColumnIndexOrThrow("Started");
      final int _cursorIndexOfEnded = _cursor.getColumnIndexOrThrow("Ended");
      final int _cursorIndexOfRepetition = _cursor.getColumnIndexOrThrow("Repetition");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("Type");
      // The list is presized to the row count. An empty table gives an empty list, never null.
      final List<WorkOut> _result = new ArrayList<WorkOut>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WorkOut _item;
        _item = new WorkOut();
        final Long _tmpId;
        // isNull is tested before getLong so that a NULL column stays null in the Long field
        // instead of becoming a number.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpWorkoutTemplateId;
        if (_cursor.isNull(_cursorIndexOfWorkoutTemplateId)) {
          _tmpWorkoutTemplateId = null;
        } else {
          _tmpWorkoutTemplateId = _cursor.getLong(_cursorIndexOfWorkoutTemplateId);
        }
        _item.setWorkoutTemplateId(_tmpWorkoutTemplateId);
        final Long _tmpParticipantId;
        if (_cursor.isNull(_cursorIndexOfParticipantId)) {
          _tmpParticipantId = null;
        } else {
          _tmpParticipantId = _cursor.getLong(_cursorIndexOfParticipantId);
        }
        _item.setParticipantId(_tmpParticipantId);
        final Long _tmpStarted;
        if (_cursor.isNull(_cursorIndexOfStarted)) {
          _tmpStarted = null;
        } else {
          _tmpStarted = _cursor.getLong(_cursorIndexOfStarted);
        }
        _item.setStarted(_tmpStarted);
        final Long _tmpEnded;
        if (_cursor.isNull(_cursorIndexOfEnded)) {
          _tmpEnded = null;
        } else {
          _tmpEnded = _cursor.getLong(_cursorIndexOfEnded);
        }
        _item.setEnded(_tmpEnded);
        final int _tmpRepetition;
        // No null test is made here, because the target field is a primitive int.
        _tmpRepetition = _cursor.getInt(_cursorIndexOfRepetition);
        _item.setRepetition(_tmpRepetition);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _item.setType(_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public WorkOut getWorkoutById(Long id) {
    final String _sql = "SELECT * FROM WorkOut where Id = ?";
    // Takes one bind argument, which is bound below before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, which matches no row, so the method returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfWorkoutTemplateId = _cursor.getColumnIndexOrThrow("WorkoutTemplateId");
      final int _cursorIndexOfParticipantId = _cursor.getColumnIndexOrThrow("ParticipantId");
      final int _cursorIndexOfStarted = _cursor.getColumnIndexOrThrow("Started");
      final int _cursorIndexOfEnded = _cursor.getColumnIndexOrThrow("Ended");
      final int _cursorIndexOfRepetition = _cursor.getColumnIndexOrThrow("Repetition");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("Type");
      final WorkOut _result;
      // Only the first matching row is mapped and any further rows are ignored. An empty result
      // sets the return value to null.
      if(_cursor.moveToFirst()) {
        _result = new WorkOut();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Long _tmpWorkoutTemplateId;
        if (_cursor.isNull(_cursorIndexOfWorkoutTemplateId)) {
          _tmpWorkoutTemplateId = null;
        } else {
          _tmpWorkoutTemplateId = _cursor.getLong(_cursorIndexOfWorkoutTemplateId);
        }
        _result.setWorkoutTemplateId(_tmpWorkoutTemplateId);
        final Long _tmpParticipantId;
        if (_cursor.isNull(_cursorIndexOfParticipantId)) {
          _tmpParticipantId = null;
        } else {
          _tmpParticipantId = _cursor.getLong(_cursorIndexOfParticipantId);
        }
        _result.setParticipantId(_tmpParticipantId);
        final Long _tmpStarted;
        if (_cursor.isNull(_cursorIndexOfStarted)) {
          _tmpStarted = null;
        } else {
          _tmpStarted = _cursor.getLong(_cursorIndexOfStarted);
        }
        _result.setStarted(_tmpStarted);
        final Long _tmpEnded;
        if (_cursor.isNull(_cursorIndexOfEnded)) {
          _tmpEnded = null;
        } else {
          _tmpEnded = _cursor.getLong(_cursorIndexOfEnded);
        }
        _result.setEnded(_tmpEnded);
        final int _tmpRepetition;
        _tmpRepetition = _cursor.getInt(_cursorIndexOfRepetition);
        _result.setRepetition(_tmpRepetition);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        _result.setType(_tmpType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
