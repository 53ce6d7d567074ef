package velrirel.callbacks

/**
 * Stages of the map screen's loading that are logged: the screen opened, its data loaded, and
 * loading still running long after the open.
 */
interface VelriRelCallbacks {
    suspend fun onMapScreenOpened()

    suspend fun onMapLoaded()

    suspend fun onEndlessMapLoading()
}
