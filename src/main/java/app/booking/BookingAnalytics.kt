/*
 * Builds a parameter map for each booking screen event and sends it to the analytics logger.
 * trackBookingEvent matches the event name, reads fields from the transport, its rate entries and
 * the subscription repository, and then passes the name and map to AnalyticsLogger.logEvent.
 * priceOf, insuranceOf and currencyOf read the rate entries and fall back to 0 or an empty culture
 * when there are none. The currency always comes from the first rate entry, whatever its type,
 * while each price comes from the first entry whose type matches. commonMap holds the parameter
 * set shared by the two cancel events.
 */
package app.booking

import analytics.AnalyticsLogger
import app.pricing.SubscriptionRepository2
import ru.altavan.base_tariffs.api.entity.TariffModel.TariffType
import ru.altavan.base_transport.api.entity.Transport
import tariffs.toTariffType
import unnamed.CurrencyByLocale

/**
 * Handles analytics logging for booking-related events.
 */
@Suppress("DEPRECATION")
class BookingAnalytics(
    private val subscriptionInteractor: SubscriptionRepository2,
    private val analyticsLogger: AnalyticsLogger,
) {

    /**
     * Tracks booking-related events with a common set of parameters.
     */
    suspend fun trackBookingEvent(
        transport: Transport,
        event: String,
        tariffName: String = "",
        tariffPrice: Float = 0f,
    ) {
        // The event names are matched exactly and with case, so any other string falls to the else
        // branch. Several values are built the same way in every branch. The charge is sent as
        // text: a battery percent of 75 becomes "75", and a missing charge or percent becomes "".
        // The number keeps only the digits of the identifier, so "AB-1234" becomes "1234". The
        // tariff events send tariffName and tariffPrice as given, so a caller that leaves them out
        // sends "" and 0.0. The fake daily tap sends only the four transport fields, with no price
        // or currency.
        val param: Map<String, Any> = when (event) {

            "booking_transport_card_view" -> mapOf(
                "transport_type" to transport.type,
                "transport_charge" to transport.charge?.batteryPercent?.toString().orEmpty(),
                "transport_model" to transport.modelName,
                "transport_number" to transport.identifier.filter { it.isDigit() }.toString(),
                "price_per_1_min_of_ride" to priceOf(transport, TariffType.PERMINUTE),
                "booking_with_active_subs" to subscriptionInteractor.hasActiveSubscription(),
                "booking_with_active_daily" to (transport.customerSolteTia != null),
                "price_per_fixed" to priceOf(transport, TariffType.FIXED),
                "currency" to currencyOf(transport),
            )

            "booking_tariff_card_view" -> mapOf(
                "tariff_name" to tariffName,
                "tariff_price" to tariffPrice,
                "transport_type" to transport.type,
                "transport_charge" to transport.charge?.batteryPercent?.toString().orEmpty(),
                "price_per_1_min_of_ride" to priceOf(transport, TariffType.PERMINUTE),
                "insurance_price" to insuranceOf(transport),
                "transport_model" to transport.modelName,
                "transport_number" to transport.identifier.filter { it.isDigit() }.toString(),
                "currency" to currencyOf(transport),
                "booking_with_active_subs" to subscriptionInteractor.hasActiveSubscription(),
                "booking_with_active_daily" to (transport.customerSolteTia != null),
            )

            "booking_tariff_tap" -> mapOf(
                "tariff_name" to tariffName,
                "tariff_price" to tariffPrice,
                "transport_type" to transport.type,
                "price_per_1_min_of_ride" to priceOf(transport, TariffType.PERMINUTE),
                "transport_charge" to transport.charge?.batteryPercent?.toString().orEmpty(),
                "transport_model" to transport.modelName,
                "transport_number" to transport.identifier.filter { it.isDigit() }.toString(),
                "currency" to currencyOf(transport),
                "booking_with_active_subs" to subscriptionInteractor.hasActiveSubscription(),
                "booking_with_active_daily" to (transport.customerSolteTia != null),
            )

            "booking_fake_tariff_daily_tap" -> mapOf(
                "transport_type" to transport.type,
                "transport_charge" to transport.charge?.batteryPercent?.toString().orEmpty(),
                "transport_model" to transport.modelName,
                "transport_number" to transport.identifier.filter { it.isDigit() }.toString(),
            )

            "booking_fake_tariff_subs_tap" -> mapOf(
                "transport_type" to transport.type,
                "transport_charge" to transport.charge?.batteryPercent?.toString().orEmpty(),
                "transport_model" to transport.modelName,
                "transport_number" to transport.identifier.filter { it.isDigit() }.toString(),
                "price_per_1_min_of_ride" to priceOf(transport, TariffType.PERMINUTE),
                "currency" to currencyOf(transport),
            )

            "booking_cancelled" -> commonMap(transport)
            "booking_cancel_tap" -> commonMap(transport)
            else -> emptyMap()
        }

        // This call runs for every event name, so an unmatched name is still logged, with an empty
        // parameter map.
        analyticsLogger.logEvent(event, param)
    }

    /**
     * This map is shared by booking_cancelled and booking_cancel_tap, so a change here alters both
     * events. Its keys are those of the transport card view without the two booking_with flags.
     * For example, a transport with no per-minute or fixed rate entry sends 0.0 for both prices.
     */
    private fun commonMap(transport: Transport): Map<String, Any> {
        return mapOf(
            "transport_type" to transport.type,
            "transport_charge" to transport.charge?.batteryPercent?.toString().orEmpty(),
            "transport_model" to transport.modelName,
            "transport_number" to transport.identifier.filter { it.isDigit() }.toString(),
            "price_per_1_min_of_ride" to priceOf(transport, TariffType.PERMINUTE),
            "price_per_fixed" to priceOf(transport, TariffType.FIXED),
            "currency" to currencyOf(transport),
        )
    }

    /** Debit value of the first rate entry of [tariffType]; 0 when there is none. */
    private fun priceOf(transport: Transport, tariffType: TariffType): Float =
        (transport.rate?.entries?.firstOrNull { it.toTariffType() == tariffType }?.debit?.value ?: 0.0)
            .toFloat()

    /** Currency for the debit culture of the first rate entry; an empty culture is used when there is none. */
    private fun currencyOf(transport: Transport): String =
        CurrencyByLocale.getCurrencyForCulture(
            transport.rate?.entries?.firstOrNull()?.debit?.culture.orEmpty()
        )

    /** Insurance cost of the first rate entry; 0 when there is none. */
    private fun insuranceOf(transport: Transport): Number =
        transport.rate?.entries?.firstOrNull()?.insuranceCost?.value ?: 0

    companion object {
        const val EVENT_PARAM_COUNT = 8
    }
}
