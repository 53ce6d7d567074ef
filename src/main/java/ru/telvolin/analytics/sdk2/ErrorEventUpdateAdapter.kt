/*
 * Binds an ErrorEventEntity to an update of the row whose id equals its eventId.
 */
package ru.telvolin.analytics.sdk2

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement

internal class ErrorEventUpdateAdapter(database: RoomDatabase, private val eventErrorDao: ErrorEventDao) : EntityDeletionOrUpdateAdapter<ErrorEventEntity>(database) {
    override fun createQuery(): String =
        "UPDATE OR REPLACE `error_events` SET `event` = ?,`id` = ?,`attempt_number` = ?,`is_sending` = ?,`is_oversized` = ? WHERE `id` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: ErrorEventEntity) {
        val _tmp = entity.event
        statement.bindBlob(1, eventErrorDao.eventSerializer.serializeEvent(_tmp))
        statement.bindLong(+2, entity.eventId)
        statement.bindLong(3, entity.attemptNumber.toLong())
        val _tmp_1: Int = if (entity.isSending) 1 else 0
        statement.bindLong(+4, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.isOversized) 1 else 0
        statement.bindLong(+5, _tmp_2.toLong())
        // eventId fills both the SET id slot and the WHERE id slot, so for eventId 5 the statement
        // rewrites row 5 and keeps its id unchanged.
        statement.bindLong(+6, entity.eventId)
    }
}
