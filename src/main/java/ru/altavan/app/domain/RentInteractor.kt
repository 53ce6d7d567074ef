package ru.altavan.app.domain

import io.reactivex.Single
import ru.altavan.app.data.api.model.ActivityData
import ru.altavan.app.data.api.model.RentFinishingZoneCondition

/**
 * Where the current rent may be finished: the zone condition for the rent's vehicle and the user's
 * location (see RentInteractorImpl).
 */
interface RentInteractor {
    fun determineRentFinishCondition(activityData: ActivityData): Single<RentFinishingZoneCondition>
}
