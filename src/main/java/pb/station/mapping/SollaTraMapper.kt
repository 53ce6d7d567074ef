/*
 * Maps power station responses into map markers and into the rent-start entity. Absent fields fall
 * back to an empty string, 0.0, false or null, so a sparse or null response still produces an
 * object.
 */
package pb.station.mapping

import ru.altavan.data_powerbank.api.entity.PbStationsResponse
import ru.altavan.data_powerbank.api.entity.PowerStationResponse
import ru.altavan.feature_main_screen.map.impl.presentation.entity.SollaTraMarker
import ru.altavan.feature_pb_rent_start.api.entity.SollaTra

class SollaTraMapper {

    /**
     * A null response gives a marker with an empty id, coordinates 0.0 and 0.0, and false
     * availability, slot, device and offer flags; emptySlots of 3 makes hasEmptySlots true, while
     * 0 or null makes it false.
     */
    fun toMarker(response: PbStationsResponse.StationResponse?, pinUrl: SollaTraMarker.PinUrl?) = SollaTraMarker(
        id = response?.stationId.orEmpty(),
        isAvailable = response?.isWorking == true,
        lat = response?.location?.lat ?: 0.0,
        lng = response?.location?.lng ?: 0.0,
        hasEmptySlots = ((response?.emptySlots ?: 0) > 0),
        hasAvailableDevices = response?.availableDeviceCount?.let { it > 0 } ?: false,
        modelId = response?.modelId,
        pinUrl = pinUrl,
        hasOffer = response?.hasOffer ?: false,
    )

    fun toSollaTra(response: PowerStationResponse.Data): SollaTra {
        // "name • address" only when both parts are present, otherwise just the address
        val address = if (!response.name.isNullOrEmpty() && !response.address.isNullOrEmpty()) {
            "${response.name} • ${response.address}"
        } else {
            // A null or empty name gives the bare address, and if the address is also absent the
            // result is an empty string.
            response.address.orEmpty()
        }

        // Only the first rate is read, here and for the id and hold sum below; with no rates the
        // tariff list is empty and both strings are empty.
        val tariffs = response.rates?.firstOrNull()?.rateItems
            ?.map { item ->
                SollaTra.SollaTraTariff(
                    period = item.name.orEmpty(),
                    cost = item.debit?.valueFormattedWithoutZero.orEmpty(),
                    discountPercent = item.discountSubscriptionPercent
                )
            }
            .orEmpty()

        return SollaTra(
            id = response.rates?.firstOrNull()?.rateId.orEmpty(),
            number = response.number.orEmpty(),
            name = response.name.orEmpty(),
            address = address,
            tariffList = tariffs,
            holdSum = response.rates?.firstOrNull()?.verifyCost?.valueFormattedWithoutZero.orEmpty(),
            modelId = response.modelId
        )
    }
}
