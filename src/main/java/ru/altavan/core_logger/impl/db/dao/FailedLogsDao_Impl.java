/*
 * Implements FailedLogsDao over the failed_logs table using Room's connection and statement API.
 * insert, deleteById and trimToSize run as suspending work through DBUtil.performSuspending and
 * finish through the supplied Continuation. getAll runs synchronously through performBlocking and
 * maps each row into a FailedLogEntity. insertAndTrim hands the interface's own default body to
 * performInTransactionSuspending, so everything that body does commits or rolls back together. The
 * insert adapter is built once in the constructor and reused for every insert.
 */
package ru.altavan.core_logger.impl.db.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import ru.altavan.core_logger.impl.db.entity.FailedLogEntity;

public final class FailedLogsDao_Impl implements FailedLogsDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<FailedLogEntity> __insertAdapterOfFailedLogEntity;

  public FailedLogsDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfFailedLogEntity = new EntityInsertAdapter<FailedLogEntity>() {
      @Override
      @NonNull
      protected String createQuery() {
        // A row whose id already exists is replaced, so inserting the same id again overwrites
        // payload and createdAt instead of failing.
        return "INSERT OR REPLACE INTO `failed_logs` (`id`,`payload`,`createdAt`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final FailedLogEntity entity) {
        // A null id or payload is bound as NULL, but both columns are NOT NULL with no default, so
        // SQLite rejects such a row.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
        if (entity.getPayload() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getPayload());
        }
        // createdAt is a primitive long bound directly, and it sets the order used by getAll and
        // trimToSize.
        statement.bindLong(3, entity.getCreatedAt());
      }
    };
  }

  @Override
  public Object insert(final FailedLogEntity log, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (__db) -> {
      FailedLogsDao_Impl.this.__insertAdapterOfFailedLogEntity.insert(__db, log);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insertAndTrim(final FailedLogEntity log, final int maxSize,
      final Continuation<? super Unit> $completion) {
    // Runs the interface's default implementation inside a single transaction
    return DBUtil.performInTransactionSuspending(__db, (__cont) -> FailedLogsDao.super.insertAndTrim(log, maxSize, __cont), $completion);
  }

  @Override
  public Object deleteById(final String id, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (__db) -> {
      // A null id binds NULL, and "id = NULL" matches no row, so deleting with a null id removes
      // nothing.
      final String _sql = "DELETE FROM failed_logs WHERE id = ?";
      final SQLiteStatement _stmt = __db.prepare(_sql);
      try {
        int _argIndex = 1;
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        // Executes the delete; an id that is not present removes nothing and raises no error.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public List<FailedLogEntity> getAll() {
    // Newest entries come first.
    final String _sql = "SELECT * FROM failed_logs ORDER BY createdAt DESC";
    // Column indexes are looked up by name once before the loop, and getColumnIndexOrThrow fails
    // if a column is missing. An empty table yields an empty list.
    return DBUtil.performBlocking(__db, true, false, (__db) -> {
      final SQLiteStatement _stmt = __db.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfPayload = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "payload");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final List<FailedLogEntity> _result = new ArrayList<FailedLogEntity>();
        while (_stmt.step()) {
          final FailedLogEntity _item;
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          final String _tmpPayload;
          if (_stmt.isNull(_columnIndexOfPayload)) {
            _tmpPayload = null;
          } else {
            _tmpPayload = _stmt.getText(_columnIndexOfPayload);
          }
          final long _tmpCreatedAt;
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt);
          _item = new FailedLogEntity(_tmpId,_tmpPayload,_tmpCreatedAt);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object trimToSize(final int maxSize, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (__db) -> {
      // Keeps the maxSize rows with the largest createdAt and deletes the rest. For example, rows
      // with createdAt 10, 20, 30, 40 and 50 and maxSize 3 keep 50, 40 and 30. maxSize 0 makes the
      // subquery empty and deletes every row, while a negative value means no limit in SQLite and
      // deletes none. Rows tied on createdAt at the cut have no defined survivor.
      final String _sql = "DELETE FROM failed_logs WHERE id NOT IN (SELECT id FROM failed_logs ORDER BY createdAt DESC LIMIT ?)";
      final SQLiteStatement _stmt = __db.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, maxSize);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // This DAO binds only strings and longs, so it declares no converters.
    return Collections.emptyList();
  }
}
