/*
 * Builds a DELETE statement with one bound placeholder per id, then runs it inside a database
 * transaction so the removal of common events commits or rolls back as one.
 */
package ru.telvolin.analytics.sdk2

import androidx.room.util.appendPlaceholders
import androidx.room.util.newStringBuilder
import java.util.concurrent.Callable

/**
 * DeleteEventsCallable
 *
 * Deletes the common events with the given ids in one transaction.
 */
internal class DeleteEventsCallable(
    private val ids: ArrayList<Number>,
    private val db: EventDaoImpl
    ) : Callable<Unit?> {

    override fun call() {
        val stringBuilder = newStringBuilder()
        stringBuilder.append("DELETE FROM common_events WHERE id IN (")
        appendPlaceholders(stringBuilder, ids.size)
        stringBuilder.append(")")
        val stmt = db.database.compileStatement(stringBuilder.toString())

        // SQLite bind indexes start at 1, so the counter begins there and matches each placeholder
        // in order.
        var bindingIndex = 1
        ids.forEach {
            stmt.bindLong(bindingIndex++, it.toLong())
        }
        db.database.beginTransaction()
        try {
            stmt.executeUpdateDelete()
            db.database.setTransactionSuccessful()
        } finally {
            db.database.endTransaction()
        }
    }
}
