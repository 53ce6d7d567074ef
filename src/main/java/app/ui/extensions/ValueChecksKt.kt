package app.ui.extensions

fun Boolean?.safeBoolean(): Boolean =
    this == true

/**
 * Emptiness is checked since \\d* matches ""; signs and decimal points fail.
 */
fun String.isNumeric(): Boolean =
    isNotEmpty() && Regex("\\d*").matches(this)
