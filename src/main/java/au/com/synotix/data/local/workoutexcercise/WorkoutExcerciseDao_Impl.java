/*
 * Maps WorkoutExcercise objects to and from SQLite through Room. The constructor builds one insert
 * adapter and two reusable delete statements over the same database. Each method binds its
 * arguments, runs against that database and frees what it acquired in a finally block. Inserts and
 * deletes each run in their own transaction, so if one throws, endTransaction rolls the change
 * back. Reads bind the workout id into a pooled query, walk the cursor and return a new list
 * ordered by Id.
 */
package au.com.synotix.data.local.workoutexcercise;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO over the WorkoutExcercise table. Id is AUTOINCREMENT: a row inserted with a null Id gets a
 * new one from SQLite. Look-ups and deletes are by WorkoutId.
 */
public class WorkoutExcerciseDao_Impl implements WorkoutExcerciseDao {
  private final RoomDatabase __db;

  /**
   * Built once; its bind() fills the four placeholders from the entity's getters in column order,
   * binding NULL for each null field.
   */
  private final EntityInsertionAdapter<WorkoutExcercise> __insertionAdapterOfWorkoutExcercise;

  private final SharedSQLiteStatement __preparedStmtOfDeleteWorkoutExcerciseById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public WorkoutExcerciseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWorkoutExcercise = new EntityInsertionAdapter<WorkoutExcercise>(__db) {
      @Override
      public String createQuery() {
        // With a null Id, SQLite picks a new row id; with an Id already stored, the old row is
        // deleted and this one takes its place rather than the insert failing.
        return "INSERT OR REPLACE INTO `WorkoutExcercise`(`Id`,`WorkoutId`,`ExerciseId`,`Name`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WorkoutExcercise value) {
        // Checked before bindLong, since unboxing a null Long would throw a NullPointerException.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getWorkoutId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getWorkoutId());
        }
        if (value.getExerciseId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getExerciseId());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
      }
    };
    // Compiled once and shared: acquire() hands out the statement and release() in finally gives
    // it back.
    this.__preparedStmtOfDeleteWorkoutExcerciseById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM WorkoutExcercise where WorkoutId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM WorkoutExcercise";
        return _query;
      }
    };
  }

  @Override
  public List<Long> insert(List<WorkoutExcercise> workoutExcercises) {
    __db.beginTransaction();
    try {
      // One transaction for the whole list: a failing row keeps none of them.
      List<Long> _result = __insertionAdapterOfWorkoutExcercise.insertAndReturnIdsList(workoutExcercises);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteWorkoutExcerciseById(Long workoutId) {
    // Acquired before the transaction and released only after endTransaction, so the statement is
    // handed back even if binding or the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWorkoutExcerciseById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null workoutId binds NULL, which matches no row.
      if (workoutId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, workoutId);
      }
      // The row count SQLite reports, e.g. 3 when the workout had three exercises and 0 when none
      // matched.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteWorkoutExcerciseById.release(_stmt);
    }
  }

  @Override
  public int deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // With no WHERE clause this is the number of rows the table held before the delete.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<WorkoutExcercise> getExercisesByWorkoutId(Long workoutId) {
    // Ordering by the autoincrement Id returns the rows in the order they were inserted.
    final String _sql = "SELECT * FROM WorkoutExcercise where WorkoutId = ? order by Id";
    // Takes a pooled query with room for one argument; release() in finally returns it to the pool
    // after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (workoutId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, workoutId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved once before the loop; a missing column throws
      // IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfWorkoutId = _cursor.getColumnIndexOrThrow("WorkoutId");
      final int _cursorIndexOfExerciseId = _cursor.getColumnIndexOrThrow("ExerciseId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("Name");
      final List<WorkoutExcercise> _result = new ArrayList<WorkoutExcercise>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WorkoutExcercise _item = new WorkoutExcercise();
        // isNull is tested first because getLong would turn a NULL into 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.setId(null);
        } else {
          _item.setId(_cursor.getLong(_cursorIndexOfId));
        }
        if (_cursor.isNull(_cursorIndexOfWorkoutId)) {
          _item.setWorkoutId(null);
        } else {
          _item.setWorkoutId(_cursor.getLong(_cursorIndexOfWorkoutId));
        }
        if (_cursor.isNull(_cursorIndexOfExerciseId)) {
          _item.setExerciseId(null);
        } else {
          _item.setExerciseId(_cursor.getLong(_cursorIndexOfExerciseId));
        }
        // getString already yields null for a NULL Name, so no check is needed.
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getExerciseNamesById(Long workoutId) {
    // Callers pass a workout id, so the filter is on WorkoutId.
    final String _sql = "SELECT Name FROM WorkoutExcercise where WorkoutId = ? order by Id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (workoutId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, workoutId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // An unknown or null workout id gives an empty list, not null.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // Column 0 is the only selected column, Name.
        _result.add(_cursor.getString(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
