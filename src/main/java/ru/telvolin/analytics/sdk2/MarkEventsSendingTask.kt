/*
 * Marks a batch of events as taken for sending by setting is_sending to 1 for every given id, run
 * as a Callable.
 */
package ru.telvolin.analytics.sdk2

import androidx.room.util.appendPlaceholders
import java.util.concurrent.Callable

internal class MarkEventsSendingTask(
    private val ids: ArrayList<Long>,
    private val database: EventDaoImpl
) : Callable<Unit> {

    override fun call() {

        // Проставляем в базе флаг is_sending всем событиям, которые берем на отправку
        val statement = buildString {
            append("UPDATE common_events SET is_sending = 1 where id IN (")
            appendPlaceholders(this, ids.size)
            append(")")
        }

        val compileStatement = database.database.compileStatement(statement)
        // SQLite bind indexes start at 1, so the id at list index 0 binds to the first
        // placeholder.
        ids.forEachIndexed { index, id ->
            compileStatement.bindLong(index + 1, id)
        }

        // Обновление выполняется в одной транзакции
        database.database.beginTransaction()
        try {
            // The update commits only if it does not throw; otherwise endTransaction in finally
            // rolls it back.
            compileStatement.executeUpdateDelete()
            database.database.setTransactionSuccessful()
        } finally {
            database.database.endTransaction()
        }
    }
}
