/*
 * Koin module with one singleton AvailabilityChecker, built from the application context and the
 * IO dispatcher.
 */
package app.di.core

import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.dsl.module
import payment.availability.AvailabilityChecker
import payment.availability.impl.AvailabilityCheckerImpl

internal class CoreDiModule {

    val module: Module = module {
        single<AvailabilityChecker> {
            AvailabilityCheckerImpl(androidApplication(), Dispatchers.IO)
        }
    }
}
