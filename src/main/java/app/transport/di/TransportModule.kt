package app.transport.di

import app.auth2.AuthRepository
import app.auth2.AuthState
import org.koin.dsl.module as createModule
import configuration.api.KeyValueStorage
<<<<<<< HEAD
import coroutines.AppDispatchers
import org.koin.core.module.Module
=======
import kotlinx.coroutines.Dispatchers
import di.module.Module
>>>>>>> minified-core
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.data_transport.impl.TransportRepositoryImpl
import transport.remote.VehicleTransportSource

class TransportModule {

    val module: Module = createModule {
        // Resolving this single needs an AuthState.Authorized binding, because its httpClient is
        // taken from the authorized state.
        single<VehicleTransportSource> {
            TransportRepositoryImpl(
                httpClient = get<AuthState.Authorized>().httpClient,
                authRepository = get<AuthRepository>(),
                ioDispatcher = Dispatchers.IO,
                flagrConfigRepository = get<FlagrConfigRepository>(),
                storage = get<KeyValueStorage>(),
            )
        }
    }
}
