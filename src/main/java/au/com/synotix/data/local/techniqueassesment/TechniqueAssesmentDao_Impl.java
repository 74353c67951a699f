/*
 * Implements the DAO over a Room database with three statement adapters, for insert, delete and
 * update, built once in the constructor and reused on every call. Every write runs in its own
 * transaction that commits only if setTransactionSuccessful is reached, so an exception rolls it
 * back in endTransaction. Reads acquire a pooled query, walk the cursor row by row into new
 * TechniqueAssesment objects or Long values, and close the cursor and release the query in
 * finally. The id-list writes build their IN clause at call time, with one placeholder per id.
 */
package au.com.synotix.data.local.techniqueassesment;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class TechniqueAssesmentDao_Impl implements TechniqueAssesmentDao {
  /**
   * Shared by every method; all statements and transactions go through it.
   */
  private final RoomDatabase __db;

  /**
   * Binds an entity into the INSERT OR REPLACE statement, so a row that conflicts with an existing
   * one on a unique constraint replaces it instead of failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTechniqueAssesment;

  /**
   * Deletes by the ParticipantId and TechniqueItemId pair of the given object; its other fields
   * are ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTechniqueAssesment;

  /**
   * Rewrites all five columns of the row matched by the object's ParticipantId and TechniqueItemId
   * pair.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTechniqueAssesment;

  public TechniqueAssesmentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTechniqueAssesment = new EntityInsertionAdapter<TechniqueAssesment>(__db) {
      @Override
      public String createQuery() {
        // Column order here must match bind indexes 1 to 5 in bind below; reordering one without
        // the other writes values into the wrong columns.
        return "INSERT OR REPLACE INTO `TechniqueAssesment`(`ParticipantId`,`TechniqueItemId`,`Added`,`TechniqueId`,`isAddedOnline`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TechniqueAssesment value) {
        // Each nullable Long is bound as SQL NULL when null, since bindLong takes a primitive and
        // unboxing a null would throw.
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
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 or 0.
        _tmp = value.isAddedOnline() ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    this.__deletionAdapterOfTechniqueAssesment = new EntityDeletionOrUpdateAdapter<TechniqueAssesment>(__db) {
      @Override
      public String createQuery() {
        // A null key field binds NULL, and a comparison with NULL is never true in SQL, so such a
        // delete removes nothing.
        return "DELETE FROM `TechniqueAssesment` WHERE `ParticipantId` = ? AND `TechniqueItemId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TechniqueAssesment value) {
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
    this.__updateAdapterOfTechniqueAssesment = new EntityDeletionOrUpdateAdapter<TechniqueAssesment>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement and throw rather than replace
        // other rows.
        return "UPDATE OR ABORT `TechniqueAssesment` SET `ParticipantId` = ?,`TechniqueItemId` = ?,`Added` = ?,`TechniqueId` = ?,`isAddedOnline` = ? WHERE `ParticipantId` = ? AND `TechniqueItemId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TechniqueAssesment value) {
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
        final int _tmp;
        _tmp = value.isAddedOnline() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        // Indexes 6 and 7 repeat the same object's key values bound at 1 and 2, so the WHERE finds
        // the row by its current pair and the SET writes that pair back unchanged; an update
        // cannot move a row to a new key.
        if (value.getParticipantId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getParticipantId());
        }
        if (value.getTechniqueItemId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getTechniqueItemId());
        }
      }
    };
  }

  @Override
  public Long insert(TechniqueAssesment techniqueAssesment) {
    // Returns the SQLite row id of the inserted or replacing row; an exception skips
    // setTransactionSuccessful, so endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfTechniqueAssesment.insertAndReturnId(techniqueAssesment);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(List<TechniqueAssesment> techniqueAssesments) {
    // All rows go in one transaction, so one failure undoes the whole batch; the returned ids
    // follow the input order.
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfTechniqueAssesment.insertAndReturnIdsList(techniqueAssesments);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(TechniqueAssesment techniqueAssesment) {
    __db.beginTransaction();
    try {
      // handle's count of deleted rows is not returned, so deleting an absent row completes
      // without any signal.
      __deletionAdapterOfTechniqueAssesment.handle(techniqueAssesment);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(TechniqueAssesment techniqueAssesment) {
    __db.beginTransaction();
    try {
      // Returns the count of rows changed: 1 when a row has the key pair, 0 when none does.
      int _total = 0;
      _total += __updateAdapterOfTechniqueAssesment.handle(techniqueAssesment);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TechniqueAssesment> getAllData() {
    final String _sql = "SELECT * FROM TechniqueAssesment";
    // Acquires a pooled query with zero bind arguments; the release in finally hands it back to
    // the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once by name before the loop; getColumnIndexOrThrow throws
      // if the result lacks a column.
      final int _cursorIndexOfParticipantId = _cursor.getColumnIndexOrThrow("ParticipantId");
      final int _cursorIndexOfTechniqueItemId = _cursor.getColumnIndexOrThrow("TechniqueItemId");
      final int _cursorIndexOfAdded = _cursor.getColumnIndexOrThrow("Added");
      final int _cursorIndexOfTechniqueId = _cursor.getColumnIndexOrThrow("TechniqueId");
      final int _cursorIndexOfIsAddedOnline = _cursor.getColumnIndexOrThrow("isAddedOnline");
      // Sizing the list to the row count avoids regrowth while it fills.
      final List<TechniqueAssesment> _result = new ArrayList<TechniqueAssesment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TechniqueAssesment _item;
        _item = new TechniqueAssesment();
        final Long _tmpParticipantId;
        // The null check keeps SQL NULL as a null Long, which getLong alone cannot return.
        if (_cursor.isNull(_cursorIndexOfParticipantId)) {
          _tmpParticipantId = null;
        } else {
          _tmpParticipantId = _cursor.getLong(_cursorIndexOfParticipantId);
        }
        _item.setParticipantId(_tmpParticipantId);
        final Long _tmpTechniqueItemId;
        if (_cursor.isNull(_cursorIndexOfTechniqueItemId)) {
          _tmpTechniqueItemId = null;
        } else {
          _tmpTechniqueItemId = _cursor.getLong(_cursorIndexOfTechniqueItemId);
        }
        _item.setTechniqueItemId(_tmpTechniqueItemId);
        final Long _tmpAdded;
        if (_cursor.isNull(_cursorIndexOfAdded)) {
          _tmpAdded = null;
        } else {
          _tmpAdded = _cursor.getLong(_cursorIndexOfAdded);
        }
        _item.setAdded(_tmpAdded);
        final Long _tmpTechniqueId;
        if (_cursor.isNull(_cursorIndexOfTechniqueId)) {
          _tmpTechniqueId = null;
        } else {
          _tmpTechniqueId = _cursor.getLong(_cursorIndexOfTechniqueId);
        }
        _item.setTechniqueId(_tmpTechniqueId);
        final boolean _tmpIsAddedOnline;
        final int _tmp;
        // Any nonzero stored value reads as true, 0 as false.
        _tmp = _cursor.getInt(_cursorIndexOfIsAddedOnline);
        _tmpIsAddedOnline = _tmp != 0;
        _item.setAddedOnline(_tmpIsAddedOnline);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TechniqueAssesment> getNotUploadedData() {
    // Same mapping as getAllData, limited to rows whose flag is 0; rows marked by
    // updateTechniqueUploadInfo drop out of this result.
    final String _sql = "SELECT * FROM TechniqueAssesment where isAddedOnline = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfParticipantId = _cursor.getColumnIndexOrThrow("ParticipantId");
      final int _cursorIndexOfTechniqueItemId = _cursor.getColumnIndexOrThrow("TechniqueItemId");
      final int _cursorIndexOfAdded = _cursor.getColumnIndexOrThrow("Added");
      final int _cursorIndexOfTechniqueId = _cursor.getColumnIndexOrThrow("TechniqueId");
      final int _cursorIndexOfIsAddedOnline = _cursor.getColumnIndexOrThrow("isAddedOnline");
      final List<TechniqueAssesment> _result = new ArrayList<TechniqueAssesment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TechniqueAssesment _item;
        _item = new TechniqueAssesment();
        final Long _tmpParticipantId;
        if (_cursor.isNull(_cursorIndexOfParticipantId)) {
          _tmpParticipantId = null;
        } else {
          _tmpParticipantId = _cursor.getLong(_cursorIndexOfParticipantId);
        }
        _item.setParticipantId(_tmpParticipantId);
        final Long _tmpTechniqueItemId;
        if (_cursor.isNull(_cursorIndexOfTechniqueItemId)) {
          _tmpTechniqueItemId = null;
        } else {
          _tmpTechniqueItemId = _cursor.getLong(_cursorIndexOfTechniqueItemId);
        }
        _item.setTechniqueItemId(_tmpTechniqueItemId);
        final Long _tmpAdded;
        if (_cursor.isNull(_cursorIndexOfAdded)) {
          _tmpAdded = null;
        } else {
          _tmpAdded = _cursor.getLong(_cursorIndexOfAdded);
        }
        _item.setAdded(_tmpAdded);
        final Long _tmpTechniqueId;
        if (_cursor.isNull(_cursorIndexOfTechniqueId)) {
          _tmpTechniqueId = null;
        } else {
          _tmpTechniqueId = _cursor.getLong(_cursorIndexOfTechniqueId);
        }
        _item.setTechniqueId(_tmpTechniqueId);
        final boolean _tmpIsAddedOnline;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsAddedOnline);
        _tmpIsAddedOnline = _tmp != 0;
        _item.setAddedOnline(_tmpIsAddedOnline);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Long> getTechniqueSelectedIdbyId(Long id) {
    // Selects only the TechniqueItemId column, so each value is read from cursor index 0 without a
    // name lookup.
    final String _sql = "SELECT TechniqueItemId FROM TechniqueAssesment where TechniqueId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null id binds NULL, and TechniqueId = NULL matches nothing, so the result is an empty
    // list.
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        // A row whose TechniqueItemId is NULL adds a null element to the list.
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

  @Override
  public List<TechniqueAssesment> getTechniqueAssesmentbyId(Long id) {
    // Full rows for one technique id, mapped as in getAllData; a null id yields an empty list as
    // in getTechniqueSelectedIdbyId.
    final String _sql = "SELECT * FROM TechniqueAssesment where TechniqueId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfParticipantId = _cursor.getColumnIndexOrThrow("ParticipantId");
      final int _cursorIndexOfTechniqueItemId = _cursor.getColumnIndexOrThrow("TechniqueItemId");
      final int _cursorIndexOfAdded = _cursor.getColumnIndexOrThrow("Added");
      final int _cursorIndexOfTechniqueId = _cursor.getColumnIndexOrThrow("TechniqueId");
      final int _cursorIndexOfIsAddedOnline = _cursor.getColumnIndexOrThrow("isAddedOnline");
      final List<TechniqueAssesment> _result = new ArrayList<TechniqueAssesment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TechniqueAssesment _item;
        _item = new TechniqueAssesment();
        final Long _tmpParticipantId;
        if (_cursor.isNull(_cursorIndexOfParticipantId)) {
          _tmpParticipantId = null;
        } else {
          _tmpParticipantId = _cursor.getLong(_cursorIndexOfParticipantId);
        }
        _item.setParticipantId(_tmpParticipantId);
        final Long _tmpTechniqueItemId;
        if (_cursor.isNull(_cursorIndexOfTechniqueItemId)) {
          _tmpTechniqueItemId = null;
        } else {
          _tmpTechniqueItemId = _cursor.getLong(_cursorIndexOfTechniqueItemId);
        }
        _item.setTechniqueItemId(_tmpTechniqueItemId);
        final Long _tmpAdded;
        if (_cursor.isNull(_cursorIndexOfAdded)) {
          _tmpAdded = null;
        } else {
          _tmpAdded = _cursor.getLong(_cursorIndexOfAdded);
        }
        _item.setAdded(_tmpAdded);
        final Long _tmpTechniqueId;
        if (_cursor.isNull(_cursorIndexOfTechniqueId)) {
          _tmpTechniqueId = null;
        } else {
          _tmpTechniqueId = _cursor.getLong(_cursorIndexOfTechniqueId);
        }
        _item.setTechniqueId(_tmpTechniqueId);
        final boolean _tmpIsAddedOnline;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsAddedOnline);
        _tmpIsAddedOnline = _tmp != 0;
        _item.setAddedOnline(_tmpIsAddedOnline);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int updateTechniqueUploadInfo(List<Long> techniqueItemIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The IN list is sized per call: for ids [4, 9, 12] the SQL ends in IN (?,?,?) and the three
    // values bind to indexes 1, 2 and 3.
    _stringBuilder.append("UPDATE TechniqueAssesment SET isAddedOnline =1 WHERE TechniqueItemId in (");
    // A null list throws NullPointerException here, before any SQL is compiled.
    final int _inputSize = techniqueItemIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled before the transaction begins; only the execution runs inside it.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // Binding follows list order from index 1; a null id binds NULL, which matches no row in an IN
    // test.
    for (Long _item : techniqueItemIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      // Returns the number of rows matched, including rows already at 1; an id listed twice still
      // matches its rows once.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteItems(List<Long> techniqueItemIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Same placeholder building as updateTechniqueUploadInfo; deletes every row with a listed
    // TechniqueItemId, whatever its ParticipantId.
    _stringBuilder.append("DELETE FROM TechniqueAssesment WHERE TechniqueItemId in (");
    final int _inputSize = techniqueItemIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : techniqueItemIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      // Returns the number of rows removed, 0 when no listed id is present.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
