/*
 * Maps a ride's battery charge to an image quality, using thresholds from a flag config.
 * resolveRentLevel skips bikes and unknown transport, then computeChargeLevel turns the charge
 * into a charge state.
 */
package app.rent.state

import charge.ChargeState
import app.subscription4.ImageQuality
import ru.altavan.base_transport.api.entity.FullCharge
import ru.altavan.base_transport.api.entity.HighCharge
import ru.altavan.base_transport.api.entity.LowCharge
import ru.altavan.base_transport.api.entity.MediumCharge
import ru.altavan.base_websocket.api.entity.WebsocketActivity
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.ChargeConfig

class ChargeLevelResolver(
    private val flagrConfigRepository: FlagrConfigRepository,
) {
    suspend fun resolveRentLevel(activity: WebsocketActivity): ImageQuality? {
        if (activity.transportType == WebsocketActivity.TransportType.Bike ||
            activity.transportType == WebsocketActivity.TransportType.Unknown
        ) return null

        // FullCharge, and any other state, falls to ImageQuality.Full.
        return when (computeChargeLevel(activity.charge)) {
            HighCharge -> ImageQuality.High
            MediumCharge -> ImageQuality.Medium
            LowCharge -> ImageQuality.Low
            else -> ImageQuality.Full
        }
    }

    private suspend fun computeChargeLevel(charge: WebsocketActivity.Charge?): ChargeState {
        val cfg = flagrConfigRepository.getFlagrConfig(ChargeConfig::class.java)
        // Multiplied by 100 through BigDecimal, so 0.42 becomes 42.0; a missing charge counts as
        // 0.
        val percent = (charge?.batteryPercent ?: 0.0).toBigDecimal().movePointRight(2).toDouble()
        // The first threshold met wins. A null threshold counts as 0, so if fullCharge is null,
        // every non-negative percent gives FullCharge.
        return when {
            percent >= (cfg.fullCharge ?: 0) -> FullCharge
            percent >= (cfg.highCharge ?: 0) -> HighCharge
            percent >= (cfg.mediumCharge ?: 0) -> MediumCharge
            else -> LowCharge
        }
    }
}
