package mapper

import coil.request.Options

/**
 * V is covariant, so a mapper fits where a supertype of V is expected.
 */
interface Mapper<T : Any, out V : Any> {

    /**
     * Converts [data] into a type [V]. Returns null if a mapping doesn't exist for this type.
     */
    fun map(data: T, options: Options): V?
}
