package ru.altavan.core.extensions

import java.math.BigDecimal
import java.math.RoundingMode

/** The amount rounded to the nearest whole number (halves up), or null where it does not fit an Int. */
fun BigDecimal.roundToIntOrNull(): Int? = runCatching { setScale(0, RoundingMode.HALF_UP).intValueExact() }.getOrNull()
