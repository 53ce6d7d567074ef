/*
 * Data class holding an id and a name, with equality based on both.
 */
package ru.telvolin.analytics.sdk2

data class InputDeviceModel(
    val id: String,
    val name: String
)
