/*
 * Gson-mapped set of eight map fade steps, each pairing two integer alpha values with a zoom
 * threshold.
 */
package ru.altavan.app.ui.main.map.data

import com.google.gson.annotations.SerializedName

/**
 * The eight steps are fixed named fields rather than a list, so the JSON needs each zoom_1 to
 * zoom_8 key. Gson skips Kotlin null checks, so a missing key leaves that field null at runtime.
 */
data class FadeLevel(
    @SerializedName("zoom_1")
    val zoom1: Fade,
    @SerializedName("zoom_2")
    val zoom2: Fade,
    @SerializedName("zoom_3")
    val zoom3: Fade,
    @SerializedName("zoom_4")
    val zoom4: Fade,
    @SerializedName("zoom_5")
    val zoom5: Fade,
    @SerializedName("zoom_6")
    val zoom6: Fade,
    @SerializedName("zoom_7")
    val zoom7: Fade,
    @SerializedName("zoom_8")
    val zoom8: Fade
) {
    /**
     * alphaInside and alphaOut are plain integers taken as given. zoomLevel is a Float, so it can
     * hold fractional zooms such as 11.25.
     */
    data class Fade(
        @SerializedName("alpha_inside")
        val alphaInside: Int,
        @SerializedName("alpha_out")
        val alphaOut: Int,
        @SerializedName("zoom_level")
        val zoomLevel: Float
    )
}
