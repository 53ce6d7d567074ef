package ru.telvolin.analytics.sdk2

import java.util.concurrent.Callable
import androidx.room.util.StringUtil

internal class MarkEventsSendingTask2(private val ids: ArrayList<Long>, private val database: EcommerceEventDaoImpl) :
    Callable<Unit> {
    override fun call() {
        val _stringBuilder = StringUtil.newStringBuilder()
        _stringBuilder.append("UPDATE ecommerce_events SET is_sending = 1 where id IN (")
        val _inputSize = ids.size
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql = _stringBuilder.toString()
        val _stmt = database.database.compileStatement(_sql)
        // Binding starts at 1, so the n-th id goes to index n.
        var _argIndex: Int = 1
        for (_item in ids) {
            _stmt.u(_argIndex, _item)
            _argIndex++
        }
        // The update is committed only if the statement returns normally; endTransaction runs in
        // every case.
        database.database.beginTransaction()
        try {
            _stmt.P()
            database.database.setTransactionSuccessful()
        } finally {
            database.database.endTransaction()
        }
    }
}
