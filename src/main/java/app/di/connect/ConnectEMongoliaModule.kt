/*
 * Wires the eMongolia connection flow into Koin. The verification view model is built per request
 * from a caller-supplied argument plus app-wide services, and the launcher is backed by a data
 * source that reads flag settings.
 */
package app.di.connect

import connect.ConnectEMongoliaLauncher
import connect.verification.EMongoliaVerificationViewModel
import connect.data.ConnectEMongoliaDataSource
import android.app.Application
import ru.altavan.core_logger.api.Logger
import ru.altavan.feature_connect_emongolia.api.ConnectEMongoliaArgument
import app.verification2.VerificationPoliciesRepository
import sessionflow.SessionController
import analytics.AnalyticsLogger
import configuration.api.FlagrSettings
import org.koin.core.module.Module
import org.koin.dsl.module

class ConnectEMongoliaModule {
    private val module: Module = module {
        // This is a factory, so each injection yields a new view model. Callers must supply a
        // ConnectEMongoliaArgument as the definition parameters, for example with
        // parametersOf(argument).
        factory<EMongoliaVerificationViewModel> { params ->
                // The argument is passed as the first definition parameter
                val argument: ConnectEMongoliaArgument = params.elementAt(0, ConnectEMongoliaArgument::class)
                EMongoliaVerificationViewModel(
                    argument = argument,
                    application = get(Application::class, null, null),
                    verificationPoliciesRepository = get(VerificationPoliciesRepository::class, null, null),
                    logger = get(Logger::class, null, null),
                    analyticsLogger = get(AnalyticsLogger::class, null, null),
                    emongoliaVerificationResultInteractor = get(SessionController::class, null, null),
                )
            }

        // This is also a factory, so every request gets a fresh ConnectEMongoliaDataSource over
        // the FlagrSettings that Koin resolves.
        factory<ConnectEMongoliaLauncher> { _ -> ConnectEMongoliaDataSource(get(FlagrSettings::class, null, null)) }
    }

    fun getModule(): Module = module
}
