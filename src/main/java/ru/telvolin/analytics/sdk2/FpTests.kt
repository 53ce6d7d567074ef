/*
 * Wraps a single non-null fingerprintTests string in a data class.
 */
package ru.telvolin.analytics.sdk2

data class FpTests(
    val fingerprintTests: String
)
