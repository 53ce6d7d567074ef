package ru.altavan.logging

import androidx.room.Room
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import ru.altavan.app.App
import ru.altavan.logging.data.api.EventLoggingEntity
import ru.altavan.logging.data.local.Database
import ru.altavan.logging.data.migration.LoggingMigration
import ru.altavan.logging.domain.LoggingInteractor
import ru.altavan.logging.domain.LoggingInteractorImpl
import ru.altavan.logging.domain.LoggingInterceptor

/**
 * The request and event logs of the older network layer: kept in the logging database and sent
 * by LoggingInteractorImpl every minute. Everything is made on first use.
 */
object LoggingModule {

    private val database: Database by lazy {
        Room.databaseBuilder(App.context, Database::class.java, "logging.db")
            .addMigrations(LoggingMigration.MIGRATION_1_2)
            .build()
    }

    private val loggingInteractor: LoggingInteractor by lazy { LoggingInteractorImpl(database.loggingDao()) }

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Stores each request with its response (the OkHttp clients of the older services add it). */
    val loggingInterceptor: Interceptor by lazy { LoggingInterceptor(loggingInteractor) }

    /** Stores the event; it is sent with the next batch. */
    fun sendEventLog(event: EventLoggingEntity) {
        scope.launch { loggingInteractor.saveEventLog(event) }
    }
}
