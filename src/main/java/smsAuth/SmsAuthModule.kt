package smsAuth

import auth.AuthRepository
import app.auth2.AuthState
import cj.d_2
import com.google.gson.Gson
import fj.e_2
import di.module.a_2
import kj.c_2
import app.di10.b_2
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.data_sms_auth.impl.SmsAuthRepositoryImpl
import smsauthapi.SmsAuthRepository

class SmsAuthModule {

    // Registers SmsAuthRepository as a singleton in the root scope
    val module: a_2 = b_2.b(false, { registry: a_2 ->
        val definition = { scope: lj.a_2, _: ij.a_2 -> scope.createSmsAuthRepository() }
        val beanDefinition = cj.a_2(
            c_2.e.a(),
            SmsAuthRepository::class,
            null,
            definition,
            d_2.Singleton,
            emptyList()
        )
        val factory = e_2(beanDefinition)
        registry.f(factory)
        if (registry.e()) {
            registry.g(factory)
        }
        cj.e_2(registry, factory)
    }, 1, null)

    /**
     * Unlike CardsRepository, the client comes from AuthState.NotAuthorized, so that state must be
     * resolvable here. Gson is built fresh with default settings rather than taken from the scope.
     */
    private fun lj.a_2.createSmsAuthRepository(): SmsAuthRepository =
        SmsAuthRepositoryImpl(
            httpClient = e<AuthState.NotAuthorized>(AuthState.NotAuthorized::class, null, null).httpClient,
            authRepository = e<AuthRepository>(AuthRepository::class, null, null),
            flagrConfigRepository = e<FlagrConfigRepository>(FlagrConfigRepository::class, null, null),
            context = Ri.b_2.a(this),
            gson = Gson(),
        )
}
