/*
 * Models map markers as a sealed type with two variants that share position, icon, z-index,
 * anchor, selection and description fields. Single gives its optional fields defaults, while
 * CustomMarker requires every value and adds a theme, text and inner object.
 */
package map.camera

sealed class MapMarker {

    abstract val id: String
    abstract val lat: Double
    abstract val lng: Double
    abstract val icon: Int
    abstract val cacheIconId: String
    abstract val zIndex: Int
    /**
     * Null when the marker has no corner icon.
     */
    abstract val cornerIcon: Int?
    abstract val anchor: Anchor
    abstract val isSelected: Boolean
    abstract val description: String

    data class Single(
        override val id: String,
        override val lat: Double,
        override val lng: Double,
        override val icon: Int,
        override val cacheIconId: String,
        override val zIndex: Int,
        override val cornerIcon: Int? = null,
        override val anchor: Anchor = Anchor(),
        override val isSelected: Boolean = false,
        override val description: String = "",
    ) : MapMarker()

    /**
     * Its constructor is protected, so outside code cannot call it directly.
     */
    data class CustomMarker protected constructor(
        override val id: String,
        override val lat: Double,
        override val lng: Double,
        override val icon: Int,
        override val cacheIconId: String,
        override val zIndex: Int,
        override val cornerIcon: Int?,
        val internalPartStyle: MapTheme,
        val text: PolylineNamespace?,
        val internalIcon: MapObject?,
        override val anchor: Anchor,
        override val isSelected: Boolean,
        override val description: String,
    ) : MapMarker()
}
