/*
 * Composable contract that takes a vehicle, ride flags and minute package count and reports tariff
 * selection through onTariffClick.
 */
package tariffs

import androidx.compose.runtime.Composable
import ru.altavan.base_tariffs.api.entity.TariffModel
import ru.altavan.base_transport.api.entity.Vehicle

interface TariffListener {
    @Composable
    fun loadTariffs(
        vehicle: Vehicle?,
        isFakeTariffSelected: Boolean,
        isBoostByTime: Boolean,
        minutePackages: Int,
        onTariffClick: (tariffs: TariffModel) -> Unit,
        isFreeRide: Boolean
    )
}
