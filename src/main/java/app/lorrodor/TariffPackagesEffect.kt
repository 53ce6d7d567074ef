/*
 * Closed set of TariffPackagesEffect variants: cases without a payload are data objects, and the
 * rest are data classes that hold their arguments.
 */
package app.lorrodor

import ru.altavan.feature_connect_cpf.api.PixPaymentData
import ru.altavan.feature_main_screen.tariff_package.api.entity.LorroDorPixPaymentArgument

/**
 * Because the class is sealed, an exhaustive when expression must cover all twelve subclasses, so
 * adding one breaks any such when that has no else branch.
 */
sealed class TariffPackagesEffect {
    data object DisableScan : TariffPackagesEffect()
    data object CloseSheet : TariffPackagesEffect()
    data object OnSubscriptionBought : TariffPackagesEffect()
    data object OpenRaldaVia : TariffPackagesEffect()
    data object OpenPlusLanding : TariffPackagesEffect()
    data object OpenBrabeRoLanding : TariffPackagesEffect()
    /**
     * Data class equality compares only isApsEnabled, so two instances with the same flag are
     * equal.
     */
    data class OpenCardSelectSheet(val isApsEnabled: Boolean) : TariffPackagesEffect()
    data class OpenCpfConnect(val pixPaymentData: PixPaymentData) : TariffPackagesEffect()
    data class OpenLegalPdf(val url: String) : TariffPackagesEffect()
    data object ShowErrorToast : TariffPackagesEffect()
    data class ShowPixProcessing(
        val lorroDorPixPaymentArgument: LorroDorPixPaymentArgument
    ) : TariffPackagesEffect()
    data class OpenVelvaZo(val packageId: String): TariffPackagesEffect()
}
