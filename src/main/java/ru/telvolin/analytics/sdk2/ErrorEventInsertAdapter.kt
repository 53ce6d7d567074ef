/*
 * Binds an ErrorEventEntity to an insert statement that replaces any existing row with a
 * conflicting key.
 */
package ru.telvolin.analytics.sdk2

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

internal class ErrorEventInsertAdapter(database: RoomDatabase, private val eventErrorDao: ErrorEventDao) : EntityInsertionAdapter<ErrorEventEntity>(database) {
    /**
     * nullif turns an eventId of 0 into NULL before it reaches the id column; any other id is
     * written as given, and OR REPLACE overwrites the row holding that id.
     */
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `error_events` (`event`,`id`,`attempt_number`,`is_sending`,`is_oversized`) VALUES (?,nullif(?, 0),?,?,?)"

    override fun bind(statement: SupportSQLiteStatement, entity: ErrorEventEntity) {
        val _tmp = entity.event

        statement.bindBlob(1, eventErrorDao.eventSerializer.serializeEvent(_tmp))
        statement.bindLong(+2, entity.eventId)
        statement.bindLong(3, entity.attemptNumber)
        // Flags are stored as 1 or 0; for example, isSending true binds 1 at parameter 4.
        val _tmp_1: Int = if (entity.isSending) 1 else 0
        statement.bindLong(+4, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.isOversized) 1 else 0
        statement.bindLong(+5, _tmp_2.toLong())
    }
}
