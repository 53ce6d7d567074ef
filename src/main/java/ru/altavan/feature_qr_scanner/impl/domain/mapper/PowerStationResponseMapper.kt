/*
 * Builds the SollaTra model used for starting a rent from a power station response, taking the
 * rate id, tariffs and verify cost only from the first rate and turning missing strings into empty
 * ones, so an absent or empty rates list yields empty id, tariffs and cost.
 */
package ru.altavan.feature_qr_scanner.impl.domain.mapper

import ru.altavan.data_powerbank.api.entity.PowerStationResponse
import ru.altavan.feature_pb_rent_start.api.entity.SollaTra

fun PowerStationResponse.Data.mapToPowerStationInfo(): SollaTra {
    return SollaTra(
        rates?.firstOrNull()?.rateId.orEmpty(),
        number.orEmpty(),
        name.orEmpty(),
        address.orEmpty(),
        rates?.firstOrNull()?.rateItems?.map {
            SollaTra.SollaTraTariff(
                it.name.orEmpty(),
                it.debit?.smartFormatted.orEmpty(),
                it.discountSubscriptionPercent
            )
        }.orEmpty(),
        rates?.firstOrNull()?.verifyCost?.getFormattedValue().orEmpty(),
        modelId,
        this.warningStatus?.let {
            // The whole warning becomes null when the description is missing or the type is
            // anything other than Offline or NoPowerbanks, since return@let null leaves the let
            // block early.
            SollaTra.WarningStatus(
                it.description ?: return@let null,
                when (it.type) {
                    PowerStationResponse.Data.WarningStatus.Type.Offline -> SollaTra.WarningStatus.WarningType.Offline
                    PowerStationResponse.Data.WarningStatus.Type.NoPowerbanks -> SollaTra.WarningStatus.WarningType.NoPowerbanks
                    else -> return@let null
                }
            )
        }
    )
}
