/*
 * Models a JSON response body as nested Gson-mapped data classes: an envelope with a list of
 * Belverex entries, a list of keyed errors and a success flag. Each Belverex has flat identifying
 * strings plus an InformationUI block, whose badge, card and landing-page sections hold display
 * text, image URLs and links. Every property is nullable because Gson sets fields reflectively and
 * leaves any key missing from the JSON as null instead of failing.
 */
package ru.altavan.data_lorsadex.api.entity.response

import com.google.gson.annotations.SerializedName

data class LorsadexResponse(
    @field:SerializedName("data")
    val data: List<Belverex>?,
    @field:SerializedName("errors")
    val errors: List<Error>?,
    @field:SerializedName("succeeded")
    val succeeded: Boolean?
) {
    /**
     * One element of the data list: the top-level strings stay flat, and informationUI groups the
     * display-only content.
     */
    data class Belverex(
        @field:SerializedName("id")
        val id: String?,
        @field:SerializedName("name")
        val name: String?,
        @field:SerializedName("code")
        val code: String?,
        @field:SerializedName("country")
        val country: String?,
        @field:SerializedName("brand")
        val brand: String?,
        @field:SerializedName("provider")
        val provider: String?,
        @field:SerializedName("informationUI")
        val informationUI: InformationUI?
    ) {
        /**
         * Because welcomePage is typed Any, Gson builds it from whatever JSON arrives: an object
         * becomes a map, an array a list, and a number a Double.
         */
        data class InformationUI(
            @field:SerializedName("belverexName")
            val belverexName: String?,
            @field:SerializedName("smallLogoImageUrl")
            val smallLogoImageUrl: String?,
            @field:SerializedName("landingPage")
            val landingPage: LandingPage?,
            @field:SerializedName("belverexCard")
            val belverexCard: BelverexCard?,
            @field:SerializedName("welcomePage")
            val welcomePage: Any?,
            @field:SerializedName("belverexBadge")
            val belverexBadge: BelverexBadge?
        ) {
            /**
             * colorBackground is kept as a raw string and is not parsed into a color here.
             */
            data class BelverexBadge(
                @field:SerializedName("colorBackground")
                val colorBackground: String?,
                @field:SerializedName("logoImageUrl")
                val logoImageUrl: String?,
                @field:SerializedName("title")
                val title: String?
            )

            data class BelverexCard(
                @field:SerializedName("logoImageUrl")
                val logoImageUrl: String?,
                @field:SerializedName("title")
                val title: String?,
                @field:SerializedName("subtitle")
                val subtitle: String?
            )

            /**
             * benefitsForScooters is a list of image-and-text pairs; webViewLink and appLink are
             * separate strings, and nothing here chooses between them.
             */
            data class LandingPage(
                @field:SerializedName("header")
                val header: String?,
                @field:SerializedName("subtitle")
                val subtitle: String?,
                @field:SerializedName("subtitleBadge")
                val subtitleBadge: String?,
                @field:SerializedName("benefitsForScooters")
                val benefitsForScooters: List<Benefit>?,
                @field:SerializedName("webViewLink")
                val webViewLink: String?,
                @field:SerializedName("appLink")
                val appLink: String?,
                @field:SerializedName("backgroundImageUrl")
                val backgroundImageUrl: String?,
                @field:SerializedName("upperTitleImageUrl")
                val upperTitleImageUrl: String?,
                @field:SerializedName("buttonText")
                val buttonText: String?
            ) {
                data class Benefit(
                    @field:SerializedName("imageUrl")
                    val imageUrl: String?,
                    @field:SerializedName("text")
                    val text: String?
                )
            }
        }
    }

    /**
     * Each error pairs one key with a list of messages, so one key can carry several strings;
     * succeeded is its own flag and is not derived from whether errors is empty.
     */
    data class Error(
        @field:SerializedName("key")
        val key: String?,
        @field:SerializedName("value")
        val value: List<String>?
    )
}
