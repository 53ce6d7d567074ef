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

class ConnectEMongoliaModule {
    private val module: hj.a_2 = mj.b {
        // Only this definition reads its params; every other dependency is looked up, so callers
        // must supply the ConnectEMongoliaArgument.
        val viewModelDefinition = cj.a_2<EMongoliaVerificationViewModel>(
            kj.c_2.a(),
            EMongoliaVerificationViewModel::class,
            null,
            { params ->
                // The argument is passed as the first definition parameter
                val argument: ConnectEMongoliaArgument = params.a(0, ConnectEMongoliaArgument::class)
                // Named arguments keep this wiring correct even if the constructor's parameter
                // order changes.
                EMongoliaVerificationViewModel(
                    argument = argument,
                    application = e(Application::class, null, null),
                    verificationPoliciesRepository = e(VerificationPoliciesRepository::class, null, null),
                    logger = e(Logger::class, null, null),
                    analyticsLogger = e(AnalyticsLogger::class, null, null),
                    sessionController = e(SessionController::class, null, null),
                )
            },
            cj.d_2.Factory,
            emptyList(),
        )
        // Registered like the launcher below: fj.a_2, f, then cj.e_2, with no eager g(...) step.
        val viewModelFactory = fj.a_2(viewModelDefinition)
        f(viewModelFactory)
        cj.e_2(this, viewModelFactory)

        // ConnectEMongoliaLauncher is served by a ConnectEMongoliaDataSource built from
        // FlagrSettings alone.
        val launcherDefinition = cj.a_2<ConnectEMongoliaLauncher>(
            kj.c_2.a(),
            ConnectEMongoliaLauncher::class,
            null,
            { _ -> ConnectEMongoliaDataSource(e(FlagrSettings::class, null, null)) },
            cj.d_2.Factory,
            emptyList(),
        )
        val launcherFactory = fj.a_2(launcherDefinition)
        f(launcherFactory)
        cj.e_2(this, launcherFactory)
    }

    fun getModule(): hj.a_2 = module
}
