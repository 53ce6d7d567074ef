package app.analytics3

import kotlinx.coroutines.Dispatchers
import android.app.Application
import analytics2.AnalyticsLogger
import analytics.AnalyticsTracker
import analytics.YandexMetricaTracker
import app.analytics.CompositeAnalyticsLogger
import app.deeplink2.RouteFlowProvider
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module

class AnalyticsModule {

    val module : Module = org.koin.dsl.module {
        declareAnalyticsModule(this)
    }

    private fun declareAnalyticsModule(module: Module) {
        // As a single, the logger's init setup and screen collection run once.
        module.single {
            createScreenTracker(
                application = androidApplication(),
                zalnoNiaViewModel = get()
            )
        }

        // The Amplitude tracker, one instance for the composite and the modules that ask for it by type.
        module.single { AnalyticsTracker(androidApplication(), get(), get(), get()) }

        // Product events go to each tracker in turn: AppMetrica, then Amplitude; each checks its own flag.
        module.single<analytics.AnalyticsLogger> {
            CompositeAnalyticsLogger(
                listOf(
                    YandexMetricaTracker(androidApplication(), get(), get()),
                    get<AnalyticsTracker>()
                )
            )
        }

    }

    /**
     * Parameter order differs from the call site; named arguments there keep it correct.
     */
    private fun createScreenTracker(
        zalnoNiaViewModel: RouteFlowProvider,
        application: Application
    )
    : AnalyticsLogger = CrashlyticsLogger(application, Dispatchers.IO, zalnoNiaViewModel)


}
