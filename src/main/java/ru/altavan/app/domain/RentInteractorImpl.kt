/*
 * Works out where a rental may end by combining zone IDs carried in the activity data with stored
 * zones and location checks. The work sits inside Single.fromCallable, so the location and storage
 * lookups run only on subscription, on the subscribing scheduler. Use zones and model-specific end
 * zones are gathered first. The end zones are then narrowed to those around the vehicle, falling
 * back to the user's position. Later checks overwrite the result in turn: alarm beats restricted,
 * restricted beats penalty, and a bonus is considered only when none of those matched.
 */
package ru.altavan.app.domain

import io.reactivex.Single
import ru.altavan.app.data.api.model.ActivityData
import ru.altavan.app.data.api.model.EndRulesType
import ru.altavan.app.data.api.model.RentFinishingZoneCondition
import ru.altavan.app.data.api.model.ZoneType
import ru.altavan.app.data.api.model.toZone
import ru.altavan.app.data.repository.LocationRepository
import ru.altavan.app.data.storage.StorageSplashRepository

class RentInteractorImpl(
    private val storageSplashRepository: StorageSplashRepository,
    private val locationRepository: LocationRepository,
) : RentInteractor {

    override fun determineRentFinishCondition(activityData: ActivityData): Single<RentFinishingZoneCondition> {
        return Single
            .fromCallable {
                val currentLocation = locationRepository.getCurrentLocation()
                val location = activityData.vehicle.vehicleInfo.location
                // Null close-lock lists count as empty. The combined IDs are only tested with
                // contains, so duplicates across the four lists do no harm. The same set admits
                // both use and end zones.
                val useZones = (activityData.closeLockUseZones ?: emptyList()) +
                        activityData.vehicle.vehicleInfo.insideUseZones +
                        (activityData.closeLockEndZones ?: emptyList()) +
                        activityData.vehicle.vehicleInfo.insideEndZones

                // A use zone counts as entered if its ID was reported or the user's current
                // location lies inside it.
                val allUseZones = storageSplashRepository.getZones().map { it.toZone() }
                    .filter { it.zoneInfo.type == ZoneType.USE }
                val insideUseZones = allUseZones.filter {
                    useZones.contains(it.zoneInfo.id) || locationRepository.isZoneContainsLocation(currentLocation, it)
                }

                // An end zone must be of END type, allow parking for this vehicle model ID, and be
                // either reported or around the user. It is mutable so the next step can replace
                // its contents in place.
                val allEndZones = storageSplashRepository.getZones().map { it.toZone() }
                    .filter { it.zoneInfo.type == ZoneType.END }
                    .filter { it.zoneInfo.parkingForModels.contains(activityData.vehicle.model.id) }
                    .filter {
                        useZones.contains(it.zoneInfo.id) ||
                                locationRepository.isZoneContainsLocation(currentLocation, it)
                    }
                    .toMutableList()

                // Zones containing the vehicle's own location win. Only when there are none are
                // zones containing the user's location used instead. A reported zone that contains
                // neither position is dropped at this point.
                allEndZones
                    .filter { locationRepository.isZoneContainsLocation(location, it) }
                    .let { zones ->
                        if (zones.isNotEmpty()) {
                            zones
                        } else {
                            // Зоны по локации самоката не найдены, берём зоны по локации пользователя
                            allEndZones.filter { locationRepository.isZoneContainsLocation(currentLocation, it) }
                        }
                    }
                    .also {
                        // Clearing and refilling the same list means every later check sees only
                        // the narrowed zones.
                        allEndZones.clear()
                        allEndZones.addAll(it)
                    }

                // A missing use zone is checked before missing end zones, so it takes precedence.
                val result: RentFinishingZoneCondition = when {
                    // Нет разрешения на завершение аренды в данном районе
                    insideUseZones.isEmpty() -> {
                        RentFinishingZoneCondition.OutsideOfUseZone
                    }
                    // Нет разрешения на завершение аренды на данных зонах парковки для данной модели велосипедов
                    allEndZones.isEmpty() -> {
                        RentFinishingZoneCondition.OutsideOfEndZone
                    }
                    // Можно завершить аренду в данном районе и на данной зоне парковки
                    allEndZones.isNotEmpty() -> {
                        // The default is a plain end-zone result carrying the first zone's
                        // description, or an empty string when that is null.
                        val description = allEndZones.first().zoneInfo.description ?: ""

                        var condition: RentFinishingZoneCondition = RentFinishingZoneCondition.InRentEndZone(
                            descriptionEndZone = description,
                            transportType = activityData.vehicle.model.type
                        )

                        // The !! relies on the filter having already confirmed a DEBIT endRule.
                        // With debit zones whose model rule values are 50 and 100, the 100 zone
                        // supplies the fine.
                        allEndZones
                            .filter { it.paymentZone.endRule?.type == EndRulesType.DEBIT }
                            .maxByOrNull { it.paymentZone.endRule!!.getRuleForModel(activityData.vehicle.model.id).value }
                            ?.let {
                                condition = RentFinishingZoneCondition.InPenaltyZone(
                                    fineData = it.paymentZone.endRule!!.getRuleForModel(activityData.vehicle.model.id),
                                    descriptionEndZone = it.zoneInfo.description ?: "",
                                    transportType = activityData.vehicle.model.type
                                )
                            }

                        // A restricted zone whose ID was reported overrides any penalty result.
                        allEndZones
                            .filter { it.zoneInfo.restricted && useZones.contains(it.zoneInfo.id) }
                            .let {
                                if (it.isNotEmpty()) {
                                    condition = RentFinishingZoneCondition.OutsideOfUseZone
                                }
                            }

                        // An alarm-mode zone overrides both penalty and restricted results.
                        allEndZones
                            .filter { it.zoneInfo.alarmMode }
                            .let {
                                if (it.isNotEmpty()) {
                                    condition = RentFinishingZoneCondition.AlarmZone
                                }
                            }

                        // Bonus lookup runs only while the condition is still the plain end-zone
                        // default.
                        if (condition !is RentFinishingZoneCondition.InPenaltyZone &&
                            condition !is RentFinishingZoneCondition.OutsideOfUseZone &&
                            condition !is RentFinishingZoneCondition.AlarmZone) {
                            allEndZones
                                .filter { it.paymentZone.endRule?.type == EndRulesType.CREDIT }
                                .maxByOrNull { it.paymentZone.endRule!!.getRuleForModel(activityData.vehicle.model.id).value }
                                ?.let {
                                    val bonusCondition = RentFinishingZoneCondition.InBonusZone(
                                        bonusData = it.paymentZone.endRule!!.getRuleForModel(activityData.vehicle.model.id),
                                        descriptionEndZone = it.zoneInfo.description ?: "",
                                        transportType = activityData.vehicle.model.type
                                    )
                                    // A credit rule with value100 of zero or less falls back to a
                                    // plain end zone, but with this credit zone's description
                                    // rather than the first zone's.
                                    condition = if (bonusCondition.bonusData.value100 > 0) bonusCondition else {
                                        RentFinishingZoneCondition.InRentEndZone(
                                            descriptionEndZone = it.zoneInfo.description ?: "",
                                            transportType = activityData.vehicle.model.type
                                        )
                                    }
                                }
                        }
                        condition
                    }
                    else -> RentFinishingZoneCondition.OutsideOfEndZone
                }

                result
            }
    }

}
