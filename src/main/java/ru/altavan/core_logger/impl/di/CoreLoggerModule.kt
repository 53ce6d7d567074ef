/*
 * Builds a Koin module that registers the logger's components as singletons. The Room database is
 * built from the Android application context, and its DAO is taken from that one instance; the DAO
 * feeds both LoggingInteractor and the resender service, so they share one store of failed logs.
 * The HTTP client comes from ApiFactory, and versionName from the constructor goes to both
 * GreylogEventSenderImpl and LoggerImpl. Dependencies such as the settings, location,
 * configuration and screen-tracking sources are resolved with get() and must be registered in
 * other Koin modules.
 */
package ru.altavan.core_logger.impl.di

import androidx.room.Room
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.altavan.core_logger.api.GreylogEventSender
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.LoggerFlagsManager
import ru.altavan.core_logger.api.LogsResenderService
import ru.altavan.core_logger.api.PerformanceLogger
import ru.altavan.core_logger.impl.ApiFactory
import ru.altavan.core_logger.impl.db.LoggerDatabase
import ru.altavan.core_logger.impl.db.dao.FailedLogsDao
import ru.altavan.core_logger.impl.internal.ApiFactoryImpl
import ru.altavan.core_logger.impl.internal.GreylogEventSenderImpl
import ru.altavan.core_logger.impl.internal.LoggerFlagsManagerImpl
import ru.altavan.core_logger.impl.internal.LoggerImpl
import ru.altavan.core_logger.impl.internal.LoggingConfigManager
import ru.altavan.core_logger.impl.internal.LoggingConfigManagerImpl
import ru.altavan.core_logger.impl.internal.LoggingInteractor
import ru.altavan.core_logger.impl.internal.LogsResenderServiceImpl
import ru.altavan.core_logger.impl.internal.performance.PerformanceLoggerImpl

/**
 * versionName is captured by the module lambda and read when the sender and logger singletons are
 * first created.
 */
class CoreLoggerModule(versionName: String) {
    val module: Module = module {
        // Needs the Android context registered with Koin, otherwise androidApplication() fails
        // when this definition is resolved.
        single<LoggerDatabase> {
            Room.databaseBuilder(
                androidApplication(),
                LoggerDatabase::class.java,
                LoggerDatabase.DATABASE_NAME,
            ).build()
        }

        // Reuses the single database instance so every DAO consumer works on the same tables.
        single<FailedLogsDao> {
            get<LoggerDatabase>().failedLogDao()
        }

        single<GreylogEventSender> {
            GreylogEventSenderImpl(
                encryptedSettingsRepository = get(),
                geolocationManager = get(),
                application = androidApplication(),
                loggingInteractor = get(),
                versionName = versionName,
            )
        }

        single<ApiFactory> { ApiFactoryImpl() }

        single<LoggingInteractor> {
            LoggingInteractor(
                configurationRepository = get(),
                loggingConfigManager = get(),
                httpClient = get<ApiFactory>().httpClient,
                failedLogsDao = get(),
            )
        }

        single<Logger> {
            LoggerImpl(
                application = androidApplication(),
                loggingInteractor = get(),
                encryptedSettingsRepository = get(),
                locationInteractor = get(),
                versionName = versionName,
                gpsPermissionInteractor = get(),
            )
        }

        // Timing work runs on Dispatchers.Default, and its entries go through the same Logger
        // singleton.
        single<PerformanceLogger> {
            PerformanceLoggerImpl(
                logger = get<Logger>(),
                dispatcher = Dispatchers.Default,
                flagrConfigRepository = get(),
                screenTracker = get(),
            )
        }

        single<LoggerFlagsManager> { LoggerFlagsManagerImpl() }
        single<LoggingConfigManager> {
            LoggingConfigManagerImpl(
                configurationRepository = get(),
                dataStoreRepository = get(),
            )
        }

        // Resending runs on Dispatchers.IO and reads stored failures through the shared DAO.
        single<LogsResenderService> {
            LogsResenderServiceImpl(
                dispatcher = Dispatchers.IO,
                failedLogsDao = get(),
                loggingInteractor = get(),
            )
        }

    }
}
