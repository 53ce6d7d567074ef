package map.camera

/**
 * Keeps the last camera position of each map view in memory, so a map that is shown again opens
 * where it was left.
 */
class CameraPositionCache : CameraPositionStore {

    private val positions = mutableMapOf<String, CameraPosition>()

    @Synchronized
    override fun put(key: String, cameraPosition: CameraPosition) {
        positions[key] = cameraPosition
    }

    @Synchronized
    override fun get(key: String): CameraPosition? = positions[key]
}
