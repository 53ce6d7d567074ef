/*
 * Reports booking and transport-card activity through three channels: structured logs built on the
 * Logger, analytics events sent through AnalyticsLogger, and an APM trace around a caller's block.
 * All public methods suspend, and they keep no state of their own between calls beyond the
 * injected collaborators. Logs about booking and fetching are tagged with type "order", an action
 * name, and the vehicle id. Analytics payloads are built from Transport fields, with prices and
 * currency resolved through TransportPricing and CurrencyByLocale.
 */
package app.transport.booking

import analytics.AnalyticsLogger
import apm.flow.ApmFlow
import apm.flow.ApmTracker
import app.pricing.SubscriptionRepository2
import java.util.Locale
import ru.altavan.base_transport.api.entity.BackgroundScreen
import ru.altavan.base_transport.api.entity.Transport
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import unnamed.CurrencyByLocale

/** Thin wrapper over Analytics/Logger/APM concerns. */
class TransportEventTracker(
    private val logger: Logger,
    private val analyticsLogger: AnalyticsLogger,
    private val apmRepository: ApmTracker,
    private val subscriptionInteractor: SubscriptionRepository2,
) {
    companion object {}

    /**
     * Sends a warning log with the action "make_booking". The error message is passed as a second
     * argument next to the fixed text.
     */
    suspend fun reportBookingError(errorMessage: String, vehicleId: String) {
        logger
            .createWarnLog("Something went wrong during transport booking with message:", errorMessage)
            .withType("order")
            .withAction("make_booking")
            .withField("vehicle_id", vehicleId)
            .send()
    }

    /**
     * Builds the payload from the event name. For "booking_tap" or "booking_success" it sends
     * transport and price data, with both prices converted to Float. For "booking_error" it sends
     * the error code and text plus transport data but no prices. Any other name is sent with an
     * empty map, so errorText and errorCode are only used for "booking_error". The transport
     * number keeps only digits, so "S.12-3" becomes "123".
     */
    suspend fun trackEvent(transport: Transport, event: String, errorText: String, errorCode: String) {
        analyticsLogger.sendEvent(event, when (event) {
            "booking_tap", "booking_success" -> mapOf(
                "transport_type" to transport.type,
                "transport_charge" to transport.charge?.batteryPercent?.toString().orEmpty(),
                "transport_model" to transport.modelName,
                "transport_number" to transport.identifier.filter { it.isDigit() },
                "price_per_1_min_of_ride" to TransportPricing.pricePerMinute(transport).toFloat(),
                "price_per_fixed" to TransportPricing.pricePerFixed(transport).toFloat(),
                "currency" to CurrencyByLocale.getCurrencyForCulture(
                    TransportPricing.currencyCode(transport)
                ),
            )
            "booking_error" -> mapOf(
                "booking_error_code" to errorCode,
                "booking_error_text" to errorText,
                "transport_type" to transport.type,
                "transport_charge" to transport.charge?.batteryPercent?.toString().orEmpty(),
                "transport_model" to transport.modelName,
                "transport_number" to transport.identifier.filter { it.isDigit() },
            )
            else -> emptyMap()
        })
    }

    /**
     * Sends an info log that shares type and action with reportBookingError, so successes and
     * failures of booking appear under one action.
     */
    suspend fun logBookingSuccess(vehicleId: String) {
        logger
            .createInfoLog("Transport successfully booked")
            .withType("order")
            .withAction("make_booking")
            .withField("vehicle_id", vehicleId)
            .send()
    }

    /**
     * Sends the caller's message as the whole warning text, under the action
     * "fetch_transport_action".
     */
    suspend fun reportFetchError(message: String, vehicleId: String) {
        logger
            .createWarnLog(message)
            .withType("order")
            .withAction("fetch_transport_action")
            .withField("vehicle_id", vehicleId)
            .send()
    }

    suspend fun trackTariffTap(type: String) {
        analyticsLogger.sendEvent(
            "tap_button_tariff",
            mapOf("type" to type),
        )
    }

    suspend fun trackTariffSubsTap() {
        analyticsLogger.sendEvent("tariff_subs_tap")
    }

    /**
     * Sends the provider name under the "EventCategory" key.
     */
    suspend fun trackUnderageRestrictionShown(providerName: String) {
        analyticsLogger.sendEvent(
            "underage_restriction_rent_fullscreen_shown",
            mapOf(
                "EventCategory" to providerName,
            ),
        )
    }

    suspend fun trackChargeLongTap() {
        analyticsLogger.sendEvent("transport_card_charge_longtap")
    }

    /**
     * First sends an info log for the loaded transport, then the "transport_card_view" analytics
     * event. Unlike trackEvent, the prices here are passed through without conversion to Float.
     */
    suspend fun trackTransportCard(
        transport: Transport,
        backgroundScreen: BackgroundScreen,
        isGeoAlertVisible: Boolean,
    ) {
        logger
            .createInfoLog("Transport info successfully loaded")
            .withType("order")
            .withAction("fetch_transport_action")
            .withField("vehicle_id", transport.identifier)
            .send()
        // Normalizes the identifier differently from trackEvent, which keeps digits only.
        // Uppercasing comes first, so the prefix checks also match a lowercase "s." or "e.". For
        // example, "s.ab 12-3" becomes "S.AB 12-3", then "AB 12-3", then "AB123". Both prefixes
        // are removed in turn when they appear as "S.E.".
        val transportNumber = transport
            .identifier
            .uppercase(Locale.ROOT)
            .removePrefix("S.")
            .removePrefix("E.")
            .replace(" ", "")
            .replace("-", "")
        // A missing charge or battery percent becomes an empty string rather than null.
        val transportCharge = transport.charge?.batteryPercent?.toString().orEmpty()
        // This is a suspending query to the subscription repository, made each time a card is
        // viewed.
        val tsCardWithActiveSubs = subscriptionInteractor.hasActiveSubscription()
        // The daily flag is true whenever customerSolteTia is non-null, whatever its value.
        val tsCardWithActiveDaily = transport.customerSolteTia != null
        analyticsLogger.sendEvent(
            "transport_card_view",
            mapOf(
                "transport_type" to transport.type,
                "background_screen" to TransportPricing.screenName(backgroundScreen),
                "transport_charge" to transportCharge,
                "transport_model" to transport.modelName,
                "transport_number" to transportNumber,
                "geo_alert" to isGeoAlertVisible,
                "ts_card_with_active_subs" to tsCardWithActiveSubs,
                "ts_card_with_active_daily" to tsCardWithActiveDaily,
                "price_per_1_min_of_ride" to TransportPricing.pricePerMinute(transport),
                "price_per_fixed" to TransportPricing.pricePerFixed(transport),
                "currency" to CurrencyByLocale.getCurrencyForCulture(
                    TransportPricing.currencyCode(transport)
                ),
            ),
        )
    }

    /**
     * Logs at error level with only the type "order". It sets no action and no vehicle id.
     */
    suspend fun logVerificationError(errorMessage: String) {
        logger
            .createErrorLog("Failed to define verification status", errorMessage)
            .withType("order")
            .send()
    }

    /**
     * Runs the block inside the MelviVanFetchData APM flow and returns the block's result.
     */
    suspend fun <T> traceSuspend(block: suspend () -> T): T =
        apmRepository.traceFlow(ApmFlow.MelviVanFetchData) { block() }
}
