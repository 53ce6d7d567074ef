/*
 * Koin module that registers one shared PublicKeyService, backed by CloudPaymentsRepositoryImpl
 * running on the IO dispatcher.
 */
package app.payment.di

import kotlinx.coroutines.Dispatchers
import app.payments.key.PublicKeyService
import org.koin.core.module.Module
import app.auth2.AuthState as HttpClients
import org.koin.dsl.module
import ru.altavan.core_logger.api.Logger
import ru.altavan.data_cloudpayments.impl.data.CloudPaymentsRepositoryImpl

class CloudPaymentsModule {

    val module: Module = module {
        // single builds the instance on first request and then reuses it; get throws unless
        // HttpClients.ThirdPartyWithoutLogs and Logger are defined in the Koin graph.
        single<PublicKeyService> {
            CloudPaymentsRepositoryImpl(
                dispatcher = Dispatchers.IO,
                httpClient = get<HttpClients.ThirdPartyWithoutLogs>().httpClient,
                logger = get<Logger>()
            )
        }
    }
}
