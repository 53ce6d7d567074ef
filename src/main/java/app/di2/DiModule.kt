/*
 * Declares a Koin module that binds NumberedContentHost to ToastComponentsImpl,
 * ScreenActionsHandler to one VpnToastManager built from the application and a Logger, and a
 * SolmeNoComponents view model fed that shared handler and the IO dispatcher.
 */
package app.di2

import org.koin.android.ext.koin.androidApplication
import kotlinx.coroutines.Dispatchers
import app.subscription.presentation.NumberedContentHost
import app.subscription.presentation.ScreenActionsHandler
import app.toast.impl.ToastComponentsImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.altavan.core_logger.api.Logger
import toasts.SolmeNoComponents
import vpn.toast.VpnToastManager

class DiModule {

    val module: Module = module {
        // A factory creates a new ToastComponentsImpl on each injection, so nothing is shared
        // between consumers.
        factory<NumberedContentHost> {
            ToastComponentsImpl()
        }
        single<ScreenActionsHandler> {
            // A single instance, so every SolmeNoComponents receives the same handler.
            VpnToastManager(androidApplication(), get<Logger>())
        }
        viewModel {
            SolmeNoComponents(get<ScreenActionsHandler>(), Dispatchers.IO)
        }
    }
}
