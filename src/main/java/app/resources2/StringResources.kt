package app.resources2

/**
 * String resources that screens read by a constant name rather than through ResourceIds.
 */
object StringResources {
    /** The vehicle's name on the activation sheet until the order tells which one it is. */
    val DEFAULT_VEHICLE_NAME: Int get() = R.string.default_vehicle_name
}
