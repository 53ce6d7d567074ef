package map.camera

/**
 * Хранилище позиций камеры по строковому ключу.
 */
interface CameraPositionStore {
    fun put(key: String, cameraPosition: CameraPosition)
    /**
     * A null result means no position is available for this key.
     */
    fun get(key: String): CameraPosition?
}
