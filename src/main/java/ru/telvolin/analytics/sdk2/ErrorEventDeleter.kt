package ru.telvolin.analytics.sdk2

import java.util.concurrent.Callable
import androidx.room.util.StringUtil

class ErrorEventDeleter(private val ids: List<Long>, private val database: ErrorEventDao) :
    Callable<Unit> {
    override fun call() {
        val stringBuilder = StringUtil.newStringBuilder()
        stringBuilder.append("DELETE FROM error_events WHERE id IN (")
        StringUtil.appendPlaceholders(stringBuilder, ids.size)
        stringBuilder.append(")")
        val _sql = stringBuilder.toString()
        val _stmt = database.__db.compileStatement(_sql)
        // Positions start at 1 and follow list order.
        var _argIndex = 1
        for (_item in ids) {
            _stmt.u(_argIndex, _item)
            _argIndex++
        }
        // endTransaction in finally commits only if setTransactionSuccessful ran; otherwise the
        // delete rolls back.
        database.__db.beginTransaction()
        try {
            _stmt.P()
            database.__db.setTransactionSuccessful()
        } finally {
            database.__db.endTransaction()
        }
    }
}
