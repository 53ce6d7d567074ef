// Stand-in for Fotoapparat camera parameters (io.fotoapparat.parameter): flash modes and lens positions.
package io.fotoapparat.parameter

sealed class Flash {
    object Off : Flash()
    object On : Flash()
    object Auto : Flash()
    object AutoRedEye : Flash()
    object Torch : Flash()
}

sealed class LensPosition {
    object Back : LensPosition()
    object Front : LensPosition()
}
