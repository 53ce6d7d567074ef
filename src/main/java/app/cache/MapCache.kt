package app.cache

class MapCache {
    private val cache = mutableMapOf<String, Any>()

    //set default cache live time
    private val defaultCacheLiveTime = 45000

    /**
     * Removes every stored entry; the live-time setting is left unchanged.
     */
    fun clear() {
        cache.clear()
    }
}
