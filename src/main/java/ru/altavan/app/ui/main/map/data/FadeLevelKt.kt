/*
 * Builds FadeLevel values either by rescaling a parsed response or from built-in defaults.
 * mapFadeLevels copies all eight steps, keeping both alpha values and changing only zoomLevel.
 * initDefaultFade returns fixed steps whose zoom rises by 0.25 from 11 to 12.75. JvmName keeps the
 * Java-facing class name as FadeLevelKt.
 */
@file:JvmName("FadeLevelKt")

package ru.altavan.app.ui.main.map.data

// The response carries zoom levels scaled by 100
fun mapFadeLevels(responseFadeLevel: FadeLevel): FadeLevel {
    // Builds a new object and leaves the input unchanged. A response zoom_level of 1125 becomes
    // 11.25, and Float division keeps the fraction instead of rounding to whole zooms.
    return FadeLevel(
        zoom1 = FadeLevel.Fade(
            responseFadeLevel.zoom1.alphaInside,
            responseFadeLevel.zoom1.alphaOut,
            responseFadeLevel.zoom1.zoomLevel / 100
        ),
        zoom2 = FadeLevel.Fade(
            responseFadeLevel.zoom2.alphaInside,
            responseFadeLevel.zoom2.alphaOut,
            responseFadeLevel.zoom2.zoomLevel / 100
        ),
        zoom3 = FadeLevel.Fade(
            responseFadeLevel.zoom3.alphaInside,
            responseFadeLevel.zoom3.alphaOut,
            responseFadeLevel.zoom3.zoomLevel / 100
        ),
        zoom4 = FadeLevel.Fade(
            responseFadeLevel.zoom4.alphaInside,
            responseFadeLevel.zoom4.alphaOut,
            responseFadeLevel.zoom4.zoomLevel / 100
        ),
        zoom5 = FadeLevel.Fade(
            responseFadeLevel.zoom5.alphaInside,
            responseFadeLevel.zoom5.alphaOut,
            responseFadeLevel.zoom5.zoomLevel / 100
        ),
        zoom6 = FadeLevel.Fade(
            responseFadeLevel.zoom6.alphaInside,
            responseFadeLevel.zoom6.alphaOut,
            responseFadeLevel.zoom6.zoomLevel / 100
        ),
        zoom7 = FadeLevel.Fade(
            responseFadeLevel.zoom7.alphaInside,
            responseFadeLevel.zoom7.alphaOut,
            responseFadeLevel.zoom7.zoomLevel / 100
        ),
        zoom8 = FadeLevel.Fade(
            responseFadeLevel.zoom8.alphaInside,
            responseFadeLevel.zoom8.alphaOut,
            responseFadeLevel.zoom8.zoomLevel / 100
        ),
    )
}

/**
 * The defaults already hold plain zoom values, so they must not go through mapFadeLevels. Across
 * the steps alphaInside falls from 30 to 0 while alphaOut rises from 0 to 15, and the two cross
 * between zoom 12 and 12.25.
 */
fun initDefaultFade(): FadeLevel = FadeLevel(
    zoom1 = FadeLevel.Fade(30, 0, 11f),
    zoom2 = FadeLevel.Fade(25, 0, 11.25f),
    zoom3 = FadeLevel.Fade(15, 1, 11.5f),
    zoom4 = FadeLevel.Fade(13, 2, 11.75f),
    zoom5 = FadeLevel.Fade(10, 3, 12f),
    zoom6 = FadeLevel.Fade(0, 10, 12.25f),
    zoom7 = FadeLevel.Fade(0, 12, 12.5f),
    zoom8 = FadeLevel.Fade(0, 15, 12.75f)
)
