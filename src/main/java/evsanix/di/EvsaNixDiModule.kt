/*
 * Koin module that binds EvsaNixContentSource as a singleton EvsaNixRepositoryImpl, built with the
 * authorized session's HTTP client and Dispatchers.IO.
 */
package evsanix.di

import app.auth2.AuthState
import app.evsanix.content.EvsaNixContentSource
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.data_evsanix.impl.EvsaNixRepositoryImpl

internal class EvsaNixDiModule {
    val module: Module = module {
        single<EvsaNixContentSource> {
            EvsaNixRepositoryImpl(
                get<AuthState.Authorized>().httpClient,
                get(),
                get<FlagrConfigRepository>(),
                Dispatchers.IO
            )
        }
    }
}
