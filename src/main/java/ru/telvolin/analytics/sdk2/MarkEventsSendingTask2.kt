/*
 * Sets is_sending to 1 for every ecommerce_events row whose id is in the list, using one statement
 * inside a transaction.
 */
package ru.telvolin.analytics.sdk2

import androidx.room.util.appendPlaceholders
import androidx.room.util.newStringBuilder
import java.util.concurrent.Callable

internal class MarkEventsSendingTask2(private val ids: ArrayList<Long>, private val database: EcommerceEventDaoImpl) :
    Callable<Unit> {
    override fun call() {
        val _stringBuilder = newStringBuilder()
        _stringBuilder.append("UPDATE ecommerce_events SET is_sending = 1 where id IN (")
        val _inputSize = ids.size
        // One placeholder per id: for three ids the query ends with "IN (?,?,?)", and the loop
        // binds them at indices 1, 2 and 3 in list order.
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql = _stringBuilder.toString()
        val _stmt = database.database.compileStatement(_sql)
        var _argIndex: Int = 1
        for (_item in ids) {
            _stmt.bindLong(_argIndex, _item)
            _argIndex++
        }
        // The transaction commits only if the update completes; if executeUpdateDelete throws,
        // endTransaction rolls it back.
        database.database.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            database.database.setTransactionSuccessful()
        } finally {
            database.database.endTransaction()
        }
    }
}
