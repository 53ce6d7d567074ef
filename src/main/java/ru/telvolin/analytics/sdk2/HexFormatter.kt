/*
 * Formats a number's low byte as two lowercase hex digits, e.g. 255 becomes ff.
 */
package ru.telvolin.analytics.sdk2

internal object HexFormatter : Function1<Number, String> {
    public override fun invoke(b: Number): String {
        val byteValue = b.toByte()
        return String.format("%02x", byteValue)
    }
}
