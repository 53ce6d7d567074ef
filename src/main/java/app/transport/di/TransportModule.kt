/*
 * Provides a Koin module that registers one shared `VehicleTransportSource`, backed by
 * `TransportRepositoryImpl`.
 */
package app.transport.di

import app.auth2.AuthRepository
import app.auth2.AuthState
import org.koin.dsl.module
import configuration.api.KeyValueStorage
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.Module
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.data_transport.impl.TransportRepositoryImpl
import transport.remote.VehicleTransportSource

class TransportModule {

    val module: Module = module {
        single<VehicleTransportSource> {
            // Because this is a `single`, the repository is built on first resolution and kept
            // after that. An `AuthState.Authorized` must be resolvable at that moment, and its
            // HTTP client stays fixed for the life of the instance.
            TransportRepositoryImpl(
                httpClient = get<AuthState.Authorized>().httpClient,
                endpointResolver = get<AuthRepository>(),
                dispatcher = Dispatchers.IO,
                flagrConfigRepository = get<FlagrConfigRepository>(),
                referralRepository = get<KeyValueStorage>(),
            )
        }
    }
}
