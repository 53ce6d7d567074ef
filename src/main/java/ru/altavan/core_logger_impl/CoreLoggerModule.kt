/*
 * Registers Koin singletons for the Greylog event sender, logging interactor and logging
 * interceptor, with the sender and interceptor sharing one interactor instance.
 */
package ru.altavan.core_logger_impl

import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import ru.altavan.core_logger_api.GreylogEventSender
import ru.altavan.core_logger_impl.internal.GreylogEventSenderImpl
import ru.altavan.core_logger_impl.internal.interactor.LoggingInteractor
import ru.altavan.core_logger_impl.internal.interactor.LoggingInteractorImpl
import ru.altavan.core_logger_impl.internal.interactor.LoggingInterceptor
import org.koin.dsl.module

class CoreLoggerModule(
    versionName: String,
) {
    val module: Module = module {
        // get() resolves lazily on first request, so the interactor declared below is still found;
        // versionName becomes appVersion.
        single<GreylogEventSender> {
            GreylogEventSenderImpl(
                logClient = get(),
                loggingInteractor = get(),
                appVersion = versionName,
                context = androidApplication(),
            )
        }

        single<LoggingInteractor> {
            LoggingInteractorImpl()
        }
        // Single instance, so every consumer of the interceptor shares it.
        single<LoggingInterceptor> {
            LoggingInterceptor(
                loggingInteractor = get(),
                logClient = get(),
            )
        }
    }
}
