/*
 * Builds analytics events for the vehicle activation screen and the end-of-rent screen, then sends
 * them through AmplitudeLogger. Activation events come from two paths: logActivationView logs
 * straight away, while saveLogActivationData stores a snapshot that logFullActivationView later
 * replays as the expanded-view event. That snapshot is the only state shared between calls, so
 * saveLogActivationData must run before logFullActivationView, or the expanded view logs nothing.
 * The end-rent methods find the current activity whose vehicle matches the transport id, map the
 * location state and tariff to fixed text labels, and pass all coordinates as strings.
 */
package ru.altavan.app.analytics.activation

import org.json.JSONArray
import ru.altavan.app.analytics.AmplitudeLogger
import ru.altavan.app.data.api.model.ActivityData
import ru.altavan.app.data.api.model.VehicleResponse
import ru.altavan.app.data.repository.bikes.BikesRepository
import ru.altavan.app.data.storage.SessionInfoRepository
import ru.altavan.app.ui.main.map.adapter.TariffModel
import ru.altavan.app.ui.main.map.domain.VehicleInteractor
import ru.altavan.app.ui.main.map.domain.VehicleType
import ru.altavan.app.ui.main.ride.activation.data.RentFinishAllowEntity
import kotlin.math.roundToInt

/**
 * Depends on VehicleInteractor for resolving vehicle and tariff types and charge labels, and on
 * BikesRepository for the list of current activities used by both end-rent events.
 */
class ActivationAnalyticsImpl(
    private val vehicleInteractor: VehicleInteractor,
    private val bikesRepository: BikesRepository
) :
    ActivationAnalytics {

    companion object {
        /**
         * Converts batteryForActiveInHours to minutes for the event. For example, 1.5 hours times
         * 60 gives 90, which is then rounded to an Int.
         */
        private const val HOUR_IN_MINUTES = 60
    }

    /**
     * Snapshot of the arguments from saveLogActivationData. Unlike logActivationView, the
     * identifier is stored as given, so it may be null. That case is handled later by the elvis
     * operators in logActivation.
     */
    inner class LogActivationData(
        val source: String,
        val vehicleResponse: VehicleResponse? = null,
        val identifier: String? = "",
        val serverExceptionCause: String? = ""
    )

    /**
     * Stays null until the first saveLogActivationData call, and each later save replaces it.
     * Nothing here clears it, so repeated logFullActivationView calls replay the same latest
     * snapshot.
     */
    private var logActivationData: LogActivationData? = null

    override fun logActivationView(
        source: String, vehicleResponse: VehicleResponse?,
        identifier: String?, serverExceptionCause: String?,
    ) {
        // The arguments are reordered because logActivation takes the error before the identifier.
        // A null identifier is turned into an empty string here.
        logActivation(source, vehicleResponse, serverExceptionCause, identifier ?: "")
    }

    override fun logFullActivationView(source: String) {
        // When no snapshot has been saved, run is skipped and no event is sent.
        logActivationData?.run {
            logActivation(
                source, vehicleResponse, serverExceptionCause, identifier,
                isExpandedActivationView = true
            )
        }
    }

    override fun saveLogActivationData(
        source: String,
        vehicleResponse: VehicleResponse?,
        identifier: String?,
        serverExceptionCause: String?,
    ) {
        logActivationData = LogActivationData(source, vehicleResponse, identifier, serverExceptionCause)
    }

    override fun logViewEndScreen(
        endType: RentFinishAllowEntity.LocationState,
        isFixedTariff: Boolean,
        charge: String?,
        vehicleType: String,
        transportId: String,
    ) {
        // Matches the transport id exactly, before the "S." prefix is stripped. If no activity
        // matches, activityData is null, so the vehicle coordinates become the text "null" and the
        // parking zone falls back to "null".
        val activityData: ActivityData? = bikesRepository.getCurrentActivities().firstOrNull {
            it?.vehicle?.vehicleInfo?.identifier == transportId
        }
        val zoneType = when (endType) {
            RentFinishAllowEntity.LocationState.ON_PARKING -> {
                "parking zone"
            }
            RentFinishAllowEntity.LocationState.OUT_OF_ZONE -> {
                "out of use zone"
            }
            RentFinishAllowEntity.LocationState.IN_RESTRICTED_ZONE -> {
                // The condition is a Boolean?, so a null activity or a null alarm list goes to the
                // else branch. In that case the label is "restricted zone" rather than "alarm
                // zone".
                when (activityData?.alarm?.isNotEmpty()) {
                    true -> {
                        "alarm zone"
                    }
                    else -> {
                        "restricted zone"
                    }
                }
            }
            RentFinishAllowEntity.LocationState.FAR_FOR_PARKING -> {
                "far away parking zone"
            }
            RentFinishAllowEntity.LocationState.NEXT_TO_PARKING -> {
                "close to parking zone"
            }
        }
        // Only ON_PARKING and NEXT_TO_PARKING get their own values. Every other location state
        // reports "false".
        val necessity = when (endType) {
            RentFinishAllowEntity.LocationState.ON_PARKING -> {
                "true"
            }
            RentFinishAllowEntity.LocationState.NEXT_TO_PARKING -> {
                "possible"
            }
            else -> {
                "false"
            }
        }
        val noEndRentZone = activityData?.vehicle?.vehicleInfo?.insideEndZones
        // Sends the literal string "null" when the vehicle lies inside no end zones. Otherwise it
        // sends a JSONArray built from the zone list, so the two branches produce values of
        // different types.
        val parkingZone = if (noEndRentZone.isNullOrEmpty()) {
            "null"
        } else {
            JSONArray(activityData?.vehicle?.vehicleInfo?.insideEndZones)
        }
        val endRentType = when (isFixedTariff) {
            true -> "fixed"
            false -> "perminute"
        }
        // String templates turn a null coordinate into the text "null" instead of failing.
        val userLatitude = "${SessionInfoRepository.latitude}"
        val userLongitude = "${SessionInfoRepository.longitude}"
        val vehicleLatitude = "${activityData?.vehicle?.vehicleInfo?.location?.latitude}"
        val vehicleLongitude = "${activityData?.vehicle?.vehicleInfo?.location?.longitude}"
        // Removes every case-sensitive "S." in the id, so "S.123" becomes "123". The activation
        // path, by contrast, ignores case when stripping.
        val clearTransportId = transportId.replace("S.", "")
        AmplitudeLogger.logViewEndScreen(
            zoneType,
            endRentType,
            necessity,
            parkingZone,
            userLatitude,
            userLongitude,
            vehicleLatitude,
            vehicleLongitude,
            charge,
            vehicleType,
            clearTransportId
        )
    }

    override fun logClickEndRent(
        endType: RentFinishAllowEntity.LocationState,
        isFixedTariff: Boolean,
        vehicleType: String,
        transportId: String,
    ) {
        val activityData: ActivityData? = bikesRepository.getCurrentActivities().firstOrNull {
            it?.vehicle?.vehicleInfo?.identifier == transportId
        }
        // Unlike logViewEndScreen, any state other than parking or near parking is sent as an
        // empty string.
        val zoneType = when (endType) {
            RentFinishAllowEntity.LocationState.ON_PARKING -> {
                "parking zone"
            }
            RentFinishAllowEntity.LocationState.NEXT_TO_PARKING -> {
                "close to parking zone"
            }
            else -> {
                ""
            }
        }
        val noEndRentZone = activityData?.vehicle?.vehicleInfo?.insideEndZones
        val parkingZone = if (noEndRentZone.isNullOrEmpty()) {
            "null"
        } else {
            JSONArray(activityData?.vehicle?.vehicleInfo?.insideEndZones)
        }

        val endRentType = when (isFixedTariff) {
            true -> "fixed"
            false -> "perminute"
        }
        val userLatitude = "${SessionInfoRepository.latitude}"
        val userLongitude = "${SessionInfoRepository.longitude}"
        val vehicleLatitude = "${activityData?.vehicle?.vehicleInfo?.location?.latitude}"
        val vehicleLongitude = "${activityData?.vehicle?.vehicleInfo?.location?.longitude}"
        val clearTransportId = transportId.replace("S.", "")
        AmplitudeLogger.logClickEndRent(
            zoneType,
            endRentType,
            parkingZone,
            userLatitude,
            userLongitude,
            vehicleLatitude,
            vehicleLongitude,
            vehicleType,
            clearTransportId
        )
    }

    /**
     * Sends at most one activation event per call. The failure branch fires on a missing response
     * or an error, and the success branch picks the full or plain screen event from
     * isExpandedActivationView.
     */
    private fun logActivation(
        source: String,
        vehicleResponse: VehicleResponse?,
        error: String?,
        identifier: String? = "",
        isExpandedActivationView: Boolean? = false,
    ) {
        // Failure path: a null response or any non-empty error logs the plain activation screen,
        // even when the expanded view was asked for. The success block below uses the opposite
        // condition, so exactly one branch logs.
        if (vehicleResponse == null || !error.isNullOrEmpty()) {
            // The vehicle type comes only from the identifier, because there is no response to
            // read it from.
            val transportType = vehicleInteractor.typeFromNumber(identifier ?: "").typeName
            val clearIdentifier = identifier?.replace("S.", "", ignoreCase = true) ?: ""
            AmplitudeLogger.screenActivationVehicleLog(
                transportType,
                null,
                null,
                null,
                null,
                null,
                null,
                clearIdentifier,
                error,
                null,
                null,
                null,
                source
            )
        }
        // These defaults remain when no rate entry resolves to that tariff type. varFixed then
        // stays "null" and varTime stays "0".
        var varFixed = "null"
        var varTime = "0"
        val tariffType = mutableListOf<String>()
        if (vehicleResponse != null && error.isNullOrEmpty()) {
            // Each rate entry is resolved in turn. If several entries share a type, the last one
            // sets the value, but every match still adds a label, so tariffType can hold
            // duplicates. Entries of any other type are skipped.
            vehicleResponse.rate.entries.forEach { tariffVariant ->
                when (vehicleInteractor.resolveTariffType(tariffVariant)) {
                    TariffModel.TariffType.PERMINUTE -> {
                        // A null debit produces the text "null".
                        varTime = "${tariffVariant.debit?.value}"
                        tariffType.add("perminute")
                    }
                    TariffModel.TariffType.FIXED -> {
                        varFixed = "${tariffVariant.debit?.value}"
                        tariffType.add("fixed")
                    }
                    else -> {
                        return@forEach
                    }
                }
            }
            val transportType = vehicleInteractor.typeFromNumber(identifier ?: "")
            // Only the first rate entry supplies the activation cost. It falls back to 0.0 when
            // there are no entries or the cost is null, and it is sent as "0.0".
            val activationCost = vehicleResponse.rate.entries.firstOrNull()?.activationCost?.value ?: 0.0

            // A null flag matches neither branch, so the call logs nothing at all.
            if (isExpandedActivationView == true) {
                AmplitudeLogger.screenFullActivationLog(
                    vehicleResponse.type ?: transportType.typeName,
                    "$activationCost",
                    varTime,
                    varFixed,
                    if (transportType == VehicleType.SCOOTER) {
                        "${(vehicleResponse.charge.batteryForActiveInHours * HOUR_IN_MINUTES).roundToInt()}"
                    } else {
                        "null"
                    },
                    if (transportType == VehicleType.SCOOTER) {
                        "${vehicleResponse.charge.remainKm.roundToInt()}"
                    } else {
                        "null"
                    },
                    vehicleResponse.modelName ?: "null",
                    vehicleResponse.identifier.replace(
                        "S.",
                        "",
                        ignoreCase = true
                    ),
                    "null",
                    tariffType,
                    if (transportType == VehicleType.SCOOTER) {
                        "${vehicleResponse.charge.batteryPercent}"
                    } else {
                        "null"
                    },
                    if (transportType == VehicleType.SCOOTER) {
                        // Scooter-only fields, including this charge label, are filled from the
                        // charge data. Every other vehicle type gets "null" in those fields.
                        vehicleInteractor.resolveChargeLvl(vehicleResponse.charge.batteryPercent)
                    } else {
                        "null"
                    },
                    source
                )
            } else if (isExpandedActivationView == false) {
                // Sends the same fields as the expanded event, but under the plain activation
                // screen log.
                AmplitudeLogger.screenActivationVehicleLog(
                    vehicleResponse.type ?: transportType.typeName,
                    "$activationCost",
                    varTime,
                    varFixed,
                    if (transportType == VehicleType.SCOOTER) {
                        "${(vehicleResponse.charge.batteryForActiveInHours * HOUR_IN_MINUTES).roundToInt()}"
                    } else {
                        "null"
                    },
                    if (transportType == VehicleType.SCOOTER) {
                        "${vehicleResponse.charge.remainKm.roundToInt()}"
                    } else {
                        "null"
                    },
                    vehicleResponse.modelName ?: "null",
                    vehicleResponse.identifier.replace(
                        "S.",
                        "",
                        ignoreCase = true
                    ),
                    "null",
                    tariffType,
                    if (transportType == VehicleType.SCOOTER) {
                        "${vehicleResponse.charge.batteryPercent}"
                    } else {
                        "null"
                    },
                    if (transportType == VehicleType.SCOOTER) {
                        vehicleInteractor.resolveChargeLvl(vehicleResponse.charge.batteryPercent)
                    } else {
                        "null"
                    },
                    source
                )
            }
        }
    }
}
