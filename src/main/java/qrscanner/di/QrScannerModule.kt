/*
 * Koin module for the QR scanner: both view models take a Boolean supplied when they are
 * requested, the router is a factory built anew for each injection, and the launcher, resolver,
 * analytics and station lookup are singletons created once.
 */
package qrscanner.di

import configuration.api.FlagrSettings
import app.counteroffer.dialog.DialogLauncher
import manualinput.PowerbankTabViewModel
import qr.scanner.navigation.QrScannerRouter
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import app.resources2.ResourceIds
import ru.altavan.feature_qr_scanner.impl.presentation.QrScannerViewModel
import ru.altavan.feature_qr_scanner.impl.presentation.sheet.ManualInputBottomSheetLauncher
import powerbank.scan.PowerbankStationLookup
import powerbank.scan.QrScanResolver
import powerbank.scan.QrScannerAnalytics

class QrScannerModule {

    val module: Module = module {
        // isFromMap is destructured from the parameters passed at injection and fills
        // isScanFromSollaTraSheet.
        viewModel { (isFromMap: Boolean) ->
            QrScannerViewModel(
                qrTypeResolver = get(),
                loggingInteractor = get(),
                powerStationInteractor = get(),
                transportInteractor = get(),
                isScanFromSollaTraSheet = isFromMap,
            )
        }
        // The same Boolean parameter feeds isSollaTraTabDefault.
        viewModel { (isFromMap: Boolean) ->
            PowerbankTabViewModel(
                isSollaTraTabDefault = isFromMap,
                flagrConfigRepository = get(),
                loggingInteractor = get(),
            )
        }
        // Bound to the DialogLauncher type, so requests for it receive a QrScannerRouter.
        factory<DialogLauncher> { QrScannerRouter(configurationRepository = get()) }
        single {
            ManualInputBottomSheetLauncher(get<FlagrSettings>())
        }

        single {
            val application = androidApplication()
            // The string is read once, when this singleton is first created, and is then kept.
            val resolverText = androidApplication().getString(ResourceIds.qrScanResolverText)
            QrScanResolver(application, get(), resolverText, get())
        }
        single {
            QrScannerAnalytics(
                analyticsLogger = get(),
                logger = get(),
            )
        }
        single {
            PowerbankStationLookup(powerbankRepository = get())
        }
    }

}
