/*
 * Implements TechniqueAssesmentRemoteDao on a Room database. The constructor builds insert, delete
 * and update adapters, and the SQL placeholders of each must line up with the indexes its bind
 * method uses. Each write method runs one adapter call inside its own transaction, and the two
 * queries map cursor rows back into objects. Rows are identified by ParticipantId together with
 * TechniqueItemId, the two columns the delete and update WHERE clauses match. Every nullable Long
 * is bound as SQL NULL when it is null and read back as null, so values round-trip unchanged.
 */
package au.com.synotix.data.local.techniqueassesmentremote;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class TechniqueAssesmentRemoteDao_Impl implements TechniqueAssesmentRemoteDao {
  /**
   * This database is shared by all three adapters and both queries, and every write method opens
   * and ends its own transaction on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfTechniqueAssesmentRemote;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTechniqueAssesmentRemote;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTechniqueAssesmentRemote;

  /**
   * The adapters are built once here and reused by every later write call.
   */
  public TechniqueAssesmentRemoteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTechniqueAssesmentRemote = new EntityInsertionAdapter<TechniqueAssesmentRemote>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that inserting a row whose key pair already exists replaces the old row
        // instead of failing. The order of the placeholders here is the index order that bind uses
        // below.
        return "INSERT OR REPLACE INTO `TechniqueAssesmentRemote`(`ParticipantId`,`TechniqueItemId`,`Added`,`TechniqueId`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TechniqueAssesmentRemote value) {
        // Indexes 1 to 4 follow the INSERT column list. A null field goes through bindNull because
        // passing it to bindLong would unbox null and throw NullPointerException.
        if (value.getParticipantId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getParticipantId());
        }
        if (value.getTechniqueItemId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getTechniqueItemId());
        }
        if (value.getAdded() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getAdded());
        }
        if (value.getTechniqueId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getTechniqueId());
        }
      }
    };
    this.__deletionAdapterOfTechniqueAssesmentRemote = new EntityDeletionOrUpdateAdapter<TechniqueAssesmentRemote>(__db) {
      @Override
      public String createQuery() {
        // The match uses the two key columns only, so the Added and TechniqueId values of the
        // passed object have no effect. A null key compared with = never matches in SQL, so such
        // an object deletes nothing.
        return "DELETE FROM `TechniqueAssesmentRemote` WHERE `ParticipantId` = ? AND `TechniqueItemId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TechniqueAssesmentRemote value) {
        if (value.getParticipantId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getParticipantId());
        }
        if (value.getTechniqueItemId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getTechniqueItemId());
        }
      }
    };
    this.__updateAdapterOfTechniqueAssesmentRemote = new EntityDeletionOrUpdateAdapter<TechniqueAssesmentRemote>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 4 are the new values and parameters 5 to 6 are the key to match, so the
        // key columns themselves can be rewritten. OR ABORT makes a conflict fail the statement
        // rather than replace another row.
        return "UPDATE OR ABORT `TechniqueAssesmentRemote` SET `ParticipantId` = ?,`TechniqueItemId` = ?,`Added` = ?,`TechniqueId` = ? WHERE `ParticipantId` = ? AND `TechniqueItemId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TechniqueAssesmentRemote value) {
        if (value.getParticipantId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getParticipantId());
        }
        if (value.getTechniqueItemId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getTechniqueItemId());
        }
        if (value.getAdded() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getAdded());
        }
        if (value.getTechniqueId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getTechniqueId());
        }
        // The WHERE key comes from the same object as the new values, so the update only finds the
        // row whose key already equals the object's ParticipantId and TechniqueItemId.
        if (value.getParticipantId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getParticipantId());
        }
        if (value.getTechniqueItemId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getTechniqueItemId());
        }
      }
    };
  }

  @Override
  public Long insert(final TechniqueAssesmentRemote TechniqueAssesmentRemoteData) {
    // If the insert throws, setTransactionSuccessful is skipped, and endTransaction in the finally
    // block rolls the insert back.
    __db.beginTransaction();
    try {
      // Returns the SQLite rowid of the written row, not either key column. The primitive result
      // is boxed into the Long return type.
      long _result = __insertionAdapterOfTechniqueAssesmentRemote.insertAndReturnId(TechniqueAssesmentRemoteData);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<TechniqueAssesmentRemote> TechniqueAssesmentRemoteData) {
    __db.beginTransaction();
    try {
      // The whole list shares one transaction, so a failure on any element undoes the earlier
      // inserts too. The returned ids follow the order of the input list.
      List<Long> _result = __insertionAdapterOfTechniqueAssesmentRemote.insertAndReturnIdsList(TechniqueAssesmentRemoteData);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final TechniqueAssesmentRemote TechniqueAssesmentRemoteData) {
    __db.beginTransaction();
    try {
      // handle reports how many rows were removed, and this method drops that count, so deleting a
      // row that does not exist is silent.
      __deletionAdapterOfTechniqueAssesmentRemote.handle(TechniqueAssesmentRemoteData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final TechniqueAssesmentRemote TechniqueAssesmentRemoteData) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // The result is the number of changed rows. For example, updating an object keyed (3, 7)
      // when no such row exists returns 0, not an error.
      _total +=__updateAdapterOfTechniqueAssesmentRemote.handle(TechniqueAssesmentRemoteData);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TechniqueAssesmentRemote> getAllData() {
    final String _sql = "SELECT * FROM TechniqueAssesmentRemote";
    // The second argument is the number of bind parameters, and this query has none.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name once before the loop, so the column order of SELECT * does
      // not matter. A missing column makes getColumnIndexOrThrow throw IllegalArgumentException.
      final int _cursorIndexOfParticipantId = _cursor.getColumnIndexOrThrow("ParticipantId");
      final int _cursorIndexOfTechniqueItemId = _cursor.getColumnIndexOrThrow("TechniqueItemId");
      final int _cursorIndexOfAdded = _cursor.getColumnIndexOrThrow("Added");
      final int _cursorIndexOfTechniqueId = _cursor.getColumnIndexOrThrow("TechniqueId");
      // getCount sizes the list up front. The loop adds one object per row, so an empty table
      // gives an empty list.
      final List<TechniqueAssesmentRemote> _result = new ArrayList<TechniqueAssesmentRemote>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TechniqueAssesmentRemote _item;
        _item = new TechniqueAssesmentRemote();
        // isNull is checked first because getLong returns 0 for a NULL column, which would turn a
        // stored null into 0.
        if (_cursor.isNull(_cursorIndexOfParticipantId)) {
          _item.setParticipantId(null);
        } else {
          _item.setParticipantId(_cursor.getLong(_cursorIndexOfParticipantId));
        }
        if (_cursor.isNull(_cursorIndexOfTechniqueItemId)) {
          _item.setTechniqueItemId(null);
        } else {
          _item.setTechniqueItemId(_cursor.getLong(_cursorIndexOfTechniqueItemId));
        }
        if (_cursor.isNull(_cursorIndexOfAdded)) {
          _item.setAdded(null);
        } else {
          _item.setAdded(_cursor.getLong(_cursorIndexOfAdded));
        }
        if (_cursor.isNull(_cursorIndexOfTechniqueId)) {
          _item.setTechniqueId(null);
        } else {
          _item.setTechniqueId(_cursor.getLong(_cursorIndexOfTechniqueId));
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Long> getTechniqueSelectedIdbyId(final Long TechniqueId) {
    // An equality test against a bound NULL never matches, so a null TechniqueId returns an empty
    // list, not the rows whose TechniqueId is NULL. With no ORDER BY, the order of the results is
    // not fixed.
    final String _sql = "SELECT TechniqueItemId FROM TechniqueAssesmentRemote where TechniqueId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (TechniqueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, TechniqueId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        // Only one column is selected, so index 0 is TechniqueItemId, and a NULL there becomes a
        // null element of the list.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
