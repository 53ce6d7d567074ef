package app.reflect

import platform.LazyModes
import kotlin.reflect.KClass

private val cache: MutableMap<KClass<*>, String> = LazyModes.defaultCache()
/**
 * On a miss, computeName stores the result so later calls hit the cache.
 */
fun KClass<*>.nameOf(): String = cache[this] ?: computeName()

fun KClass<*>.computeName(): String {
    val computed = LazyModes.computeName(this)
    cache[this] = computed
    return computed
}
