package app.biometric2

import app.auth2.AuthRepository
import app.auth2.AuthState
import biometric.connect.BribeZaApi
import kotlinx.coroutines.Dispatchers
import org.koin.dsl.module
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.data_connect_biometric.impl.BribeZaRepositoryImpl

class BiometricModule {
    val module = module {
        // One shared instance. Resolving it requires an AuthState.Authorized binding, whose
        // httpClient it keeps.
        single<BribeZaApi> {
            BribeZaRepositoryImpl(
                httpClient = get<AuthState.Authorized>().httpClient,
                authRepository = get<AuthRepository>(),
                dispatcher = Dispatchers.IO,
                flagrConfigRepository = get<FlagrConfigRepository>(),
            )
        }
    }
}
