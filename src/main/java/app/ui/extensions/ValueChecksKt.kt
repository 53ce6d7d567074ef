package app.ui.extensions

fun Boolean?.safeBoolean(): Boolean =
    this == true

/**
 * Emptiness is checked since \\d* matches ""; signs and decimal points fail.
 */
fun String.isNumeric(): Boolean =
    isNotEmpty() && Regex("\\d*").matches(this)

/** True only for true, as [safeBoolean]; read as a property by the 3-D Secure page bridge. */
val Boolean?.isTrue: Boolean get() = this == true
