/*
 * Pairs an overall rating with an optional drawable and its selectable options.
 */
package app.ride.model

import androidx.annotation.DrawableRes

data class RentRating(
    val vehicleOverallRating: RatingEntry,
    @DrawableRes val image: Int?,
    val availableOptions: List<AvailableOption>
)
