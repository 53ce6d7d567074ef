/*
 * Formats numbers with the shared App.decimalFormat. Each call applies its own pattern first,
 * because the pattern stays on that formatter for later callers. On any exception, such as a null
 * value, it returns 0.0 formatted with whatever pattern is then applied.
 */
package ru.altavan.app.utils

import ru.altavan.app.App

object NumberFormatter {

    fun format(pattern: String = "###,###.##", value: Double?): CharSequence = try {
        App.decimalFormat.applyPattern(pattern)
        App.decimalFormat.format(value)
    } catch (exception: Exception) {
        App.decimalFormat.format(0.0)
    }

    fun format(pattern: String, value: Int?): CharSequence = try {
        App.decimalFormat.applyPattern(pattern)
        App.decimalFormat.format(value)
    } catch (exception: Exception) {
        App.decimalFormat.format(0.0)
    }

    fun formatDistance(value: Double?): CharSequence {
        // The pattern is picked from the value, with null treated as 0.0. The first matching range
        // wins, so 1500.0 gets one decimal, and 99999.99, which lies in both ranges, also gets
        // one.
        val pattern = when (value ?: 0.0) {
            in 999.99..99999.99 -> "###,###.#"
            in 99999.99..99999999.99 -> "###,###"
            else -> "###,###.##"
        }
        return try {
            App.decimalFormat.applyPattern(pattern)
            App.decimalFormat.format(value)
        } catch (exception: Exception) {
            App.decimalFormat.format(0.0)
        }
    }

}
