// Stand-in for the map SDK objects (ru.alneria.sdk.map): markers, polygons, polylines and circles the map keeps.
package ru.alneria.sdk.map

import ru.alneria.sdk.coordinates.GeoPoint
import ru.alneria.sdk.geometry.GeoPointWithElevation

/** An object on the map; [userData] is what a tap on it reports back. */
abstract class SimpleMapObject internal constructor(
    var userData: Any?,
    var zIndex: ZIndex
) {
    var isVisible: Boolean = true
}

data class MarkerOptions(
    val position: GeoPointWithElevation,
    val icon: Image? = null,
    val anchor: Anchor = Anchor(),
    val text: String? = null,
    val zIndex: ZIndex = ZIndex(0),
    val userData: Any? = null,
    val hideOnSelect: Boolean = false
)

class Marker(options: MarkerOptions) : SimpleMapObject(options.userData, options.zIndex) {
    var position: GeoPointWithElevation = options.position
    var icon: Image? = options.icon
    var anchor: Anchor = options.anchor
    var text: String? = options.text
    /** Whether a tap hides the marker. */
    val hideOnSelect: Boolean = options.hideOnSelect
}

data class PolygonOptions(
    val contours: List<List<GeoPoint>>,
    val color: Color = Color(0, 0, 0, 0),
    val strokeWidth: LogicalPixel = LogicalPixel(0f),
    val strokeColor: Color = Color(0, 0, 0),
    val userData: Any? = null,
    val zIndex: ZIndex = ZIndex(0)
)

class Polygon(options: PolygonOptions) : SimpleMapObject(options.userData, options.zIndex) {
    var contours: List<List<GeoPoint>> = options.contours
    var color: Color = options.color
    var strokeWidth: LogicalPixel = options.strokeWidth
    var strokeColor: Color = options.strokeColor
}

data class DashedPolylineOptions(val dashLength: LogicalPixel, val dashSpaceLength: LogicalPixel)

data class PolylineOptions(
    val points: List<GeoPoint>,
    val width: LogicalPixel = LogicalPixel(1f),
    val color: Color = Color(0, 0, 0),
    val dashedPolylineOptions: DashedPolylineOptions? = null,
    val userData: Any? = null,
    val zIndex: ZIndex = ZIndex(0)
)

class Polyline(options: PolylineOptions) : SimpleMapObject(options.userData, options.zIndex) {
    var points: List<GeoPoint> = options.points
    var width: LogicalPixel = options.width
    var color: Color = options.color
    var dashedPolylineOptions: DashedPolylineOptions? = options.dashedPolylineOptions
}

data class CircleOptions(
    val position: GeoPoint,
    val radius: Meter,
    val color: Color = Color(0, 0, 0, 0),
    val strokeWidth: LogicalPixel = LogicalPixel(0f),
    val strokeColor: Color = Color(0, 0, 0),
    val userData: Any? = null,
    val zIndex: ZIndex = ZIndex(0)
)

class Circle(options: CircleOptions) : SimpleMapObject(options.userData, options.zIndex) {
    var position: GeoPoint = options.position
    var radius: Meter = options.radius
    var color: Color = options.color
}

/** Adds and removes objects on one map. */
class MapObjectManager(private val map: Map) {
    private val objects = mutableListOf<SimpleMapObject>()

    /** The objects this manager has on the map, in the order they were added. */
    val mapObjects: List<SimpleMapObject> get() = objects.toList()

    fun addObject(item: SimpleMapObject) {
        objects += item
        map.attach(item)
    }

    fun addObjects(items: List<SimpleMapObject>) = items.forEach { addObject(it) }

    fun removeObject(item: SimpleMapObject) {
        if (objects.remove(item)) map.detach(item)
    }

    fun removeObjects(items: List<SimpleMapObject>) = items.forEach { removeObject(it) }

    /** Removes [remove] first, then adds [add]. */
    fun removeAndAddObjects(remove: List<SimpleMapObject>, add: List<SimpleMapObject>) {
        removeObjects(remove)
        addObjects(add)
    }

    fun removeAll() = removeObjects(objects.toList())
}
