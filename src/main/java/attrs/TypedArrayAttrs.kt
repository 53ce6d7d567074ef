/*
 * Reads a required string attribute from a TypedArray: an unset index throws
 * IllegalArgumentException, and a null getString result throws IllegalStateException.
 */
package attrs

import android.content.res.TypedArray

fun TypedArray.getRequiredString(index: Int): String {
    requireAttribute(index)
    return checkNotNull(getString(index)) {
        "Attribute value could not be coerced to String."
    }
}

private fun TypedArray.requireAttribute(index: Int) {
    require(hasValue(index)) {
        "Attribute not defined in set."
    }
}
