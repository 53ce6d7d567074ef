/*
 * Holds a reusable Room statement that sets is_sending back to 0 on every row where it is 1.
 */
package ru.telvolin.analytics.sdk2

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

internal class ResetSendingStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "UPDATE error_events SET is_sending = 0 WHERE is_sending = 1"
}
