/*
 * Holds a reusable Room statement that deletes every row in error_events.
 */
package ru.telvolin.analytics.sdk2

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

internal class DeleteAllStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "DELETE FROM error_events"
}
