/*
 * A Key holding a raw string; two StringKeys are equal exactly when their strings match, and the
 * hash follows the string.
 */
package app.keys

class StringKey(override val value: String) : Key {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StringKey) return false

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
