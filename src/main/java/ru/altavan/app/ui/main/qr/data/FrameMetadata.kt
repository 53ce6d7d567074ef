/*
 * Holds a frame's width, height and rotation as plain integers.
 */
package ru.altavan.app.ui.main.qr.data

data class FrameMetadata(
    val width: Int,
    val height: Int,
    val rotation: Int
)
