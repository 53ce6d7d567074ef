/*
 * Builds the parameters for a booking tariff analytics event from the transport, the tariff and
 * the view model's current rate, then passes the event to the view model's analytics logger. Only
 * "booking_tariff_selected" gets parameters.
 */
package ru.altavan.feature_new_start_ride.impl.presentation.screens.start

import ru.altavan.base_tariffs.api.entity.TariffModel
import ru.altavan.base_transport.api.entity.Transport
import ru.altavan.feature_new_start_ride.impl.presentation.entity.SubscriptionType
import tariffs.toTariffType
import unnamed.CurrencyByLocale

internal class BookingTariffEventLogger(private val viewModel: StartRideViewModel) {
    suspend fun log(
        eventName: String,
        tariffName: String,
        tariffPrice: Float,
        transport: Transport,
        insuranceFee: Float,
        isCashbackUsed: Boolean,
        promocodeApply: Boolean,
    ) {
        // Only the tariff selection event carries parameters.
        val params = if (eventName == "booking_tariff_selected") {
            // The battery charge becomes an empty string when absent. The per-minute price comes
            // from the first rate entry whose type is PERMINUTE, or 0f if there is none. The
            // transport number keeps only digits, so "AB-123" becomes "123". The currency is taken
            // from the culture of the first rate entry.
            mapOf<String, Any>(
                "tariff_name" to tariffName,
                "tariff_price" to tariffPrice,
                "transport_type" to transport.type,
                "transport_charge" to (transport.charge?.batteryPercent?.toString() ?: ""),
                "insurance_price" to insuranceFee,
                "transport_model" to transport.modelName,
                "price_per_1_min_of_ride" to (transport.rate?.entries?.find { it.toTariffType() == TariffModel.TariffType.PERMINUTE }?.debit?.value?.toFloat() ?: 0f),
                "transport_number" to transport.identifier.filter { it.isDigit() },
                "currency" to CurrencyByLocale.getCurrencyForCulture(transport.rate?.entries?.firstOrNull()?.debit?.culture ?: ""),
                "cashback_is_used" to isCashbackUsed,
                "promocode_is_active" to promocodeApply,
                "booking_with_active_subs" to (viewModel.uiState.value.currentRate?.subscriptionType != SubscriptionType.None),
                "booking_with_active_daily" to (transport.customerSolteTia != null),
            )
        } else {
            emptyMap()
        }
        // Every event name is logged, not only the selection event. Other names go out with an
        // empty parameter map.
        viewModel.analyticsLogger.log(
            eventName,
            params,
        )
    }
}
