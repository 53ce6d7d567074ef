/*
 * Records whether a ride start came from a vehicle or a promotion.
 */
package ride.start2

public enum class StartSource {
    STARTED_FROM_VEHICLE, STARTED_FROM_PROMOTION
}
