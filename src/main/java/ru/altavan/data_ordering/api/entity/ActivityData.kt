/*
 * Pairs an ActivityResponse with its VehicleModel in one value.
 */
package ru.altavan.data_ordering.api.entity

data class ActivityData(
    val activityResponse: ActivityResponse,
    val model: VehicleModel
)
