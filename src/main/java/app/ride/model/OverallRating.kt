/*
 * Three overall ratings, each tied to a fixed rating text key.
 */
package app.ride.model

enum class OverallRating(val ratingText: String) {
    OVERALL_RATING_BAD("VEHICLE_FEEDBACK_RATING.BAD"),
    OVERALL_RATING_NORMAL("VEHICLE_FEEDBACK_RATING.NORMAL"),
    OVERALL_RATING_GOOD("VEHICLE_FEEDBACK_RATING.GOOD")
}
