/*
 * Activity list with remaining and allowed per-day booking counts.
 */
package ru.altavan.app.data.api.model

class ActivitiesResponse(
    val activities: List<ActivityResponse>,
    val isSocket: Boolean = false,
    val bookingsLeft: Int,
    val allowableBookingCountPerDay: Int
)
