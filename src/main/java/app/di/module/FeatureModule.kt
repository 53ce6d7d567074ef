package app.di.module

import analytics.AnalyticsLogger
import app.auth3.AuthService
import configuration.api.FlagrSettings
import org.koin.core.module.Module
import org.koin.dsl.module
import payment.api.PaymentApi
import payment4.PayFlow
import ru.altavan.core_flagr.api.FlagrConfigRepository

class FeatureModule {
    val koinModule: Module = module {
        // Koin creates one PayFlow on first request and reuses it afterwards.
        single<PayFlow> {
            // Each get() fails when no loaded module provides that type.
            PayFlow(
                get<PaymentApi>(),
                get<AuthService>(),
                get<FlagrConfigRepository>(),
                get<AnalyticsLogger>(),
                get<FlagrSettings>()
            )
        }
    }
}
