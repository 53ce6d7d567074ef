package marker

/**
 * The map buttons' clicks that act on the map itself (camera, free-transport layer, nearby and
 * previous labels); the main screen binds them to its map view models.
 */
interface BindingEffect {
    fun onTransportClicked()
    fun onFreeTransportClicked()
    fun onZoomInClicked()
    fun onZoomOutClicked()
    fun onScanClicked()
    fun onOthersClicked()
    fun onGetPbClicked()
}
