/*
 * Declares splash navigation: next screen, welcome, web page, plus container.
 */
package ru.altavan.app.ui.splash

interface SplashRouter {

    fun showNextScreen(scannedVehicleNumber: String)

    fun showWelcomeScreen()

    fun showWebScreen(uriString: String)

    fun showPlusContainer()

}
