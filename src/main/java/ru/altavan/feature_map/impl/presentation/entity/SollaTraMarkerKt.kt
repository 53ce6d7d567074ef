/*
 * Maps a possibly null station response to a marker, so a null station yields an empty id,
 * unavailable, at 0.0, 0.0.
 */
package ru.altavan.feature_map.impl.presentation.entity

import ru.altavan.data_powerbank.api.entity.PbStationsResponse

/**
 * The elvis binds before the comparison, so a null count acts as zero and a flag is true only when
 * its count is above zero.
 */
fun PbStationsResponse.StationResponse?.toSollaTraMarker(pinUrl: SollaTraMarker.PinUrl?) = SollaTraMarker(
    id = this?.stationId.orEmpty(),
    isAvailable = this?.isWorking == true,
    lng = this?.location?.lng ?: 0.0,
    lat = this?.location?.lat ?: 0.0,
    hasEmptySlots = this?.emptySlots?.toInt() ?: 0 > 0,
    hasAvailableDevices = this?.availableDeviceCount?.toInt() ?: 0 > 0,
    pinUrl = pinUrl,
    modelId = this?.modelId,
)
