// Stand-in for Fotoapparat selectors (io.fotoapparat.selector): pick a camera setting from what the device offers.
package io.fotoapparat.selector

import io.fotoapparat.parameter.Flash
import io.fotoapparat.parameter.LensPosition

typealias FlashSelector = Iterable<Flash>.() -> Flash?
typealias LensPositionSelector = Iterable<LensPosition>.() -> LensPosition?
typealias QualitySelector = IntRange.() -> Int?
typealias SensorSensitivitySelector = Iterable<Int>.() -> Int?

/** The first of [functions] that finds a value among the offered ones. */
fun <T> firstAvailable(vararg functions: Iterable<T>.() -> T?): Iterable<T>.() -> T? = {
    functions.asSequence().mapNotNull { it(this) }.firstOrNull()
}

private inline fun <reified F : Flash> flash(): FlashSelector = { firstOrNull { it is F } }

fun off(): FlashSelector = flash<Flash.Off>()
fun torch(): FlashSelector = flash<Flash.Torch>()
fun autoFlash(): FlashSelector = flash<Flash.Auto>()
fun autoRedEye(): FlashSelector = flash<Flash.AutoRedEye>()

fun back(): LensPositionSelector = { firstOrNull { it == LensPosition.Back } }
fun front(): LensPositionSelector = { firstOrNull { it == LensPosition.Front } }

/** [quality] when the camera supports it. */
fun manualJpegQuality(quality: Int): QualitySelector = { if (quality in this) quality else null }

fun highestSensorSensitivity(): SensorSensitivitySelector = { maxOrNull() }
