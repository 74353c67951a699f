/*
 * Implements TechniqueDao over a Room database. The constructor builds three adapters, one each
 * for insert, delete and update, and the two read queries are compiled on each call. Each write
 * runs in a transaction that commits only if setTransactionSuccessful is reached, so a thrown
 * exception rolls back in the finally block. Reads turn cursor rows into Technique objects and
 * close the cursor and release the query in a finally block.
 */
package au.com.synotix.data.local.technique;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class TechniqueDao_Impl implements TechniqueDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Technique> __insertionAdapterOfTechnique;

  private final EntityDeletionOrUpdateAdapter<Technique> __deletionAdapterOfTechnique;

  private final EntityDeletionOrUpdateAdapter<Technique> __updateAdapterOfTechnique;

  public TechniqueDao_Impl(RoomDatabase database) {
    this.__db = database;
    // OR REPLACE means that inserting a Technique that clashes on a unique constraint overwrites
    // the old row instead of failing.
    this.__insertionAdapterOfTechnique = new EntityInsertionAdapter<Technique>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Technique`(`Id`,`Name`,`Image`,`Rank`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Technique value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // Strings and the boxed Id bind NULL when null; the primitive rank is always bound, as a
        // double.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getImage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImage());
        }
        stmt.bindDouble(4, value.getRank());
      }
    };
    this.__deletionAdapterOfTechnique = new EntityDeletionOrUpdateAdapter<Technique>(database) {
      @Override
      public String createQuery() {
        // Delete matches only on Id, so the other fields of the passed object are ignored; a null
        // Id binds NULL and deletes nothing.
        return "DELETE FROM `Technique` WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Technique value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfTechnique = new EntityDeletionOrUpdateAdapter<Technique>(database) {
      @Override
      public String createQuery() {
        // All four columns are rewritten, and the row is located by the Id, which is bound again
        // as parameter 5.
        return "UPDATE OR ABORT `Technique` SET `Id` = ?,`Name` = ?,`Image` = ?,`Rank` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Technique value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getImage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImage());
        }
        stmt.bindDouble(4, value.getRank());
        // With a null Id the WHERE clause is Id = NULL, which matches no row, so update returns 0.
        if (value.getId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getId());
        }
      }
    };
  }

  @Override
  public Long insert(Technique technique) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfTechnique.insertAndReturnId(technique);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insert(List<Technique> technique) {
    __db.beginTransaction();
    try {
      // Ids are returned in input order, and the whole list is committed as one transaction.
      List<Long> _result = __insertionAdapterOfTechnique.insertAndReturnIdsList(technique);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Technique technique) {
    __db.beginTransaction();
    try {
      // The number of rows removed is discarded, so callers cannot tell whether a row existed.
      __deletionAdapterOfTechnique.handle(technique);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(Technique technique) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle returns the rows changed by the update, which is 0 when no row has that Id.
      _total += __updateAdapterOfTechnique.handle(technique);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Technique> getAllData() {
    // Rows come back in ascending Rank order; rows with equal Rank have no defined order.
    final String _sql = "SELECT * FROM Technique order by Rank";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("Name");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("Image");
      final int _cursorIndexOfRank = _cursor.getColumnIndexOrThrow("Rank");
      // Capacity is set to the row count so the list does not grow while it fills.
      final List<Technique> _result = new ArrayList<Technique>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Technique _item;
        _item = new Technique();
        final Long _tmpId;
        // Id is checked for NULL because getLong would turn it into 0; getString already returns
        // null for NULL, so Name and Image need no check.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _item.setImage(_tmpImage);
        // A NULL Rank is read as 0 by getFloat.
        _item.setRank(_cursor.getFloat(_cursorIndexOfRank));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Technique getParticularTechnique(Long techniqueId) {
    final String _sql = "SELECT * FROM Technique where Id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null techniqueId binds NULL, and Id = NULL matches nothing, so the method then returns
    // null.
    if (techniqueId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindLong(1, techniqueId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("Name");
      final int _cursorIndexOfImage = _cursor.getColumnIndexOrThrow("Image");
      final int _cursorIndexOfRank = _cursor.getColumnIndexOrThrow("Rank");
      final Technique _result;
      // Only the first row is read; when no row matches, the result is null rather than an
      // exception.
      if(_cursor.moveToFirst()) {
        _result = new Technique();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        _result.setImage(_tmpImage);
        _result.setRank(_cursor.getFloat(_cursorIndexOfRank));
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
