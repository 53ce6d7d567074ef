/*
 * Events the rent-end view model receives: opening the lock for a type, taking a photo and
 * fetching data.
 */
package ru.altavan.feature_rent_end.impl.presentation.rentEnd

import ru.altavan.feature_rent_end.api.RentEndType

sealed class RentEndEvent {
    data class OnOpenLockClicked(val type: RentEndType) : RentEndEvent()

    data object OnTakePhotoClicked : RentEndEvent()

    data object OnFetchData : RentEndEvent()
}
