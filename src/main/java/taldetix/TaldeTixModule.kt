package taldetix

import kotlinx.coroutines.Dispatchers
import app.auth2.AuthRepository
import app.auth2.AuthState
import app.di10.b_2
import payment.api.PaymentApi
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.data_payment.impl.PaymentRepositoryImpl

/**
 * Exposes the Koin-style module holding the payment bindings.
 */
class TaldeTixModule {
    val module: hj.a_2

    init {
        // Registers PaymentApi as a singleton backed by PaymentRepositoryImpl
        val defineModule: hj.a_2.() -> Unit = {
            val definition: lj.a_2.(ij.a_2) -> PaymentApi = {
                val httpClient = e<AuthState.Authorized>(AuthState.Authorized::class, null, null).httpClient
                PaymentRepositoryImpl(
                    httpClient = httpClient,
                    authRepository = e(AuthRepository::class, null, null),
                    flagrConfigRepository = e(FlagrConfigRepository::class, null, null),
                    dispatcher = Dispatchers.IO,
                )
            }
            val factory = fj.e_2(
                cj.a_2(
                    kj.c_2.e.a(),
                    PaymentApi::class,
                    null,
                    definition,
                    cj.d_2.Singleton,
                    emptyList(),
                ),
            )
            f(factory)
            if (e()) {
                g(factory)
            }
            cj.e_2(this, factory)
        }
        // Built once in init, so every read of module returns the same instance.
        module = b_2.b(false, defineModule, 1, null)
    }
}
