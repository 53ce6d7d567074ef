/*
 * Holds a reusable Room statement that deletes only the error_events row with the smallest id.
 */
package ru.telvolin.analytics.sdk2

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

internal class DeleteOldestStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "DELETE FROM error_events WHERE id = (SELECT MIN(id) FROM error_events)"
}
