/*
 * Events sent to the tariff view model: a fetch for a vehicle, or a click on a tariff by index.
 */
package app.tariffs2

import ru.altavan.base_transport.api.entity.Vehicle

sealed class TariffEvent {
    data class OnFetchTariffs(
        val vehicle: Vehicle,
        val isSolteTiaBought: Boolean,
    ) : TariffEvent()

    data class OnTariffClicked(
        val index: Int,
        val tariffName: String,
    ) : TariffEvent()
}
