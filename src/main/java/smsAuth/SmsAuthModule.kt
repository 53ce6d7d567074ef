/*
 * Koin module that builds the SMS authentication repository once. It wires in the HTTP client of
 * the not-authorized session state, the app.auth2 auth repository as endpoint resolver, flag
 * configuration, the Android application and a fresh Gson instance.
 */
package smsAuth

import app.auth2.AuthRepository
import app.auth2.AuthState
import com.google.gson.Gson
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.data_sms_auth.impl.SmsAuthRepositoryImpl
import app.auth4.AuthRepository as SmsAuthRepository
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

class SmsAuthModule {

    // Registers SmsAuthRepository as a singleton in the root scope
    val module: Module = module {
        // The binding type is the app.auth4 AuthRepository, aliased so it does not clash with the
        // app.auth2 AuthRepository used as endpoint resolver.
        single<SmsAuthRepository> { _ -> createSmsAuthRepository() }
    }

    private fun Scope.createSmsAuthRepository(): SmsAuthRepository =
        SmsAuthRepositoryImpl(
            httpClient = get<AuthState.NotAuthorized>(AuthState.NotAuthorized::class, null, null).httpClient,
            endpointResolver = get<AuthRepository>(AuthRepository::class, null, null),
            flagrConfigRepository = get<FlagrConfigRepository>(FlagrConfigRepository::class, null, null),
            application = androidApplication(),
            gson = Gson(),
        )
}
