/*
 * Holds only drawable resource ids as Int vals, set once when the object is first used; this
 * object itself does not choose which badge a page shows.
 */
package app.obderex

/** The badge drawn on each season results page. */
object RewardIcons {
    val distanceIcon = R.drawable.season_results_distance
    /**
     * The ride count badge comes in four levels, 1 to 4, each its own drawable.
     */
    val rideCountLevel1Icon = R.drawable.season_results_ride_count_level_1
    val rideCountLevel2Icon = R.drawable.season_results_ride_count_level_2
    val rideCountLevel3Icon = R.drawable.season_results_ride_count_level_3
    val rideCountLevel4Icon = R.drawable.season_results_ride_count_level_4
    val timeIcon = R.drawable.season_results_time
    val zeroIcon = R.drawable.season_results_zero
    val citiesIcon = R.drawable.season_results_cities
    val feedbacksIcon = R.drawable.season_results_feedbacks
    val longestRideIcon = R.drawable.season_results_longest_ride
    val promoIcon = R.drawable.season_results_promo
    val recordDayIcon = R.drawable.season_results_record_day
}
