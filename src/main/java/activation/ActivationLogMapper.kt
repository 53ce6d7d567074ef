package activation

import charge.ChargeState
import ru.altavan.base_transport.api.entity.FullCharge
import ru.altavan.base_transport.api.entity.HighCharge
import ru.altavan.base_transport.api.entity.LowCharge
import ru.altavan.base_transport.api.entity.MediumCharge
import ru.altavan.base_transport.api.entity.Transport
import ru.altavan.feature_qr_scanner.impl.domain.entity.ActivationLogEntity

/**
 * Builds the analytics record of a vehicle shown on the activation screen: its type, the costs of
 * its first rate, the range left on its battery and the names of all its rates.
 */
object ActivationLogMapper {

    fun map(
        transport: Transport,
        number: String,
        errorType: String?,
        source: String,
        charge: ChargeState,
    ): ActivationLogEntity {
        val rates = transport.rate?.entries.orEmpty()
        val rate = rates.firstOrNull()
        // More than one price item makes a fixed-price rate; its cost is the first item's debit.
        val isFixed = (rate?.items?.size ?: 0) > 1 || rate?.isFixed == true
        val isScooter = transport.type.equals("scooter", ignoreCase = true)
        return ActivationLogEntity(
            typeVehicle = if (isScooter) "scooter" else "bike",
            activationCost = rate?.activationCost?.value?.toPlainString().takeUnless { isFixed },
            minuteCost = rate?.debit?.value?.toPlainString().takeUnless { isFixed },
            fixCost = rate?.items?.firstOrNull()?.debit?.value?.toPlainString().takeIf { isFixed },
            estimateTime = transport.charge?.batteryForActiveInHours?.let { "${(it * 60).toInt()}" }
                .takeIf { isScooter },
            estimateDistance = transport.charge?.remainKm?.let { "${it.toInt()}" }.takeIf { isScooter },
            modelName = transport.modelName,
            transportId = number,
            error = errorType,
            tariffs = rates.mapNotNull { it.displayName },
            charge = when (charge) {
                FullCharge -> "full"
                HighCharge -> "high"
                MediumCharge -> "medium"
                LowCharge -> "low"
                else -> null
            },
            chargeLevel = transport.charge?.batteryPercent?.toString(),
            source = source,
        )
    }
}
