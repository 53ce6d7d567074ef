package ru.altavan.app.data.api.model

/**
 * A stored zone (the splash's zone list keeps ZoneEntriesResponse, its end rule inline) in the form the rent rules read:
 * the zone's data as a ZoneUsesEntriesResponse (end rule by id) and its end rule as the zone's PaymentZone.
 */
fun ZoneEntriesResponse.toZone(): Zone = Zone(
    zoneInfo = ZoneUsesEntriesResponse(
        id = id, name = name, areaId = areaId, type = type, center = center, southEast = southEast, northWest = northWest,
        endRules = endRule?.id ?: "", parkingForModels = parkingForModels, coordinates = coordinates, imgUrl = imgUrl,
        pinImgUrl = pinImgUrl, capacity = capacity, capacityThreshold = capacityThreshold,
        capacityTransportationCount = capacityTransportationCount, restricted = restricted, description = description,
        alarmMode = alarmMode
    ),
    paymentZone = PaymentZone(endRule = endRule)
)
