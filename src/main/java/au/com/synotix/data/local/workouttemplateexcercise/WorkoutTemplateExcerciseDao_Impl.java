/*
 * Maps WorkoutTemplateExcercise objects to and from the WorkoutTemplateExcercise table through a
 * RoomDatabase. The constructor builds three statement adapters and one shared delete statement
 * once, and every public method reuses them. Each write runs between beginTransaction and
 * endTransaction with setTransactionSuccessful only after the work succeeds, so an exception
 * leaves the success mark unset and endTransaction rolls the change back. Each read acquires a
 * RoomSQLiteQuery, runs it, copies every cursor row into a new entity, and closes the cursor and
 * releases the query in a finally block whatever the outcome.
 */
package au.com.synotix.data.local.workouttemplateexcercise;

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
public class WorkoutTemplateExcerciseDao_Impl implements WorkoutTemplateExcerciseDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WorkoutTemplateExcercise> __insertionAdapterOfWorkoutTemplateExcercise;

  private final EntityDeletionOrUpdateAdapter<WorkoutTemplateExcercise> __deletionAdapterOfWorkoutTemplateExcercise;

  private final EntityDeletionOrUpdateAdapter<WorkoutTemplateExcercise> __updateAdapterOfWorkoutTemplateExcercise;

  /**
   * Cached delete-by-template statement; acquire and release around each use let it be reused
   * rather than compiled again on every call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteWorkoutTemplateExcercisebyTemplateId;

  public WorkoutTemplateExcerciseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Columns are bound at positions 1 to 3 in the same order as the column list in the SQL;
    // reordering one without the other would write values into the wrong columns.
    this.__insertionAdapterOfWorkoutTemplateExcercise = new EntityInsertionAdapter<WorkoutTemplateExcercise>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that conflicts with an existing key replaces that row instead of
        // making the insert fail.
        return "INSERT OR REPLACE INTO `WorkoutTemplateExcercise`(`WorkoutTemplateId`,`ExerciseId`,`Rank`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WorkoutTemplateExcercise value) {
        // Each Long is checked because bindLong takes a primitive and unboxing null would throw
        // NullPointerException; a null field is stored as SQL NULL instead.
        if (value.getWorkoutTemplateId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getWorkoutTemplateId());
        }
        if (value.getExerciseId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getExerciseId());
        }
        if (value.getRank() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getRank());
        }
      }
    };
    this.__deletionAdapterOfWorkoutTemplateExcercise = new EntityDeletionOrUpdateAdapter<WorkoutTemplateExcercise>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on WorkoutTemplateId and ExerciseId only, so the entity's Rank has no
        // effect; if either id is null it binds NULL, and "= NULL" never matches, so nothing is
        // deleted.
        return "DELETE FROM `WorkoutTemplateExcercise` WHERE `WorkoutTemplateId` = ? AND `ExerciseId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WorkoutTemplateExcercise value) {
        if (value.getWorkoutTemplateId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getWorkoutTemplateId());
        }
        if (value.getExerciseId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getExerciseId());
        }
      }
    };
    this.__updateAdapterOfWorkoutTemplateExcercise = new EntityDeletionOrUpdateAdapter<WorkoutTemplateExcercise>(__db) {
      @Override
      public String createQuery() {
        // Positions 1 to 3 set the new values and 4 to 5 find the row, both taken from the same
        // entity, so the ids written always equal the ids searched for; changing an id through
        // this statement cannot move a row, only Rank effectively changes. OR ABORT makes a
        // constraint conflict fail the statement with an exception.
        return "UPDATE OR ABORT `WorkoutTemplateExcercise` SET `WorkoutTemplateId` = ?,`ExerciseId` = ?,`Rank` = ? WHERE `WorkoutTemplateId` = ? AND `ExerciseId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WorkoutTemplateExcercise value) {
        if (value.getWorkoutTemplateId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getWorkoutTemplateId());
        }
        if (value.getExerciseId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getExerciseId());
        }
        if (value.getRank() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getRank());
        }
        // Positions 4 and 5 bind the key fields again, this time for the WHERE clause.
        if (value.getWorkoutTemplateId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getWorkoutTemplateId());
        }
        if (value.getExerciseId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getExerciseId());
        }
      }
    };
    this.__preparedStmtOfDeleteWorkoutTemplateExcercisebyTemplateId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every link row of one template, whatever its exercise or rank.
        return "delete FROM WorkoutTemplateExcercise where WorkoutTemplateId= ?";
      }
    };
  }

  @Override
  public Long insert(WorkoutTemplateExcercise workoutTemplateExcercise) {
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the SQLite rowid of the written row, boxed into the Long result.
      long _result = __insertionAdapterOfWorkoutTemplateExcercise.insertAndReturnId(workoutTemplateExcercise);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(List<WorkoutTemplateExcercise> workoutTemplateExcercises) {
    __db.beginTransaction();
    try {
      // The whole batch is written in one transaction, so a failure partway through commits none
      // of it; the returned ids follow the input order.
      List<Long> _result = __insertionAdapterOfWorkoutTemplateExcercise.insertAndReturnIdsList(workoutTemplateExcercises);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(WorkoutTemplateExcercise workoutTemplateExcercise) {
    __db.beginTransaction();
    try {
      // handle counts the deleted rows, but that count is not passed back, so a delete that
      // matches nothing looks the same to the caller as one that did.
      __deletionAdapterOfWorkoutTemplateExcercise.handle(workoutTemplateExcercise);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(WorkoutTemplateExcercise workoutTemplateExcercise) {
    // _total receives the number of rows matching both ids, for example 1 when the pair exists and
    // 0 when it does not or when either id is null.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfWorkoutTemplateExcercise.handle(workoutTemplateExcercise);
      __db.setTransactionSuccessful();
      // Returning inside try still runs the finally block, so endTransaction commits after the
      // success mark.
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteWorkoutTemplateExcercisebyTemplateId(long id) {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back to the shared slot even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWorkoutTemplateExcercisebyTemplateId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Index 1 is the only placeholder in the delete SQL.
      _stmt.bindLong(_argIndex, id);
      // A template with no links simply deletes zero rows; the affected count is not returned.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteWorkoutTemplateExcercisebyTemplateId.release(_stmt);
    }
  }

  @Override
  public List<WorkoutTemplateExcercise> getAllData() {
    // No ORDER BY and no transaction, so row order is whatever SQLite yields.
    final String _sql = "SELECT * FROM WorkoutTemplateExcercise";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once before the loop; getColumnIndexOrThrow throws
      // IllegalArgumentException if a column is absent from the result.
      final int _cursorIndexOfWorkoutTemplateId = _cursor.getColumnIndexOrThrow("WorkoutTemplateId");
      final int _cursorIndexOfExerciseId = _cursor.getColumnIndexOrThrow("ExerciseId");
      final int _cursorIndexOfRank = _cursor.getColumnIndexOrThrow("Rank");
      // getCount presizes the list; an empty table gives an empty list, never null.
      final List<WorkoutTemplateExcercise> _result = new ArrayList<WorkoutTemplateExcercise>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WorkoutTemplateExcercise _item;
        _item = new WorkoutTemplateExcercise();
        final Long _tmpWorkoutTemplateId;
        // getLong cannot return null, so checking isNull first keeps a NULL column null in the
        // entity instead of turning it into a number.
        if (_cursor.isNull(_cursorIndexOfWorkoutTemplateId)) {
          _tmpWorkoutTemplateId = null;
        } else {
          _tmpWorkoutTemplateId = _cursor.getLong(_cursorIndexOfWorkoutTemplateId);
        }
        _item.setWorkoutTemplateId(_tmpWorkoutTemplateId);
        final Long _tmpExerciseId;
        if (_cursor.isNull(_cursorIndexOfExerciseId)) {
          _tmpExerciseId = null;
        } else {
          _tmpExerciseId = _cursor.getLong(_cursorIndexOfExerciseId);
        }
        _item.setExerciseId(_tmpExerciseId);
        final Long _tmpRank;
        if (_cursor.isNull(_cursorIndexOfRank)) {
          _tmpRank = null;
        } else {
          _tmpRank = _cursor.getLong(_cursorIndexOfRank);
        }
        _item.setRank(_tmpRank);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the query returns the RoomSQLiteQuery to Room's
      // shared pool for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WorkoutTemplateExcercise> getWorkoutTemplateExcercisebyTemplateId(long id) {
    // order by Rank sorts ascending and SQLite sorts NULL lowest, so ranks 3, NULL, 1 come back as
    // NULL, 1, 3.
    final String _sql = "SELECT * FROM WorkoutTemplateExcercise where WorkoutTemplateId= ? order by Rank";
    // 1 is the number of bind arguments this query holds.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfWorkoutTemplateId = _cursor.getColumnIndexOrThrow("WorkoutTemplateId");
      final int _cursorIndexOfExerciseId = _cursor.getColumnIndexOrThrow("ExerciseId");
      final int _cursorIndexOfRank = _cursor.getColumnIndexOrThrow("Rank");
      final List<WorkoutTemplateExcercise> _result = new ArrayList<WorkoutTemplateExcercise>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WorkoutTemplateExcercise _item;
        _item = new WorkoutTemplateExcercise();
        final Long _tmpWorkoutTemplateId;
        if (_cursor.isNull(_cursorIndexOfWorkoutTemplateId)) {
          _tmpWorkoutTemplateId = null;
        } else {
          _tmpWorkoutTemplateId = _cursor.getLong(_cursorIndexOfWorkoutTemplateId);
        }
        _item.setWorkoutTemplateId(_tmpWorkoutTemplateId);
        final Long _tmpExerciseId;
        if (_cursor.isNull(_cursorIndexOfExerciseId)) {
          _tmpExerciseId = null;
        } else {
          _tmpExerciseId = _cursor.getLong(_cursorIndexOfExerciseId);
        }
        _item.setExerciseId(_tmpExerciseId);
        final Long _tmpRank;
        if (_cursor.isNull(_cursorIndexOfRank)) {
          _tmpRank = null;
        } else {
          _tmpRank = _cursor.getLong(_cursorIndexOfRank);
        }
        _item.setRank(_tmpRank);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WorkoutTemplateExcercise> getWorkoutTemplateExcercisebyRank() {
    // Compares Rank with 1.0; SQLite treats integer 1 and real 1.0 as equal, so rows stored with
    // Rank 1 match, while a NULL Rank never does.
    final String _sql = "SELECT * FROM WorkoutTemplateExcercise where Rank = 1.0";
    // No bind arguments, since the rank value is fixed in the SQL text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfWorkoutTemplateId = _cursor.getColumnIndexOrThrow("WorkoutTemplateId");
      final int _cursorIndexOfExerciseId = _cursor.getColumnIndexOrThrow("ExerciseId");
      final int _cursorIndexOfRank = _cursor.getColumnIndexOrThrow("Rank");
      final List<WorkoutTemplateExcercise> _result = new ArrayList<WorkoutTemplateExcercise>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WorkoutTemplateExcercise _item;
        _item = new WorkoutTemplateExcercise();
        final Long _tmpWorkoutTemplateId;
        if (_cursor.isNull(_cursorIndexOfWorkoutTemplateId)) {
          _tmpWorkoutTemplateId = null;
        } else {
          _tmpWorkoutTemplateId = _cursor.getLong(_cursorIndexOfWorkoutTemplateId);
        }
        _item.setWorkoutTemplateId(_tmpWorkoutTemplateId);
        final Long _tmpExerciseId;
        if (_cursor.isNull(_cursorIndexOfExerciseId)) {
          _tmpExerciseId = null;
        } else {
          _tmpExerciseId = _cursor.getLong(_cursorIndexOfExerciseId);
        }
        _item.setExerciseId(_tmpExerciseId);
        final Long _tmpRank;
        if (_cursor.isNull(_cursorIndexOfRank)) {
          _tmpRank = null;
        } else {
          _tmpRank = _cursor.getLong(_cursorIndexOfRank);
        }
        _item.setRank(_tmpRank);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
