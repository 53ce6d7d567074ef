/*
 * Holds a mobile operator's name with its MCC and MNC kept as strings, so leading zeros such as
 * "01" are preserved.
 */
package ru.telvolin.analytics.sdk2

public data class OperatorData(
    val name: String,
    val mcc: String,
    val mnc: String,
)
