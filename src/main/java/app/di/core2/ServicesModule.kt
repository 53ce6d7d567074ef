package app.di.core2

import app.acquiring.AcquiringApi
import app.acquiring2.AcquiringInteractor
import app.common.UserSessionStore
import app.payment.method2.PaymentMethodSource
import config.ConfigsUpdater
import location.GeoLocationProvider
import ru.altavan.core_logger.api.Logger

class ServicesModule {
    private val module: hj.a_2 = mj.b {
        // Callers asking for PaymentMethodSource get an AcquiringInteractor. Its arguments are
        // positional, so these lookups must stay in constructor parameter order.
        val definition = cj.a_2<PaymentMethodSource>(
            kj.c_2.a(),
            PaymentMethodSource::class,
            null,
            { _ ->
                AcquiringInteractor(
                    e(AcquiringApi::class, null, null),
                    e(ConfigsUpdater::class, null, null),
                    e(Logger::class, null, null),
                    e(GeoLocationProvider::class, null, null),
                    e(UserSessionStore::class, null, null),
                )
            },
            cj.d_2.Factory,
            emptyList(),
        )
        // Factory definitions go through fj.a_2 with no g(...) step; the singletons in the other
        // modules use fj.e_2.
        val factory = fj.a_2(definition)
        // Register the factory under its primary type
        f(factory)
        cj.e_2(this, factory)
    }

    fun getModule(): hj.a_2 = module
}
