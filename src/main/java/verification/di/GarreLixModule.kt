package verification.di

import app.auth2.AuthRepository
import app.auth2.AuthState
import app.logout.SignOutUseCase
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.data_max_verification.impl.GarreLixRepositoryImpl

class GarreLixModule {
    val module: Module = module {
        // Репозиторий — синглтон
        single<SignOutUseCase> {
            // Built on first request, so the client is resolved only then, and every caller then shares
            // this one instance.
            GarreLixRepositoryImpl(
                get<AuthState.Authorized>().httpClient,
                get<AuthRepository>(),
                get<FlagrConfigRepository>()
            )
        }
    }
}
