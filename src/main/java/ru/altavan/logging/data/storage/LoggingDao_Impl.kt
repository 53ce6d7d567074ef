/*
 * Maps NetworkLoggingEntity and EventLoggingEntity to rows of their tables and back, through two
 * helpers: execute runs one write statement inside a transaction, and query runs one read-only
 * select and turns each row into an object. Columns are read by name, so their order in the table
 * does not matter. Every value is bound either as a long or as text.
 */
package ru.altavan.logging.data.storage

import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.room.withTransaction
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import ru.altavan.logging.data.api.EventLoggingEntity
import ru.altavan.logging.data.api.NetworkLoggingEntity
import ru.altavan.logging.data.utils.StringConverter

/**
 * What Room's compiler makes for [LoggingDao] (the build runs no annotation processor): its
 * queries and inserts over the logging database's two tables; headers are stored through
 * [StringConverter].
 */
class LoggingDao_Impl(private val db: RoomDatabase) : LoggingDao {

    private val converter = StringConverter()

    override suspend fun getNetworkLogs(): List<NetworkLoggingEntity> = query("Select * from NetworkLoggingEntity") { s ->
        NetworkLoggingEntity(
            id = s.text("id"), date = s.text("date"), level = s.long("level").toInt(), phoneNumber = s.text("phoneNumber"),
            facility = s.text("facility"), osVersion = s.text("osVersion"), appVersion = s.text("appVersion"),
            modelName = s.text("modelName"), uuid = s.text("uuid"), message = s.text("message"), location = s.text("location"),
            logType = s.text("logType"), headers = converter.toStringList(s.text("headers")).orEmpty(),
            requestUrl = s.text("requestUrl"), requestBody = s.text("requestBody"), method = s.text("method"),
            responseCode = s.long("responseCode").toInt(), responseTime = s.long("responseTime"),
            responseBody = s.text("responseBody")
        )
    }

    /**
     * A log whose id is already stored is skipped by INSERT OR IGNORE, so the first copy stays.
     * The Int fields are turned to Long first, because execute binds only a Long as a number and
     * anything else as text.
     */
    override suspend fun saveNetworkLog(request: NetworkLoggingEntity) = with(request) {
        execute(
            "INSERT OR IGNORE INTO `NetworkLoggingEntity` (`id`,`date`,`level`,`phoneNumber`,`facility`,`osVersion`," +
                "`appVersion`,`modelName`,`uuid`,`message`,`location`,`logType`,`headers`,`requestUrl`,`requestBody`," +
                "`method`,`responseCode`,`responseTime`,`responseBody`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
            id, date, level.toLong(), phoneNumber, facility, osVersion, appVersion, modelName, uuid, message, location,
            logType, converter.fromStringList(headers).orEmpty(), requestUrl, requestBody, method, responseCode.toLong(),
            responseTime, responseBody
        )
    }

    override suspend fun getEventLogs(): List<EventLoggingEntity> = query("Select * from EventLoggingEntity") { s ->
        EventLoggingEntity(
            id = s.text("id"), date = s.text("date"), level = s.text("level"), phoneNumber = s.text("phoneNumber"),
            facility = s.text("facility"), osVersion = s.text("osVersion"), appVersion = s.text("appVersion"),
            modelName = s.text("modelName"), uuid = s.text("uuid"), message = s.text("message"), location = s.text("location"),
            logType = s.text("logType"), action = s.text("action"), value = s.text("value")
        )
    }

    /**
     * Same rule as saveNetworkLog: a repeated id keeps the stored row, and level is bound as text
     * here.
     */
    override suspend fun saveEventLog(event: EventLoggingEntity) = with(event) {
        execute(
            "INSERT OR IGNORE INTO `EventLoggingEntity` (`id`,`date`,`level`,`phoneNumber`,`facility`,`osVersion`," +
                "`appVersion`,`modelName`,`uuid`,`message`,`location`,`logType`,`action`,`value`) " +
                "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
            id, date, level, phoneNumber, facility, osVersion, appVersion, modelName, uuid, message, location, logType,
            action, value
        )
    }

    override suspend fun clearNetworkLogs() = execute("DELETE from NetworkLoggingEntity")

    override suspend fun clearEventLogs() = execute("DELETE from EventLoggingEntity")

    /**
     * Runs the interface's own clearLogs inside one transaction, so both tables are emptied
     * together or not at all.
     */
    override suspend fun clearLogs() = db.withTransaction { super.clearLogs() }

    /**
     * The flags ask Room for a writable connection inside a transaction. Parameters are bound in
     * order from index 1 to match the ? placeholders. A Long goes through bindLong and any other
     * value through its toString, so an Int passed here would be stored as text.
     */
    private suspend fun execute(sql: String, vararg args: Any) = performSuspending(db, false, true) { connection: SQLiteConnection ->
        connection.prepare(sql).use { statement ->
            args.forEachIndexed { i, arg ->
                if (arg is Long) statement.bindLong(i + 1, arg) else statement.bindText(i + 1, arg.toString())
            }
            // A single step runs the INSERT or DELETE; it yields no rows.
            statement.step()
        }
        // Returns Unit so the write methods do not return the Boolean from step.
        Unit
    }

    /**
     * Read-only and outside a transaction. Step returns true for each row, so the list grows until
     * the rows run out, and use closes the statement even if a row mapping throws.
     */
    private suspend fun <T> query(sql: String, row: (SQLiteStatement) -> T): List<T> =
        performSuspending(db, true, false) { connection: SQLiteConnection ->
            connection.prepare(sql).use { statement ->
                buildList { while (statement.step()) add(row(statement)) }
            }
        }

    /**
     * getColumnIndexOrThrow fails when the result has no column of that name.
     */
    private fun SQLiteStatement.text(column: String) = getText(getColumnIndexOrThrow(this, column))

    private fun SQLiteStatement.long(column: String) = getLong(getColumnIndexOrThrow(this, column))
}
