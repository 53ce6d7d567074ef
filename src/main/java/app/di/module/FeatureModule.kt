/*
 * Builds a Koin module with one singleton payment flow, created on first request from five
 * dependencies that the graph must already provide: PaymentApi, MelsaLioService,
 * FlagrConfigRepository, AnalyticsLogger and FlagrSettings.
 */
package app.di.module

import analytics.AnalyticsLogger
import app.auth3.MelsaLioService
import configuration.api.FlagrSettings
import org.koin.core.module.Module
import org.koin.dsl.module
import payment.api.PaymentApi
import payment4.MtsPayFlow
import ru.altavan.core_flagr.api.FlagrConfigRepository

class FeatureModule {
    val koinModule: Module = module {
        single<MtsPayFlow> {
            MtsPayFlow(
                get<PaymentApi>(),
                get<MelsaLioService>(),
                get<FlagrConfigRepository>(),
                get<AnalyticsLogger>(),
                get<FlagrSettings>()
            )
        }
    }
}
