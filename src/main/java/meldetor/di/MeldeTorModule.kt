/*
 * Registers a single shared PaymentRedirectApi with Koin, built as the MeldeTor repository over
 * the authorized HTTP client.
 */
package meldetor.di

import kotlinx.coroutines.Dispatchers
import org.koin.core.module.Module
import app.auth2.AuthState as HttpClients
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module
import payment.redirect.PaymentRedirectApi
import ru.altavan.data_meldetor.impl.MeldeTorRepositoryImpl

class MeldeTorModule {
  val module: Module = module {
    single<PaymentRedirectApi> { parameters -> createRepository(this, parameters) }
  }

  private fun createRepository(
    scope: Scope,
    parameters: ParametersHolder
  ): PaymentRedirectApi {
    // The arguments are positional: the authorized client, two dependencies that Koin resolves by
    // their expected types, and Dispatchers.IO.
    return MeldeTorRepositoryImpl(
      scope.get<HttpClients.Authorized>().client(),
      scope.get(),
      Dispatchers.IO,
      scope.get()
    )
  }
}
