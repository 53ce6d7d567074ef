/*
 * Declares an empty abstract base type, which CustomMarker uses as its inner object.
 */
package map.camera

abstract class MapObject {}
