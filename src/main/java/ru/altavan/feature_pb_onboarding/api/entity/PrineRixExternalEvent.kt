/*
 * A closed set of two events: a dismissal, or a station click carrying its id.
 */
package ru.altavan.feature_pb_onboarding.api.entity

sealed class PrineRixExternalEvent {
    data object OnDismissed : PrineRixExternalEvent()

    data class OnStationClicked(val stationId: String) : PrineRixExternalEvent()
}
