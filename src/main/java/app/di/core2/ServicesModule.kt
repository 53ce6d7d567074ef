/*
 * Provides payment methods through Koin by binding AcquiringInteractor to the PaymentMethodSource
 * interface. The interactor is built from the acquiring API, config updater, logger, user session
 * and geolocation services.
 */
package app.di.core2

import app.acquiring.AcquiringApi
import app.acquiring2.AcquiringInteractor
import app.common.UserSessionStore
import app.payment.method2.PaymentMethodSource
import config.ConfigsUpdater
import location.GeoLocationProvider
import ru.altavan.core_logger.api.Logger
import org.koin.core.module.Module
import org.koin.dsl.module

class ServicesModule {
    private val module: Module = module {
        // This is a factory, so each consumer gets its own interactor and sees only the
        // PaymentMethodSource type.
        factory<PaymentMethodSource> { _ ->
                AcquiringInteractor(
                    get(AcquiringApi::class, null, null),
                    get(ConfigsUpdater::class, null, null),
                    get(Logger::class, null, null),
                    get(UserSessionStore::class, null, null),
                    get(GeoLocationProvider::class, null, null),
                )
            }
    }

    fun getModule(): Module = module
}
