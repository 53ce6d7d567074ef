/*
 * Declares a Koin module with two singletons, a MelsaLioService and a CyviRioVerifier. Each is
 * built on its first request from clients taken from the AuthState definitions, the aliased
 * AuthRepository, the flag config repository and the IO dispatcher.
 */
package app.di5

import android.app.Application
import app.auth2.AuthState
import app.auth2.AuthRepository as ApiConfig
import app.auth3.MelsaLioService
import auth.verification.CyviRioVerifier
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.data_mts_auth.impl.MelsaLioRepositoryImpl
import ru.altavan.data_mos_id_verification.impl.PridaViaRepositoryImpl

class AuthModule {
  /** Registers the MTS auth repository as a singleton. */
  val authModule: Module = module {
    single<MelsaLioService> {
      // Each get() resolves when this singleton is first requested, so a missing definition fails
      // then rather than at module load.
      val primaryClient = get<AuthState.NotAuthorized>().client()
      val secondaryClient = get<AuthState.Authorized>().client()
      val apiConfig = get<ApiConfig>()
      val dispatcher = Dispatchers.IO
      val application = get<Application>()
      val flagrConfigRepository = get<FlagrConfigRepository>()
      // The arguments are positional, so the flag repository goes before the dispatcher here,
      // unlike the order of the locals.
      MelsaLioRepositoryImpl(primaryClient, secondaryClient, apiConfig, flagrConfigRepository, dispatcher, application)
    }
    // The identity provider's code is checked by the gateway for the signed-in user.
    single<CyviRioVerifier> {
      PridaViaRepositoryImpl(get<AuthState.Authorized>().client(), get<ApiConfig>(), get<FlagrConfigRepository>(), Dispatchers.IO)
    }
  }
}
