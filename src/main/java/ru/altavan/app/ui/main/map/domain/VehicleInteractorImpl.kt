/*
 * Derives vehicle attributes from plain inputs: the type from the length of the number, the tariff
 * type from rate items, and a colour label from charge percent using thresholds in
 * configRepository.
 */
package ru.altavan.app.ui.main.map.domain

import ru.altavan.app.data.api.model.RatesResponse
import ru.altavan.app.data.repository.config.ConfigRepository
import ru.altavan.app.ui.main.map.adapter.TariffModel

class VehicleInteractorImpl(private val configRepository: ConfigRepository) : VehicleInteractor {

    override fun resolveTariffType(rate: RatesResponse): TariffModel.TariffType {
        // The result is PERMINUTE only when every item has isRepeat exactly true. A null isRepeat
        // counts as false, and an empty items list gives PERMINUTE.
        val isFix: Boolean = rate.items.all { it.isRepeat == true }
        return when (isFix) {
            true -> TariffModel.TariffType.PERMINUTE
            false -> TariffModel.TariffType.FIXED
        }
    }

    override fun resolveChargeLvl(percent: Int): String = with(configRepository) {
        // With yellow 20 and green 50, a charge of 19 gives red, 20 through 50 gives orange, and
        // 51 gives green. Both thresholds are inclusive in the orange range.
        when {
            percent < getYellowCharge() -> LEVEL_RED
            percent in getYellowCharge()..getGreenCharge() -> LEVEL_ORANGE
            percent > getGreenCharge() -> LEVEL_GREEN
            else -> ""
        }
    }

    override fun typeFromNumber(number: String): VehicleType {
        // Removes every "s." regardless of case, and 8 or more remaining characters mean BIKE. For
        // example, "S.1234567" leaves 7 characters and gives SCOOTER.
        val bike = number
            .replace(oldValue = "s.", ignoreCase = true, newValue = "")
            .length >= 8
        return when (bike) {
            true -> VehicleType.BIKE
            false -> VehicleType.SCOOTER
        }
    }

    companion object {
        private const val LEVEL_RED = "red"
        private const val LEVEL_ORANGE = "orange"
        private const val LEVEL_GREEN = "green"
    }
}
