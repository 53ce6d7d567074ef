package ru.telvolin.analytics.sdk2

/**
 * One camera of the device as the auto data reports it ("facing:.., sens_o:.., info:.."); "-2"
 * stands for a value that could not be read.
 */
data class CameraEntry(val facing: String, val sensorOrientation: String, val info: String)
