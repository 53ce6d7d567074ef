package jaldetix.model

/**
 * What the nearby-vehicles sheet reports to its view model.
 */
sealed class NearbyEvents {
    /** The sheet was created: load the vehicles inside the visible polygon. */
    data object OnCreate : NearbyEvents()

    /** The sheet was closed, by its close button or by dismissing it. */
    data object ScreenShown : NearbyEvents()

    /** A vehicle card was tapped: [serialNumber] is the vehicle, [distance] its parking, if any. */
    data class OnCardChanged(val serialNumber: String, val distance: String?) : NearbyEvents()

    /** Another tab (scooters or bikes) was selected. */
    data class OnBoostBannerClicked(val index: Int) : NearbyEvents()
}
