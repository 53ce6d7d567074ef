package powerbank.di

import app.auth2.AuthRepository
import app.auth2.AuthState
import app.powerbank.PowerStationApi
import kotlinx.coroutines.Dispatchers
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.data_powerbank.impl.PowerbankRepositoryImpl

internal class PowerbankModule {

    val powerbankModule = module { declareDependencies() }

    private fun Module.declareDependencies() {

        // Single instance: the Authorized state's httpClient is taken once, at first resolution,
        // and repository work runs on Dispatchers.IO.
        single<PowerStationApi> {
            PowerbankRepositoryImpl(
                get<AuthState.Authorized>().httpClient,
                get<AuthRepository>(),
                get<FlagrConfigRepository>(),
                Dispatchers.IO
            )
        }
    }
}
