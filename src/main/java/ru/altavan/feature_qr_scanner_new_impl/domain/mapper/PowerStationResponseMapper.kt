/*
 * Converts a power station response into a SollaTraArgument, joining name with address and reading
 * tariffs, deposit and stationId from the first rate only. Missing text and tariff values become
 * empty strings or an empty list, while modelId is passed through unchanged.
 */
package ru.altavan.feature_qr_scanner_new_impl.domain.mapper

import ru.altavan.data_powerbank.api.entity.PowerStationResponse
import ru.altavan.feature_pb_rent_start_api.entity.SollaTraArgument

fun PowerStationResponse.Data.mapToPowerStationInfo(): SollaTraArgument {
    // For example, name "A" and address "B" give "A • B", and an empty name gives just "B".
    val fullAddress = if (!name.isNullOrEmpty() && !address.isNullOrEmpty()) {
        "$name • $address"
    } else {
        address.orEmpty()
    }

    val firstRate = rates?.firstOrNull()
    val tariffs = firstRate?.rateItems
        ?.map { item ->
            SollaTraArgument.SollaTraTariff(
                title = item.name.orEmpty(),
                price = item.debit?.valueFormatted.orEmpty()
            )
        }
        .orEmpty()

    val deposit = firstRate?.verifyCost?.valueFormatted.orEmpty()

    return SollaTraArgument(
        stationId = firstRate?.rateId.orEmpty(),
        serialNumber = number.orEmpty(),
        address = fullAddress,
        tariffs = tariffs,
        deposit = deposit,
        modelId = this.modelId
    )
}
