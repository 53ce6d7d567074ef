/*
 * Declares the splash screen's View, Presenter and Router roles. The activity calls Presenter
 * methods, View shows errors, an update prompt and messages, and Router opens the following
 * screens.
 */
package ru.altavan.app.ui.splash

import android.net.Uri

interface SplashContract {
    interface View {
        fun init(presenter: Presenter)
        fun showError(errorState: SplashErrorState)
        fun showAppUpdateSuggestionDialog()
        fun showSplashMessage(message: SplashMessage)
    }

    interface Presenter {
        /**
         * scanResult is the launch intent's data URI, null when it has none.
         */
        fun init(fromPushOpen: Boolean, appHost1: String, appHost2: String, scanResult: Uri?)
        fun logLaunchApp()
        fun onStartLoading(appVersionCode: Int, isForceUpdate: Boolean)
        /**
         * Null means no scanned vehicle number.
         */
        fun showNextScreen(scannedVehicleNumber: String?)
        fun openWebScreen(url: String)
        fun openPlusContainerScreen()
        fun onDestroy()
    }

    interface Router {
        fun openNextScreen(scannedVehicleNumber: String?)
        fun openWelcomeScreen()
        fun openWebScreen(url: String)
        fun openPlusContainerScreen()
    }
}
