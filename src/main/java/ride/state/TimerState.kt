/*
 * Holds the ride time as display text and two optional free-minute counts.
 */
package ride.state

data class TimerState(
    val rideTime: String = "",
    val solteTiaFreeMinutes: Int? = null,
    val freeMinutes: Int? = null
)
