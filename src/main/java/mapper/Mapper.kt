package mapper

import k4.m_2

/**
 * V is covariant, so a mapper fits where a supertype of V is expected.
 */
interface Mapper<T : Any, out V : Any> {

    /**
     * Converts [data] into a type [V]. Returns null if a mapping doesn't exist for this type.
     */
    fun map(data: T, options: m_2): V?
}
