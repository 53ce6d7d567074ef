package app.biometric2

import app.auth2.AuthRepository
import app.auth2.AuthState
import app.biometric.BiometricConnectNavigator
import biometric.connect.BribeZaApi
import kotlinx.coroutines.Dispatchers
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import bribeza.BribeZaNavigatorImpl
import ralletra.BribeZaViewModel
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.data_connect_biometric.impl.BribeZaRepositoryImpl
import ru.altavan.feature_connect_biometric.api.BribeZaArgument

class BiometricModule {
    val module = module {
        // One shared instance. Resolving it requires an AuthState.Authorized binding, whose
        // httpClient it keeps.
        single<BribeZaApi> {
            BribeZaRepositoryImpl(
                httpClient = get<AuthState.Authorized>().httpClient,
                endpointResolver = get<AuthRepository>(),
                dispatcher = Dispatchers.IO,
                flagrConfigRepository = get<FlagrConfigRepository>(),
            )
        }
        // The KZ biometric check: the verification screen opens it through the navigator, and its
        // fragment asks for the view model with the argument it was opened with.
        factory<BiometricConnectNavigator> { BribeZaNavigatorImpl(get()) }
        viewModel { (argument: BribeZaArgument) ->
            BribeZaViewModel(argument, get(), get(), get(), get(), get(), get(), get())
        }
    }
}
