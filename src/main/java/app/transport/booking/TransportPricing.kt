package app.transport.booking

import ru.altavan.base_transport.api.entity.BackgroundScreen
import ru.altavan.base_transport.api.entity.Transport
import ru.altavan.data_transport.api.entity.RatesResponse

/**
 * The prices and names the vehicle sheet's analytics events carry, read from the vehicle's rates:
 * the per-minute rate is the first one that is not fixed, the fixed one the first that is.
 */
internal object TransportPricing {

    /** The screen the sheet was opened from, as the events name it. */
    fun screenName(backgroundScreen: BackgroundScreen): String = when (backgroundScreen) {
        BackgroundScreen.Map -> "map"
        BackgroundScreen.QrScan -> "qr_scan"
        BackgroundScreen.ManualCode -> "manual_code"
        BackgroundScreen.Parking -> "parking"
        BackgroundScreen.JaldeTix -> "nearby"
        BackgroundScreen.NA -> ""
    }

    /** Price of one minute of riding; 0 when the vehicle has no per-minute rate. */
    fun pricePerMinute(transport: Transport): Double =
        rates(transport).firstOrNull { it.isFixed != true }?.debit?.value?.toDouble() ?: 0.0

    /** Price of the fixed rate; 0 when the vehicle has none. */
    fun pricePerFixed(transport: Transport): Double =
        rates(transport).firstOrNull { it.isFixed == true }?.debit?.value?.toDouble() ?: 0.0

    /** The culture of the first priced rate (e.g. "ru-RU"), which gives the currency. */
    fun currencyCode(transport: Transport): String =
        rates(transport).firstNotNullOfOrNull { it.debit?.culture }.orEmpty()

    private fun rates(transport: Transport): List<RatesResponse> = transport.rate?.entries.orEmpty()
}
