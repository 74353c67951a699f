/*
 * Implements TechniqueItemDao on a Room database. The constructor builds insert, delete and update
 * adapters, and delete and update find their row by the Id column. Each write method runs one
 * adapter call in its own transaction, which rolls back if the call throws. Three queries read
 * rows back: all rows, the Ids of one TechniqueId's items ordered by Rank, and the full items of
 * one TechniqueId in the same order. Long fields map to SQL NULL and back, Name is bound as a
 * string, and Rank is bound as a double.
 */
package au.com.synotix.data.local.techniqueitem;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class TechniqueItemDao_Impl implements TechniqueItemDao {
  /**
   * Every adapter and query in this class uses this database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfTechniqueItem;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTechniqueItem;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTechniqueItem;

  public TechniqueItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTechniqueItem = new EntityInsertionAdapter<TechniqueItem>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that inserting an item whose Id already exists replaces that row
        // instead of failing.
        return "INSERT OR REPLACE INTO `TechniqueItem`(`Id`,`TechniqueId`,`Name`,`Rank`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TechniqueItem value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getTechniqueId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getTechniqueId());
        }
        // A null Name is written as SQL NULL, and bindString is used only for a non-null value.
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        // Rank is primitive, so it is always bound and never NULL. The float widens to double, so
        // 1.5f is stored as 1.5.
        stmt.bindDouble(4, value.getRank());
      }
    };
    this.__deletionAdapterOfTechniqueItem = new EntityDeletionOrUpdateAdapter<TechniqueItem>(__db) {
      @Override
      public String createQuery() {
        // Only the Id decides which row is deleted. A null Id never matches with =, so nothing is
        // removed.
        return "DELETE FROM `TechniqueItem` WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TechniqueItem value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfTechniqueItem = new EntityDeletionOrUpdateAdapter<TechniqueItem>(__db) {
      @Override
      public String createQuery() {
        // Parameter 5 is the Id taken from the same object, so the row is found by the Id it
        // already has. OR ABORT fails the statement on a conflict instead of replacing another
        // row.
        return "UPDATE OR ABORT `TechniqueItem` SET `Id` = ?,`TechniqueId` = ?,`Name` = ?,`Rank` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TechniqueItem value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getTechniqueId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getTechniqueId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindDouble(4, value.getRank());
        if (value.getId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getId());
        }
      }
    };
  }

  @Override
  public Long insert(final TechniqueItem TechniqueItemData) {
    __db.beginTransaction();
    try {
      // Returns the rowid reported for the insert. A throw skips setTransactionSuccessful, so
      // endTransaction rolls the insert back.
      long _result = __insertionAdapterOfTechniqueItem.insertAndReturnId(TechniqueItemData);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(final List<TechniqueItem> TechniqueItemData) {
    __db.beginTransaction();
    try {
      // One transaction covers the whole list, so a failure on any item undoes the earlier ones.
      // The returned ids follow the order of the input list.
      List<Long> _result = __insertionAdapterOfTechniqueItem.insertAndReturnIdsList(TechniqueItemData);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final TechniqueItem TechniqueItemData) {
    __db.beginTransaction();
    try {
      // The count of deleted rows from handle is discarded.
      __deletionAdapterOfTechniqueItem.handle(TechniqueItemData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final TechniqueItem TechniqueItemData) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // The returned count is 0 when no row has this Id.
      _total +=__updateAdapterOfTechniqueItem.handle(TechniqueItemData);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TechniqueItem> getAllData() {
    final String _sql = "SELECT * FROM TechniqueItem";
    // There are no bind parameters, so the argument count is 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name once before the loop. A missing column makes
      // getColumnIndexOrThrow throw IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfTechniqueId = _cursor.getColumnIndexOrThrow("TechniqueId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("Name");
      final int _cursorIndexOfRank = _cursor.getColumnIndexOrThrow("Rank");
      final List<TechniqueItem> _result = new ArrayList<TechniqueItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TechniqueItem _item;
        _item = new TechniqueItem();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.setId(null);
        } else {
          _item.setId(_cursor.getLong(_cursorIndexOfId));
        }
        if (_cursor.isNull(_cursorIndexOfTechniqueId)) {
          _item.setTechniqueId(null);
        } else {
          _item.setTechniqueId(_cursor.getLong(_cursorIndexOfTechniqueId));
        }
        // Name needs no isNull check because getString yields null for a NULL column.
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final float _tmpRank;
        // Rank was stored as a double and is read back narrowed to float.
        _tmpRank = _cursor.getFloat(_cursorIndexOfRank);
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
  public List<Long> getTechniqueItemIdbyId(final Long Id) {
    // Rows are sorted by Rank in ascending order, and items with equal Rank come back in no fixed
    // order. For example, items with Ranks 2.0, 0.5 and 1.0 return the Id of the 0.5 item first. A
    // null argument matches no row.
    final String _sql = "SELECT Id FROM TechniqueItem where TechniqueId = ? order by Rank";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (Id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, Id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        // Id is the only selected column, so it is at index 0, and a NULL there becomes a null
        // element of the list.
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
  public List<TechniqueItem> getTechniqueItembyId(final Long Id) {
    // This uses the same filter and sort as getTechniqueItemIdbyId but maps whole rows, so both
    // methods list one TechniqueId's items by Rank.
    final String _sql = "SELECT * FROM TechniqueItem where TechniqueId = ? order by Rank";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (Id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, Id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are taken by name because SELECT * gives them no fixed position.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfTechniqueId = _cursor.getColumnIndexOrThrow("TechniqueId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("Name");
      final int _cursorIndexOfRank = _cursor.getColumnIndexOrThrow("Rank");
      final List<TechniqueItem> _result = new ArrayList<TechniqueItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TechniqueItem _item;
        _item = new TechniqueItem();
        if (_cursor.isNull(_cursorIndexOfId)) {
          _item.setId(null);
        } else {
          _item.setId(_cursor.getLong(_cursorIndexOfId));
        }
        if (_cursor.isNull(_cursorIndexOfTechniqueId)) {
          _item.setTechniqueId(null);
        } else {
          _item.setTechniqueId(_cursor.getLong(_cursorIndexOfTechniqueId));
        }
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final float _tmpRank;
        _tmpRank = _cursor.getFloat(_cursorIndexOfRank);
        _item.setRank(_tmpRank);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled statement are released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
