/*
 * Implements the assessment DAO over a RoomDatabase. It uses three statement adapters (insert,
 * delete by Id, update by Id), built once in the constructor and reused by every call. Each write
 * opens a transaction, runs its adapter, marks success, and ends the transaction in finally, so an
 * exception rolls the write back. getAllData runs a plain query without a transaction and maps
 * each cursor row into a new Assesment.
 */
package au.com.synotix.data.local.assesment;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class AssesmentDao_Impl implements AssesmentDao {

    private final RoomDatabase __db;

    private final EntityInsertionAdapter<Assesment> __insertionAdapterOfAssesment;
    private final EntityDeletionOrUpdateAdapter<Assesment> __deletionAdapterOfAssesment;
    private final EntityDeletionOrUpdateAdapter<Assesment> __updateAdapterOfAssesment;

    public AssesmentDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAssesment = new EntityInsertionAdapter<Assesment>(__db) {
            @Override
            public String createQuery() {
                // With OR ABORT, a constraint conflict stops the statement and raises an
                // exception. The row is not replaced or skipped.
                return "INSERT OR ABORT INTO `Assesment`(`Id`,`AssesmentType`,`SelectedItem`,`TotalItem`,`DateAdded`,`UserId`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Assesment value) {
                // Placeholders are 1-based and follow the column order in the query. Boxed and
                // String values bind NULL when null; primitives are bound directly.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                stmt.bindLong(2, value.getAssesmentType());
                if (value.getSelectedItem() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getSelectedItem());
                }
                stmt.bindLong(4, value.getTotalItem());
                stmt.bindLong(5, value.getDateAdded());
                stmt.bindLong(6, value.getUserId());
            }
        };
        this.__deletionAdapterOfAssesment = new EntityDeletionOrUpdateAdapter<Assesment>(__db) {
            @Override
            public String createQuery() {
                // Only the Id is bound, so every other field of the passed object is ignored. If
                // no row has that Id, nothing is deleted and no error is raised.
                return "DELETE FROM `Assesment` WHERE `Id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Assesment value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
            }
        };
        this.__updateAdapterOfAssesment = new EntityDeletionOrUpdateAdapter<Assesment>(__db) {
            @Override
            public String createQuery() {
                // The seventh placeholder is the WHERE key. SET writes the Id back with the same
                // value, so the row keeps its key.
                return "UPDATE OR ABORT `Assesment` SET `Id` = ?,`AssesmentType` = ?,`SelectedItem` = ?,`TotalItem` = ?,`DateAdded` = ?,`UserId` = ? WHERE `Id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Assesment value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                stmt.bindLong(2, value.getAssesmentType());
                if (value.getSelectedItem() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getSelectedItem());
                }
                stmt.bindLong(4, value.getTotalItem());
                stmt.bindLong(5, value.getDateAdded());
                stmt.bindLong(6, value.getUserId());
                // Binds the Id a second time for the WHERE clause. A null Id matches no row,
                // because NULL never compares equal in SQL, so the update changes nothing.
                if (value.getId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getId());
                }
            }
        };
    }

    @Override
    public Long insert(Assesment data) {
        // endTransaction commits only if setTransactionSuccessful ran first. An exception skips
        // that call, so a failed insert leaves nothing behind.
        __db.beginTransaction();
        try {
            // insertAndReturnId yields a primitive row id, boxed on return, so this method never
            // returns null.
            long _result = __insertionAdapterOfAssesment.insertAndReturnId(data);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Long> insert(List<Assesment> assesment) {
        __db.beginTransaction();
        try {
            // All rows go in one transaction. If any insert fails, the exception skips
            // setTransactionSuccessful and none of the list is kept. Ids come back in input order:
            // two items give two ids, and an empty list gives an empty list.
            List<Long> _result = __insertionAdapterOfAssesment.insertAndReturnIdsList(assesment);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(Assesment assesment) {
        __db.beginTransaction();
        try {
            // handle's affected-row count is not returned, so delete reports nothing about whether
            // a row matched.
            __deletionAdapterOfAssesment.handle(assesment);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int update(Assesment assesment) {
        int _total = 0;
        __db.beginTransaction();
        try {
            // handle returns the number of rows the update changed, 0 when no row has that Id, and
            // that count goes back to the caller.
            _total +=__updateAdapterOfAssesment.handle(assesment);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Assesment> getAllData() {
        // Reads every row with no WHERE or ORDER BY, so row order is whatever SQLite returns. No
        // transaction is opened for this read.
        final String _sql = "SELECT * FROM Assesment";
        // acquire takes a pooled query object with zero bind arguments. It must be released in
        // finally, after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column indexes are looked up by name once, before the loop. getColumnIndexOrThrow
            // throws IllegalArgumentException if a column is missing.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("Id");
            final int _cursorIndexOfAssesmentType = _cursor.getColumnIndexOrThrow("AssesmentType");
            final int _cursorIndexOfSelectedItem = _cursor.getColumnIndexOrThrow("SelectedItem");
            final int _cursorIndexOfTotalItem = _cursor.getColumnIndexOrThrow("TotalItem");
            final int _cursorIndexOfDateAdded = _cursor.getColumnIndexOrThrow("DateAdded");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("UserId");
            // Pre-sized to the row count. An empty table yields an empty list, never null.
            final List<Assesment> _result = new ArrayList<Assesment>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Assesment _item;
                _item = new Assesment();
                final Long _tmpId;
                // Only Id is checked for NULL because only it is boxed. SelectedItem comes back as
                // null from getString when the column is NULL.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final int _tmpAssesmentType;
                _tmpAssesmentType = _cursor.getInt(_cursorIndexOfAssesmentType);
                _item.setAssesmentType(_tmpAssesmentType);
                final String _tmpSelectedItem;
                _tmpSelectedItem = _cursor.getString(_cursorIndexOfSelectedItem);
                _item.setSelectedItem(_tmpSelectedItem);
                final int _tmpTotalItem;
                _tmpTotalItem = _cursor.getInt(_cursorIndexOfTotalItem);
                _item.setTotalItem(_tmpTotalItem);
                final long _tmpDateAdded;
                _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
                _item.setDateAdded(_tmpDateAdded);
                final long _tmpUserId;
                _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                _item.setUserId(_tmpUserId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the statement in finally frees both even when
            // mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

}
