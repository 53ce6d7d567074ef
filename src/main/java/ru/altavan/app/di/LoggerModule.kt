/*
 * Koin module that binds the EventsLogger and AmplitudeLogger objects as singletons, each
 * resolvable by its own type.
 */
package ru.altavan.app.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.altavan.app.analytics.AmplitudeLogger
import ru.altavan.app.analytics.EventsLogger

class LoggerModule {

    val module: Module = module {
        single { EventsLogger }
        single { AmplitudeLogger }
    }
}
