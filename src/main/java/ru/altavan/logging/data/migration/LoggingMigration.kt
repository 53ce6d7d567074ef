/*
 * Room migration from schema 1 to 2 that rebuilds both log tables. It creates replacement tables
 * with every column NOT NULL and a text id as primary key. It then drops the old tables and
 * renames the replacements into their place. No rows are copied across, so any logs stored under
 * version 1 are gone after it runs.
 */
package ru.altavan.logging.data.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object LoggingMigration {

    val MIGRATION_1_2 = object : Migration(1, 2) {

        // The order matters: the new tables must exist before the drops, and the drops must come
        // before the renames, because each rename target name is taken until its old table is
        // dropped.
        override fun migrate(database: SupportSQLiteDatabase) {

            createNewNetworkLoggingTable(database = database)

            createNewEventLoggingTable(database = database)

            database.execSQL("DROP TABLE NetworkLoggingEntity")

            database.execSQL("DROP TABLE EventLoggingEntity")

            database.execSQL("ALTER TABLE NetworkLoggingEntityNew RENAME TO NetworkLoggingEntity")

            database.execSQL("ALTER TABLE EventLoggingEntityNew RENAME TO EventLoggingEntity")
        }
    }

    private fun createNewNetworkLoggingTable(database: SupportSQLiteDatabase) {

        // Room checks the migrated table against the entity, so these column names, types and
        // nullability have to match NetworkLoggingEntity; only responseCode and responseTime are
        // INTEGER.
        database.execSQL(
            "CREATE TABLE NetworkLoggingEntityNew (" +
                    "id TEXT NOT NULL," +
                    "date TEXT NOT NULL," +
                    "level INTEGER NOT NULL," +
                    "phoneNumber TEXT NOT NULL," +
                    "facility TEXT NOT NULL," +
                    "osVersion TEXT NOT NULL," +
                    "appVersion TEXT NOT NULL," +
                    "modelName TEXT NOT NULL," +
                    "uuid TEXT NOT NULL," +
                    "message TEXT NOT NULL," +
                    "location TEXT NOT NULL," +
                    "logType TEXT NOT NULL," +
                    "headers TEXT NOT NULL," +
                    "requestUrl TEXT NOT NULL," +
                    "requestBody TEXT NOT NULL," +
                    "method TEXT NOT NULL," +
                    "responseCode INTEGER NOT NULL," +
                    "responseTime INTEGER NOT NULL," +
                    "responseBody TEXT NOT NULL," +
                    "PRIMARY KEY(id))"
        )
    }

    /**
     * Unlike the network table, level is TEXT here, and action and value take the place of the
     * request and response columns.
     */
    private fun createNewEventLoggingTable(database: SupportSQLiteDatabase) {

        database.execSQL(
            "CREATE TABLE EventLoggingEntityNew (" +
                    "id TEXT NOT NULL," +
                    "date TEXT NOT NULL," +
                    "level TEXT NOT NULL," +
                    "phoneNumber TEXT NOT NULL," +
                    "facility TEXT NOT NULL," +
                    "osVersion TEXT NOT NULL," +
                    "appVersion TEXT NOT NULL," +
                    "modelName TEXT NOT NULL," +
                    "uuid TEXT NOT NULL," +
                    "message TEXT NOT NULL," +
                    "location TEXT NOT NULL," +
                    "logType TEXT NOT NULL," +
                    "action TEXT NOT NULL," +
                    "value TEXT NOT NULL," +
                    "PRIMARY KEY(id))"
        )
    }
}
