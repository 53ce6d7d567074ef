/*
 * Holds a fixed string with its timestamp; hasValue is always true.
 */
package ru.telvolin.analytics.sdk2

internal class StringValue(
    private val text: String,
    val timestamp: Long
) : ValueHolder<String>() {
    val hasValue: Boolean = true

    override fun getValue(): String = text
}
