/*
 * Deletes the error_events rows with the given ids through one bound statement inside a
 * transaction.
 */
package ru.telvolin.analytics.sdk2

import androidx.room.util.appendPlaceholders
import androidx.room.util.newStringBuilder
import java.util.concurrent.Callable

internal class ErrorEventDeleter(private val ids: List<Long>, private val database: ErrorEventDao) :
    Callable<Unit> {
    override fun call() {
        val stringBuilder = newStringBuilder()
        stringBuilder.append("DELETE FROM error_events WHERE id IN (")
        // Adds one placeholder per id, so the bind loop below must cover exactly ids.size values.
        appendPlaceholders(stringBuilder, ids.size)
        stringBuilder.append(")")
        val _sql = stringBuilder.toString()
        val _stmt = database.__db.compileStatement(_sql)
        // SQLite bind indexes start at 1.
        var _argIndex = 1
        for (_item in ids) {
            _stmt.bindLong(_argIndex, _item)
            _argIndex++
        }
        database.__db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            database.__db.setTransactionSuccessful()
        } finally {
            // If setTransactionSuccessful was not reached, ending the transaction rolls the delete
            // back.
            database.__db.endTransaction()
        }
    }
}
