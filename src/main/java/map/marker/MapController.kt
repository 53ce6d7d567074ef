package map.marker

/**
 * Handle of a shown map (Google or 2GIS): the map buttons and the view models move its camera
 * through it, and the button callbacks are passed on to the map's MapEventListener.
 */
interface MapController {
    fun onMapLoaded()
    fun onBackClick()
    fun onMyLocationClick()
    fun onZoomInClick()
    fun onZoomOutClick()
    fun onSearchClick()
    fun onRideCloseClick()

    /** Changes the zoom by [delta] levels from the current one. */
    fun zoomBy(delta: Float)

    /** Centres the camera on the point at [zoom]; [isImmediately] jumps without animation. */
    fun moveCamera(lat: Double, lng: Double, zoom: Float, isImmediately: Boolean)
}
