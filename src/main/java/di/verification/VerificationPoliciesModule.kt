/*
 * Koin module registering one shared VerificationPoliciesRepository built from the authorized
 * session's HTTP client, one more injected dependency, the flag config repository and the IO
 * dispatcher.
 */
package di.verification

import kotlinx.coroutines.Dispatchers
import app.auth2.AuthState
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.data_verification_policies.impl.VerificationPoliciesRepositoryImpl
import app.verification2.VerificationPoliciesRepository

/**
 * DI-модуль политик верификации
 */
class VerificationPoliciesModule {
    val module: Module = module {
        // Resolving it needs an AuthState.Authorized definition; Koin creates the instance lazily,
        // once.
        single<VerificationPoliciesRepository> {
            VerificationPoliciesRepositoryImpl(
                get<AuthState.Authorized>().httpClient,
                get(),
                get<FlagrConfigRepository>(),
                Dispatchers.IO
            )
        }
    }
}
