/*
 * Declares a Koin module that builds the dialog controller, the QR resolver and two view models.
 * The controller and resolver are singletons shared by every injection, while each view model
 * request builds a new instance.
 */
package app.di13

import app.main.FragmentDialogController
import app.offline.SubscriptionState
import app.offline.navigation.OfflineNavigatorImpl
import app.qr.QrCodeResolver
import app.resources2.ResourceIds
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import ru.altavan.app.offline.scanner.ScannerViewModel

class AppModule {
    val module = module {
        single<FragmentDialogController> {
            OfflineNavigatorImpl(get())
        }

        single {
            QrCodeResolver(
                androidApplication(),
                get(),
                androidApplication().getString(ResourceIds.qrResolverString),
            )
        }

        // The QR string has to be passed as a parameter when SubscriptionState is requested,
        // because Koin cannot resolve it from the module.
        viewModel { (qrString: String) ->
            SubscriptionState(
                androidApplication(),
                qrString,
                get()
            )
        }

        viewModel { ScannerViewModel(get()) }
    }
}
