/*
 * Caches each class's name from KoinPlatformTools.getClassName in a map, so repeat lookups skip
 * recomputing it.
 */
package app.reflect

import org.koin.mp.KoinPlatformTools
import kotlin.reflect.KClass

private val cache: MutableMap<KClass<*>, String> = KoinPlatformTools.safeHashMap()
fun KClass<*>.nameOf(): String = cache[this] ?: computeName()

fun KClass<*>.computeName(): String {
    val computed = KoinPlatformTools.getClassName(this)
    cache[this] = computed
    return computed
}
