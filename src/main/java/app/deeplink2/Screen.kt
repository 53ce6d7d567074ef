/*
 * Lists the app's screens as singleton objects, each printing as its own short name.
 */
package app.deeplink2

sealed class Screen(val name: String) {
    /**
     * Because this is final in the superclass, the data objects do not generate their own
     * toString, so MapScreen prints as "Map" rather than "MapScreen".
     */
    final override fun toString(): String = name

    data object MapScreen : Screen(name = "Map")
    data object EmptyScreen : Screen(name = "Empty")
    data object SplashScreen : Screen(name = "Splash")
    data object ActivationScreen : Screen(name = "Activation")
    data object TariffScreen : Screen(name = "Tariff")
    data object CyroVoScreen : Screen(name = "CyroVo")
    data object MenuScreen : Screen(name = "Menu")
    data object QrScannerScreen : Screen(name = "QrScanner")
    data object RentEndScreen : Screen(name = "RentEnd")
    data object OrderHistoryScreen : Screen(name = "OrderHistory")
    data object MelviVanScreen : Screen(name = "MelviVan")
    data object ProfileScreen : Screen(name = "Profile")
}
