/*
 * Holds a reusable Room statement that removes every error_events row whose is_oversized flag is
 * 1.
 */
package ru.telvolin.analytics.sdk2

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

internal class DeleteOversizedStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "DELETE FROM error_events WHERE is_oversized = 1"
}
