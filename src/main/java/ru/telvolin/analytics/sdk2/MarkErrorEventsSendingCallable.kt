/*
 * Sets is_sending to 1 on the error_events rows with the given ids. It compiles an UPDATE with one
 * placeholder per id, binds each id as a long and commits the update in one transaction.
 */
package ru.telvolin.analytics.sdk2

import androidx.room.util.appendPlaceholders
import androidx.room.util.newStringBuilder
import java.util.concurrent.Callable

internal class MarkErrorEventsSendingCallable(
    private val ids: ArrayList<Number>,
    private val database: ErrorEventDao
) : Callable<Unit> {
    override fun call() {
        val builder = newStringBuilder()
            .append("UPDATE error_events SET is_sending = 1 where id IN (")
        appendPlaceholders(builder, ids.size)
        val statement = database.__db.compileStatement(builder.append(")").toString())
        var index = 1
        ids.forEach { id ->
            statement.bindLong(index, id.toLong())
            index++
        }
        // endTransaction in finally rolls the update back unless setTransactionSuccessful was
        // reached.
        database.__db.beginTransaction()
        try {
            statement.executeUpdateDelete()
            database.__db.setTransactionSuccessful()
        } finally {
            database.__db.endTransaction()
        }
    }
}
