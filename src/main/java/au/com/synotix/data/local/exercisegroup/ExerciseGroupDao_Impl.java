/*
 * Maps ExerciseGroup objects to and from the ExerciseGroup table. Writes go through one insertion
 * adapter that binds five columns, storing IsCustom as 1 or 0 and Rank as a double. The reads
 * either return every group or filter on IsCustom = 0, and they sort by Rank ascending. The two
 * reads that return whole groups share queryGroups. That method turns the stored integer back into
 * a boolean, closes the cursor and releases the query.
 */
package au.com.synotix.data.local.exercisegroup;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO over the ExerciseGroup table. Inserts replace a row with the same Id, so syncing the same
 * seed data again does not fail.
 */
public class ExerciseGroupDao_Impl implements ExerciseGroupDao {
  /**
   * The database that every query and transaction here runs on.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ExerciseGroup> __insertionAdapterOfExerciseGroup;

  public ExerciseGroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfExerciseGroup = new EntityInsertionAdapter<ExerciseGroup>(__db) {
      @Override
      public String createQuery() {
        // Placeholder order follows this column list: Id 1, Image 2, Name 3, IsCustom 4, Rank 5.
        // The binds below must keep these numbers.
        return "INSERT OR REPLACE INTO `ExerciseGroup`(`Id`,`Image`,`Name`,`IsCustom`,`Rank`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ExerciseGroup value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getImage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImage());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        // The boolean is stored as 1 or 0.
        final int _tmp;
        _tmp = value.isCustom() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        // The float Rank is widened to a double for binding and read back with getFloat, so a
        // value such as 2.5 comes back as 2.5.
        stmt.bindDouble(5, value.getRank());
      }
    };
  }

  @Override
  public List<Long> insert(List<ExerciseGroup> groups) {
    __db.beginTransaction();
    try {
      // One transaction for the whole list: a failing row keeps none of them.
      List<Long> _result = __insertionAdapterOfExerciseGroup.insertAndReturnIdsList(groups);
      // This marks the batch for commit. If an exception skips it, endTransaction rolls back every
      // row of the list.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ExerciseGroup> getAllGroupData() {
    final String _sql = "SELECT * FROM ExerciseGroup order by Rank";
    // The query has no arguments, so it is acquired with a count of 0 and nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return queryGroups(_statement);
  }

  @Override
  public List<ExerciseGroup> getAllDataWithoutCustom() {
    // IsCustom = 0 matches exactly the rows written with isCustom false, because the insert binds
    // 0 for false and 1 for true.
    final String _sql = "SELECT * FROM ExerciseGroup where IsCustom = 0 order by Rank";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return queryGroups(_statement);
  }

  @Override
  public List<Long> getAllDataIdWithoutCustom() {
    // This uses the same filter and order as getAllDataWithoutCustom but selects only Id, so the
    // ids line up with that method's groups, position by position.
    final String _sql = "SELECT Id FROM ExerciseGroup where IsCustom = 0 order by Rank";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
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
      // The cursor is closed before release, because release hands the query object back to Room's
      // pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs the query, reads every row into an ExerciseGroup and releases the query in any case.
   */
  private List<ExerciseGroup> queryGroups(RoomSQLiteQuery _statement) {
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("Image");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("Name");
      final int _cursorIndexOfIsCustom = _cursor.getColumnIndexOrThrow("IsCustom");
      final int _cursorIndexOfRank = _cursor.getColumnIndexOrThrow("Rank");
      final List<ExerciseGroup> _result = new ArrayList<ExerciseGroup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ExerciseGroup _item = new ExerciseGroup();
        // A NULL Id stays null on the Long field instead of being read as a number.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.setId(null);
        } else {
          _item.setId(_cursor.getLong(_cursorIndexOfId));
        }
        _item.setImage(_cursor.getString(_cursorIndexOfImage));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        // Any non-zero stored value reads as true, so the 1 and 0 written by the insert give back
        // true and false.
        _item.setCustom(_cursor.getInt(_cursorIndexOfIsCustom) != 0);
        _item.setRank(_cursor.getFloat(_cursorIndexOfRank));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
