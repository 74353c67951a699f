/*
 * Stores workout templates and reads them back through Room. The constructor builds the insert
 * adapter, and insert writes a whole list in one transaction. Each of the three reads binds its
 * arguments into a pooled query, reads the cursor, then closes it and releases the query. Full
 * rows are turned into objects by readRow, which both the list look-up and the single-row look-up
 * share.
 */
package au.com.synotix.data.local.workouttemplate;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO over the WorkoutTemplate table. Inserts replace a row with the same Id, so syncing the same
 * seed data again does not fail.
 */
public class WorkoutTemplateDao_Impl implements WorkoutTemplateDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WorkoutTemplate> __insertionAdapterOfWorkoutTemplate;

  public WorkoutTemplateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // bind() fills the four placeholders in column order, binding NULL for each null field so no
    // null Long is unboxed and no null String is bound.
    this.__insertionAdapterOfWorkoutTemplate = new EntityInsertionAdapter<WorkoutTemplate>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `WorkoutTemplate`(`Id`,`DifficulyLevel`,`Label`,`Image`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WorkoutTemplate value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getDifficulyLevel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDifficulyLevel());
        }
        if (value.getLabel() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLabel());
        }
        if (value.getImage() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImage());
        }
      }
    };
  }

  @Override
  public List<Long> insert(List<WorkoutTemplate> templates) {
    __db.beginTransaction();
    try {
      // One transaction for the whole list: a failing row keeps none of them.
      List<Long> _result = __insertionAdapterOfWorkoutTemplate.insertAndReturnIdsList(templates);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<WorkoutTemplate> getTemplatebyLevelandDifficulty(String level, long n) {
    // Label is a TEXT column holding the template's number, so n is bound as its text: 1 matches
    // "1".
    final String _sql = "SELECT * FROM WorkoutTemplate where DifficulyLevel = ? and Label = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null level binds NULL, and DifficulyLevel = NULL is never true in SQL, so the result is
    // then empty.
    if (level == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, level);
    }
    _argIndex = 2;
    // Label is compared as exact text: n = 2 binds "2", which matches a Label of "2" but not "02"
    // or "2.0".
    _statement.bindString(_argIndex, String.valueOf(n));
    final Cursor _cursor = __db.query(_statement);
    try {
      // No match gives an empty list, never null.
      final List<WorkoutTemplate> _result = new ArrayList<WorkoutTemplate>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(readRow(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public WorkoutTemplate getTemplateByID(Long id) {
    final String _sql = "SELECT * FROM WorkoutTemplate where Id = ?";
    // Id is the primary key, so at most one row can match.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final WorkoutTemplate _result;
      // Only the first row is read; no match gives null.
      if(_cursor.moveToFirst()) {
        _result = readRow(_cursor);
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
  public String getDifficultyLevelByID(Long id) {
    // Only the one column is selected, so its value is read from index 0.
    final String _sql = "SELECT DifficulyLevel FROM WorkoutTemplate where Id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        // Null here means no row matched; a stored NULL level also comes back as null from
        // getString, so callers cannot tell the two apart.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads the row under the cursor. getColumnIndexOrThrow throws if a column is missing.
   */
  private static WorkoutTemplate readRow(Cursor _cursor) {
    // Indexes are looked up on every call, so the list query resolves them again for each row.
    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
    final int _cursorIndexOfDifficulyLevel = _cursor.getColumnIndexOrThrow("DifficulyLevel");
    final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("Label");
    final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("Image");
    final WorkoutTemplate _item = new WorkoutTemplate();
    // Id is checked for NULL because getLong would read it as 0; the three text columns need no
    // check since getString returns null for NULL.
    if (_cursor.isNull(_cursorIndexOfId)) {
      _item.setId(null);
    } else {
      _item.setId(_cursor.getLong(_cursorIndexOfId));
    }
    _item.setDifficulyLevel(_cursor.getString(_cursorIndexOfDifficulyLevel));
    _item.setLabel(_cursor.getString(_cursorIndexOfLabel));
    _item.setImage(_cursor.getString(_cursorIndexOfImage));
    return _item;
  }
}
