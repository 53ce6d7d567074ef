/*
 * Supplies the Room database that owns a single table, failed_logs, with a text id primary key, a
 * text payload and an integer createdAt. Room calls createOpenDelegate to create, drop and
 * validate that table at schema version 1. It calls createInvalidationTracker so changes to
 * failed_logs can notify observers. failedLogDao lazily builds one FailedLogsDao_Impl bound to
 * this database and returns that same instance to every later caller. The DAO needs no type
 * converters, and no auto-migrations or migration specs are declared.
 */
package ru.altavan.core_logger.impl.db;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.altavan.core_logger.impl.db.dao.FailedLogsDao;
import ru.altavan.core_logger.impl.db.dao.FailedLogsDao_Impl;

public final class LoggerDatabase_Impl extends LoggerDatabase {
  /**
   * Volatile so the unlocked first read in failedLogDao sees an instance fully published by
   * another thread.
   */
  private volatile FailedLogsDao _failedLogsDao;

  @Override
  public void clearAllTables() {
    // failed_logs is the only table named here, so it is the only one emptied.
    super.performClear(false, "failed_logs");
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no shadow tables or views, so the tracker watches
    // failed_logs alone.
    final HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "failed_logs");
  }

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // The first hash string is the same one createAllTables stores in room_master_table, so a
    // database created here carries the identity this delegate expects.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "c0ac152e92f998e0de6edcff52573483", "eb105c735a71d33b6de5ef1dfb08c01e") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection db) {
        // id is the primary key and all three columns are NOT NULL, matching the column
        // definitions checked in onValidateSchema.
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `failed_logs` (`id` TEXT NOT NULL, `payload` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed key 42 with INSERT OR REPLACE keeps exactly one identity row, overwritten
        // rather than duplicated when tables are created again.
        SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c0ac152e92f998e0de6edcff52573483')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection db) {
        SQLite.execSQL(db, "DROP TABLE IF EXISTS `failed_logs`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection db) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection db) {
        // Attaches the invalidation tracker to the opened connection so later writes to
        // failed_logs can be observed.
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection db) {
        // Room's pre-migration step removes FTS sync triggers; this schema declares no FTS tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection db) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(@NonNull final SQLiteConnection db) {
        // Third argument marks NOT NULL and the fourth gives the primary-key position: 1 for id
        // and 0 for the other columns.
        final HashMap<String, TableInfo.Column> _columnsFailedLogs = new HashMap<String, TableInfo.Column>(3);
        _columnsFailedLogs.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsFailedLogs.put("payload", new TableInfo.Column("payload", "TEXT", true, 0, null, 1));
        _columnsFailedLogs.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFailedLogs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFailedLogs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFailedLogs = new TableInfo("failed_logs", _columnsFailedLogs, _foreignKeysFailedLogs, _indicesFailedLogs);
        // The live definition is compared as a whole, so any difference in columns, types,
        // nullability, key, foreign keys or indices fails validation, and the message prints both
        // definitions.
        final TableInfo _existingFailedLogs = TableInfo.read(db, "failed_logs");
        if (! _infoFailedLogs.equals(_existingFailedLogs)) {
          return new RoomOpenDelegate.ValidationResult(false, "failed_logs(ru.altavan.core_logger.impl.db.entity.FailedLogEntity).\n"
                  + " Expected:\n" + _infoFailedLogs + "\n"
                  + " Found:\n" + _existingFailedLogs);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // FailedLogsDao_Impl reports an empty list, so this map holds one entry that asks for no
    // converters.
    _typeConvertersMap.put(FailedLogsDao.class, FailedLogsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public FailedLogsDao failedLogDao() {
    // Double-checked locking: the fast path skips the lock, and the re-check inside the lock makes
    // two racing threads build only one DAO.
    if (_failedLogsDao != null) {
      return _failedLogsDao;
    } else {
      synchronized(this) {
        if(_failedLogsDao == null) {
          _failedLogsDao = new FailedLogsDao_Impl(this);
        }
        return _failedLogsDao;
      }
    }
  }
}
