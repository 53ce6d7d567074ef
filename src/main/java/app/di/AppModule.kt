/*
 * Declares a Koin module that provides one shared ItemCallback and one ToggleState, and builds
 * GpsConnectionViewModel from graph dependencies plus the IO dispatcher.
 */
package app.di

import kotlinx.coroutines.Dispatchers
import app.gps2.ConnectionToastComponentsImpl
import app.gps2.GpsConnectionViewModel
import app.gps2.ToggleState
import app.map.listeners.ItemCallback
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

class AppModule {
    val module: Module = module {
        // Registered under the ItemCallback interface, so it must be requested by that type rather
        // than by the implementation class.
        single<ItemCallback> { ConnectionToastComponentsImpl() }
        single { ToggleState() }
        viewModel {
            // The dispatcher comes from Dispatchers rather than get(), so the graph cannot replace it.
            GpsConnectionViewModel(
                gpsPermissionInteractor = get(),
                connectionDataStore = get(),
                dispatcher = Dispatchers.IO,
                endpointResolver = get(),
                flagrConfigRepository = get()
            )
        }
    }
}
