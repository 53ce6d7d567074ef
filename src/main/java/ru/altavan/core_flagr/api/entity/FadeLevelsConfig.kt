/*
 * Gson-mapped table of eight fade entries, each pairing two Int alpha values with a Float zoom
 * level, plus a companion factory for a built-in table.
 */
package ru.altavan.core_flagr.api.entity

import com.google.gson.annotations.SerializedName

data class FadeLevelsConfig(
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
    data class Fade(
        @SerializedName("alpha_inside")
        val alphaInside: Int,
        @SerializedName("alpha_out")
        val alphaOut: Int,
        @SerializedName("zoom_level")
        val zoomLevel: Float
    )

    companion object {
        /**
         * In the default table, zoom levels rise by 0.25 from 11 to 12.75. Over the same steps
         * alphaInside falls from 30 to 0 and alphaOut rises from 0 to 15, so they cross between
         * zoom5 (10, 3) and zoom6 (0, 10).
         */
        fun initDefaultFade(): FadeLevelsConfig {
            return FadeLevelsConfig(
                zoom1 = Fade(30,0,11f),
                zoom2 = Fade(25,0,11.25f),
                zoom3 = Fade(15,1,11.5f),
                zoom4 = Fade(13,2,11.75f),
                zoom5 = Fade(10,3,12f),
                zoom6 = Fade(0,10,12.25f),
                zoom7 = Fade(0,12,12.5f),
                zoom8 = Fade(0,15,12.75f)
            )
        }
    }
}
