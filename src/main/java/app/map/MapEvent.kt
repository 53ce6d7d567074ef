/*
 * Events the map screen can emit: lifecycle steps, a zoom change, and clicks on the location and
 * zoom buttons. All except the zoom change are singleton objects; that one is a class with
 * hand-written equality, hash and text form.
 */
package app.map

sealed class MapEvent {
    data object OnCreate: MapEvent()
    data object OnMapViewLoaded: MapEvent()
    data object OnMapInitialized: MapEvent()
    /**
     * Equality, hash and toString depend only on zoom, as they would in a data class.
     */
    class OnZoomChanged protected constructor(): MapEvent() {
        val zoom: Double? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnZoomChanged) return false
            return zoom == other.zoom
        }

        /**
         * A null zoom hashes to 0.
         */
        override fun hashCode(): Int = zoom?.hashCode() ?: 0

        override fun toString(): String = "OnZoomChanged(zoom=$zoom)"
    }
    data object OnLocationClicked: MapEvent()
    data object OnZoomMinusClicked: MapEvent()
    data object OnZoomPlusClicked: MapEvent()
}
