/*
 * Pairs an overall rating with a string value, printed under the label VehicleOverallRating.
 */
package app.ride.model

data class RatingEntry(val key: OverallRating, val value: String) {
    override fun toString(): String {
        return "VehicleOverallRating(key=$key, value=$value)"
    }
}
