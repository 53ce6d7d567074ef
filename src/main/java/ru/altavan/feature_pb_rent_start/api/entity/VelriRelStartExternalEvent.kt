/*
 * A closed event set with a single case, a request to unselect markers.
 */
package ru.altavan.feature_pb_rent_start.api.entity

sealed class VelriRelStartExternalEvent {
    data object OnMarkersUnselect : VelriRelStartExternalEvent()
}
