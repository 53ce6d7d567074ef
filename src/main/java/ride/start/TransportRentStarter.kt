/*
 * Wraps the steps around starting a rental: feature-flag checks, placing the order, and reporting
 * analytics events and structured logs. The flag checks read configs from the flag repository and
 * combine them with subscription state or the user choice held in the data store. orderTransport
 * sends the order through the ordering API and logs the outcome. On success it also deletes the
 * referral entry keyed by the transport identifier. The other public methods each send an
 * analytics event, a structured log record, or both; the class keeps no mutable state of its own,
 * only its injected collaborators.
 */
package ride.start

import lorsadex.LorsadexRepository
import analytics.AnalyticsLogger
import app.datastore.AppDataStore
import ride.mapping.StartRideMapper
import order.api.OrderApi
import configuration.api.KeyValueStorage
import app.result2.Result2
import ru.altavan.base_transport.api.entity.Transport
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.base_transport.api.entity.Vehicle
import ru.altavan.core_datastore.api.entity.UserInsuranceChoice
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.LorsadexConfig
import ru.altavan.core_flagr.api.entity.SolteTiaConfig
import ru.altavan.core_flagr.api.entity.InsuranceOffer
import ru.altavan.core_flagr.api.entity.InsuranceSaleFrequencyConfig
import ru.altavan.core_flagr.api.entity.MtsCashbackRidePaymentConfig
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType
import ru.altavan.data_lorsadex.api.entity.response.CustomerLorsadexResponse
import ru.altavan.data_ordering.api.entity.MapCoordinatesModel
import ru.altavan.data_ordering.api.entity.OrderTransportResponse
import ru.altavan.feature_new_start_ride.api.entity.StartType
import ru.altavan.feature_new_start_ride_impl.domain.entity.ActivationEntity
import ru.altavan.feature_new_start_ride.impl.presentation.entity.RateView
import app.pricing.SubscriptionRepository2
import app.transport2.TransportRepository
import java.io.IOException

class TransportRentStarter(
    private val transportInteractor: TransportRepository,
    private val analyticsLogger: AnalyticsLogger,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val dataStoreRepository: AppDataStore,
    private val subscriptionInteractor: SubscriptionRepository2,
    private val orderingRepository: OrderApi,
    private val lorsadexRepository: LorsadexRepository,
    private val rentStartMapper: StartRideMapper,
    private val logger: Logger,
    private val referralRepository: KeyValueStorage
) {

    /**
     * Only Bike gives "bike", and every other type, NA included, gives "scooter";
     * onStartButtonClicked builds its label separately, and there NA maps to "bike".
     */
    private fun TransportType.toMetricName(): String = when (this) {
        TransportType.Bike -> "bike"
        TransportType.EBike,
        TransportType.Scooter,
        TransportType.SnowScooter,
        TransportType.NA -> "scooter"
    }

    /**
     * A stored ON/OFF choice always takes precedence; only when none is stored does the config's
     * defaultState apply, and a null config or null defaultState gives false. For example, a
     * stored OFF with defaultState true returns false.
     */
    private suspend fun isInsuranceEnabledForUser(config: InsuranceOffer?): Boolean {
        val choice = dataStoreRepository.getInsuranceChoice()
        return choice?.let {
            when (choice) {
                UserInsuranceChoice.ON -> true
                UserInsuranceChoice.OFF -> false
            }
        } ?: (config?.defaultState ?: false)
    }


    /**
     * A success is rewrapped with the same data so the result type carries a nullable response,
     * while an error is passed through unchanged.
     */
    suspend fun fetchCustomerLorsadex(): Result2<CustomerLorsadexResponse?> {
        return when (val result = lorsadexRepository.getMyCustomerLorsadex()) {
            is Result2.Success -> Result2.Success(result.data)
            is Result2.Error -> result
        }
    }

    suspend fun isLorsadexEnabled(): Boolean {
        return flagrConfigRepository.getFlagrConfig(LorsadexConfig::class.java).isEnabled
    }

    suspend fun isSolteTiaAvailable(
        transport: Transport,
        isSolteTiaBought: Boolean
    ): Boolean {
        val solteTiaEnabledExperiment =
            flagrConfigRepository.getFlagrConfig(SolteTiaConfig::class.java)
        // Three conditions must all hold: featureEnabled is exactly true (null counts as off), the
        // vehicle has vehicleSolteTia, and the customer either already has customerSolteTia or
        // isSolteTiaBought is true. For example, customerSolteTia null and isSolteTiaBought false
        // gives false even with the flag on.
        val isSolteTiaAvailable =
            solteTiaEnabledExperiment.featureEnabled == true && !(transport.customerSolteTia == null && !isSolteTiaBought) && transport.vehicleSolteTia != null

        return isSolteTiaAvailable
    }

    suspend fun isInsuranceOfferEnabled(): Boolean {
        val config = flagrConfigRepository.getFlagrConfig(InsuranceOffer::class.java)
        val isSubscriber = subscriptionInteractor.hasActiveSubscription()
        // Because && binds tighter than ||, this reads as (subscriber and userSubscriberChoice) or
        // useUserChoice, so a non-subscriber still gets the stored choice when useUserChoice is
        // true; otherwise only defaultState counts, with null as false.
        val isInsuranceEnabled = if (isSubscriber && config.userSubscriberChoice == true || config.useUserChoice == true) {
            isInsuranceEnabledForUser(config)
        } else {
            config.defaultState ?: false
        }
        return isInsuranceEnabled
    }

    suspend fun isMtsCashbackEnabled(): Boolean {
        val config = flagrConfigRepository.getFlagrConfig(MtsCashbackRidePaymentConfig::class.java)
        // Both subscription auto-renew and a config value of exactly true are required; a null
        // mtsCashbackEnabled gives false.
        return subscriptionInteractor.isAutoRenewEnabled() && config.mtsCashbackEnabled == true
    }

    /**
     * Only reports the click through analytics and logs; no order is placed here.
     */
    @Throws(IOException::class)
    suspend fun onStartButtonClicked(
        insurance: Boolean,
        transportType: TransportType,
        rateView: RateView?,
    ) {
        val currentVehicle = transportInteractor.getCurrentVehicle()
        // Every type not listed here, including Bike and NA, is labelled "bike".
        val type = if (transportType == TransportType.Scooter || transportType == TransportType.EBike || transportType == TransportType.SnowScooter) {
            "scooter"
        } else {
            "bike"
        }
        // A null rateView or any state other than START_FIXED counts as per-minute.
        val rate = if (rateView?.activationState == ActivationEntity.ActivationState.START_FIXED)
            "fixed" else "perminute"
        // The analytics ID keeps digits only, so "AB-123" becomes "123", and an absent vehicle
        // gives ""; the log record below still uses the full identifier.
        val transportId = currentVehicle?.transport?.identifier?.filter { it.isDigit() } ?: ""

        analyticsLogger.trackEvent(
            eventName = "Click Activation Button",
            properties = mapOf(
                "Type" to type,
                "Transport ID" to transportId,
                "Select Tariff Type" to rate,
                "Insurance" to insurance.toString()
            )
        )

        logger.createInfoLog("Activation is available and user clicked on the start button")
            .withAction("ordering_transport_action")
            .withType("order")
            .withField("vehicle_id", currentVehicle?.transport?.identifier ?: "")
            .send()
    }

    suspend fun logRentFailure(
        type: TransportType,
        transportId: String?,
    ) {
        // Without an ID nothing is sent at all. The empty "Error Type" and the "open_screen"
        // source distinguish this event from the failure event in orderTransport, which uses
        // "activation_screen".
        if (transportId == null) return

        analyticsLogger.trackEvent(
            eventName = "Rental Fail",
            properties = mapOf(
                "Type" to type.toMetricName(),
                "Error Type" to "",
                "Transport ID" to transportId,
                "Source" to "open_screen"
            )
        )

        logger.createWarnLog("Transport rent failed after successful ordering")
            .withType("order")
            .withAction("ordering_transport_action")
            .withField("vehicle_id", transportId)
            .send()
    }

    suspend fun logRentSuccess(
        type: TransportType,
        state: StartType,
        transportId: String,
        startTime: Long?
    ) {
        // Only START_FIXED maps to "fixed"; every other StartType is reported as "perminute".
        val rate = if (state == StartType.START_FIXED) "fixed" else "perminute"

        analyticsLogger.trackEvent(
            eventName = "Rental Success",
            properties = mapOf(
                "Type" to type.toMetricName(),
                "Transport ID" to transportId,
                "Tariff Type" to rate,
                "differenceSeconds" to 0
            )
        )

        val currentTimeMillis = System.currentTimeMillis()
        // Elapsed milliseconds since startTime, for example a start of 1000 and a current time of
        // 4000 give 3000; a null startTime falls back to the current time, giving 0.
        val valueMs = currentTimeMillis - (startTime ?: currentTimeMillis)

        logger.createInfoLog("Received rental activity status: Ordered")
            .withAction("order_successfully_start")
            .withField("value_ms", valueMs)
            .withField("id_transport", transportId)
            .withType("order")
            .send()
    }

    suspend fun logUserStartClick(transportId: String) {
        logger.createInfoLog("User clicked start")
            .withAction("start_order_request")
            .withField("id_transport", transportId)
            .withType("order")
            .send()
    }

    suspend fun logConfirmationScreen(vehicle: Vehicle, rateId: String) {
        // The mapper derives all the reported fields from the vehicle and rateId; orEmpty below
        // turns any null field into an empty value, so every key is always present in the event.
        val confirModel = rentStartMapper.buildConfirmationLog(vehicle, rateId)

        analyticsLogger.logEvent(
            "View Confirmation Activation Screen",
            mapOf(
                "Type" to confirModel.typeVehicle,
                "Transport ID" to confirModel.transportId,
                "Select Tariff Type" to confirModel.tariff,
                "Tariff Activation Cost" to confirModel.activationCost,
                "Tariff Minute Cost" to confirModel.minuteCost,
                "Tariff Fix Cost" to confirModel.fixCost,
                "Estimate Time" to confirModel.time,
                "Estimate Distance" to confirModel.distance
            ).mapValues { it.value.orEmpty() }
        )
    }

    suspend fun orderTransport(
        tariffId: String,
        startPayType: TransportType,
        transportIdentifier: String,
        location: MapCoordinatesModel,
        withInsurance: Boolean,
        qr: Boolean,
        promoCode: String?,
        toPayWithCacheback: Boolean,
    ): Result2<OrderTransportResponse> {
        // A null promoCode is sent as an empty referral code; startPayType is not sent with the
        // order and is used only to label the failure event.
        val result = orderingRepository.orderTransport(
            transportNumber = transportIdentifier,
            coordinatesForOrderModel = location,
            isCodeScaned = qr,
            hasInsurance = withInsurance,
            rate = tariffId,
            referralCode = promoCode ?: "",
            mtsCashbackEnabled = toPayWithCacheback,
        )

        when (result) {
            is Result2.Success -> {
                logger.createInfoLog("Transport successfully ordered")
                    .withType("order")
                    .withAction("ordering_transport_action")
                    .withField("vehicle_id", transportIdentifier)
                    .send()
                // The stored referral entry for this transportIdentifier is removed only after a successful
                // order, so a failed order leaves it in place.
                referralRepository.delete(transportIdentifier)
                // The response data is returned in a new Success, after the log and the referral
                // delete have completed.
                return Result2.Success(result.data)
            }

            is Result2.Error -> {
                // The failure event reports the server message or "" and the digits-only transport
                // ID, and it is tagged with the "activation_screen" source.
                analyticsLogger.trackEvent(
                    eventName = "Rental Fail",
                    properties = mapOf(
                        "Type" to startPayType.toMetricName(),
                        "Error Type" to (result.message ?: ""),
                        "Transport ID" to transportIdentifier.filter { it.isDigit() },
                        "Source" to "activation_screen"
                    )
                )

                // The warning's message is the status code as text, or "" when the error has none;
                // the server message goes into a separate field.
                logger.createWarnLog(result.statusCode?.toString() ?: "")
                    .withType("order")
                    .withAction("ordering_transport_action")
                    .withField("vehicle_id", transportIdentifier)
                    .withField("serverExceptionCause", result.message ?: "")
                    .send()
                // The cause is left at its default value in the returned error
                return Result2.Error(result.message, result.statusCode, result.throwable)
            }
        }
    }

    /**
     * Allows a sale only when strictly more than frequencyMs has passed since the last ride. For
     * example, now 10_000, last ride 4_000 and frequency 5_000 give 6_000 > 5_000, so the result
     * is true; a gap exactly equal to frequencyMs gives false.
     */
    suspend fun isInsuranceSaleAllowed(): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        val lastRideTime = dataStoreRepository.getLastRideTime()
        val insuranceSaleFrequencyFlagrConfig =
            flagrConfigRepository.getFlagrConfig(InsuranceSaleFrequencyConfig::class.java)
        val rideTimeout =
            currentTimeMillis - lastRideTime > insuranceSaleFrequencyFlagrConfig.frequencyMs
        return rideTimeout
    }

    companion object

}
