/*
 * Builds vehicle objects for the transport sheet from a Transport and its matching transport
 * model. Both methods read the model list without forcing an update and pick the entry whose id
 * equals the transport's modelId. toVehicleView also derives estimates, battery status text,
 * availability state and geo alert visibility, using defaults wherever model or charge data is
 * absent.
 */
package vehicleview

import android.content.Context
import app.resources2.R
import app.result2.Result2
import app.transport.api.TransportStatusSource
import app.transport2.TransportRepository
import ru.altavan.base_transport.api.entity.BackgroundScreen
import ru.altavan.base_transport.api.entity.Transport
import ru.altavan.base_transport.api.entity.TransportType
import ru.altavan.base_transport.api.entity.Vehicle
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.TransportGeoConfig
import ru.altavan.feature_main_screen.transport_sheet.impl.entity.VehicleView
import ru.altavan.feature_main_screen.transport_sheet.impl.entity.getEstimateInfo

class VehicleViewMapper(
    private val applicationContext: Context,
    private val transportInteractor: TransportRepository,
    private val transportImageMapper: TransportStatusSource,
    private val flagrConfigRepository: FlagrConfigRepository
) {

    suspend fun toVehicle(transport: Transport): Vehicle {
        // Any non-Success result, or no model with that id, leaves the model null instead of
        // failing.
        val model = (transportInteractor.loadTransportModels(forceUpdate = false) as? Result2.Success)
            ?.data
            ?.find { it.id == transport.modelId }
        return Vehicle(transport, model)
    }

    suspend fun toVehicleView(
        transport: Transport,
        backgroundScreen: BackgroundScreen,
        isVerificationFringeVisible: Boolean
    ): VehicleView {
        val model = (transportInteractor.loadTransportModels(forceUpdate = false) as? Result2.Success)
            ?.data
            ?.find { it.id == transport.modelId }
        // Without a model the type falls back to NA, which then drives the estimate and
        // availability checks.
        val transportType = model?.transportType ?: TransportType.NA
        val transportEstimateInfo = getEstimateInfo(
            context = applicationContext,
            transportType = transportType,
            remainKm = transport.charge?.remainKm ?: 0.0,
            remainTimeActiveHour = transport.charge?.batteryForActiveInHours ?: 0.0
        )
        val freeTransporterEnabled =
            flagrConfigRepository.getFlagrConfig(TransportGeoConfig::class.java).isFreeTransportEnabled ?: false
        // The alert shows only if the transport asks for it, the free transport config flag is on,
        // the screen is neither QR scan nor manual code, and no verification fringe is shown.
        val isGeoAlertVisible = transport.isGeoAlertVisible &&
            freeTransporterEnabled &&
            backgroundScreen != BackgroundScreen.QrScan &&
            backgroundScreen != BackgroundScreen.ManualCode &&
            !isVerificationFringeVisible
        // A transport with no charge data reads as "0" here, so the status string shows zero
        // battery.
        val batteryPercentText = (transport.charge?.batteryPercent ?: 0).toString()
        // Image, model name and display name all depend on the model, becoming null or empty
        // strings when it was not found.
        return VehicleView(
            identity = transport.displayedIdentifier,
            estimateInfo = transportEstimateInfo,
            modelTransportType = transportType,
            transportImage = model?.let { transportImageMapper.fetchStatus(it) },
            modelName = model?.name ?: "",
            commonStatusState = transportInteractor.checkAvailability(
                batteryPercent = transport.charge?.batteryPercent ?: 0,
                transportType = transportType
            ),
            commonStatusText = applicationContext.getString(
                R.string.AvailableTransport_state_battery_left,
                batteryPercentText
            ),
            lastChargeTime = transport.charge?.batteryForActiveInHours ?: 0.0,
            remainKm = transport.charge?.remainKm ?: 0.0,
            modelDisplayName = model?.displayName ?: "",
            isRequiredCyviRio = transport.isRequiredCyviRio,
            isGeoAlertVisible = isGeoAlertVisible,
        )
    }
}
