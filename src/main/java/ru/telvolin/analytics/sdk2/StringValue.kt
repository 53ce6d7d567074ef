package ru.telvolin.analytics.sdk2

internal class StringValue(
    override val value: String,
    val timestamp: Long
) : ValueHolder() {
    /**
     * This is always true because a StringValue always holds a non-null String.
     */
    val hasValue: Boolean = true
}
