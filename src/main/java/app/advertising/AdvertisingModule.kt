package app.advertising

import kotlinx.coroutines.Dispatchers
import app.auth2.AuthRepository
import app.auth2.AuthState
import org.koin.dsl.module
import promo.PromoButtonService
import ru.altavan.advertising.impl.AdvertisingRepositoryImpl
import ru.altavan.core_flagr.api.FlagrConfigRepository

class AdvertisingModule {
    val module = module {
        single<PromoButtonService> {
            // The HTTP client comes from AuthState.Authorized, so this single can only be created
            // while that state is resolvable.
            AdvertisingRepositoryImpl(
                httpClient = get<AuthState.Authorized>().httpClient,
                authRepository = get<AuthRepository>(),
                flagrConfigRepository = get<FlagrConfigRepository>(),
                ioDispatcher = Dispatchers.IO
            )
        }
    }
}
