/*
 * Wraps a class as a Key named by nameOf; equality, hashing and printing use only that resulting
 * string.
 */
package app.keys

import app.reflect.nameOf
import kotlin.reflect.KClass

class ClassKey(private val type: KClass<*>) : Key {

    override val value: String = type.nameOf()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A StringKey holding the same string never equals a ClassKey, because this type check
        // fails first.
        if (other !is ClassKey) return false

        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return value
    }

}
