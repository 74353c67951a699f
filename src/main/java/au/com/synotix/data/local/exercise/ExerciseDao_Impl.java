/*
 * Maps Exercise objects to and from the Exercise table through SupportSQLite statements and
 * cursors. One insertion adapter, built once in the constructor, binds the seven columns for every
 * batch insert. Each of the three reads acquires a RoomSQLiteQuery and binds its arguments from
 * index 1. The two reads that return whole exercises share queryExercises, which builds the
 * objects, closes the cursor and releases the query. Apart from the database and the adapter,
 * nothing is kept between calls.
 */
package au.com.synotix.data.local.exercise;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO over the Exercise table. Inserts replace a row with the same Id, so syncing the same seed
 * data again does not fail.
 */
public class ExerciseDao_Impl implements ExerciseDao {
  /**
   * The database that every query and transaction here runs on, supplied by whoever constructs
   * this DAO.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and the binder that maps one Exercise onto its
   * placeholders, and is reused for every insert.
   */
  private final EntityInsertionAdapter<Exercise> __insertionAdapterOfExercise;

  public ExerciseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfExercise = new EntityInsertionAdapter<Exercise>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Exercise`(`Id`,`ExerciseGroupId`,`Image`,`Instructions`,`Name`,`Section`,`Tip`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Exercise value) {
        // Placeholders are numbered from 1 in the order of the column list above, from Id as 1 to
        // Tip as 7. Reordering that list means renumbering every bind below.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getExerciseGroupId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getExerciseGroupId());
        }
        if (value.getImage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImage());
        }
        if (value.getInstructions() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getInstructions());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getSection() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSection());
        }
        if (value.getTip() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTip());
        }
      }
    };
  }

  @Override
  public List<Long> insert(List<Exercise> exercises) {
    __db.beginTransaction();
    try {
      // One transaction for the whole list: a failing row keeps none of them.
      List<Long> _result = __insertionAdapterOfExercise.insertAndReturnIdsList(exercises);
      // This line is reached only when every row was written. If an exception skips it,
      // endTransaction rolls the whole batch back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // This runs on success and on failure, so the transaction never stays open after the call.
      __db.endTransaction();
    }
  }

  @Override
  public List<Exercise> getAllDatabyWorkOutTemplate(List<Long> exerciseIds) {
    // A null list returns an empty list without querying. An empty list still runs the query.
    if (exerciseIds == null) {
      return new ArrayList<Exercise>();
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // One placeholder per id: three ids give `IN (?,?,?)`. An empty list gives `IN ()`, which
    // SQLite accepts and which matches nothing.
    _stringBuilder.append("SELECT * FROM Exercise WHERE Id IN (");
    final int _inputSize = exerciseIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count equals the number of placeholders: three ids give three arguments, bound
    // at indexes 1 to 3.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : exerciseIds) {
      // A null id binds NULL. `Id IN (NULL)` matches no row, so a null entry adds a placeholder
      // but never a result.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    return queryExercises(_statement);
  }

  @Override
  public List<Long> getAllExercisebyWorkOutTemplate(Long groupId) {
    // Callers pass an ExerciseGroup id, so the filter is on ExerciseGroupId.
    final String _sql = "SELECT Id FROM Exercise where ExerciseGroupId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null groupId binds NULL. Because `= NULL` is never true in SQL, the result is empty rather
    // than the exercises that have no group.
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, groupId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // The list is sized from the row count. There is no ORDER BY, so the ids come in whatever
      // order SQLite returns them.
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        // Column 0 is the only selected column, Id.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, because release returns the query
      // object to Room's shared pool and it must not be used after that.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Exercise> getAllExercisessbyGroupId(Long groupId) {
    // This uses the same filter as the id-only query but selects every column. A null groupId
    // likewise gives an empty list.
    final String _sql = "SELECT * FROM Exercise where ExerciseGroupId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, groupId);
    }
    return queryExercises(_statement);
  }

  /**
   * Runs the query, reads every row into an Exercise and releases the query in any case.
   */
  private List<Exercise> queryExercises(RoomSQLiteQuery _statement) {
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are found by name, not position, so SELECT * works whatever order the table's
      // columns are in. A missing column throws IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfExerciseGroupId = _cursor.getColumnIndexOrThrow("ExerciseGroupId");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("Image");
      final int _cursorIndexOfInstructions = _cursor.getColumnIndexOrThrow("Instructions");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("Name");
      final int _cursorIndexOfSection = _cursor.getColumnIndexOrThrow("Section");
      final int _cursorIndexOfTip = _cursor.getColumnIndexOrThrow("Tip");
      final List<Exercise> _result = new ArrayList<Exercise>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Exercise _item = new Exercise();
        // Id and ExerciseGroupId are Long, so a NULL column stays null instead of being read as a
        // number.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.setId(null);
        } else {
          _item.setId(_cursor.getLong(_cursorIndexOfId));
        }
        if (_cursor.isNull(_cursorIndexOfExerciseGroupId)) {
          _item.setExerciseGroupId(null);
        } else {
          _item.setExerciseGroupId(_cursor.getLong(_cursorIndexOfExerciseGroupId));
        }
        // getString returns null for a NULL column, so the text fields need no null check.
        _item.setImage(_cursor.getString(_cursorIndexOfImage));
        _item.setInstructions(_cursor.getString(_cursorIndexOfInstructions));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setSection(_cursor.getString(_cursorIndexOfSection));
        _item.setTip(_cursor.getString(_cursorIndexOfTip));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
