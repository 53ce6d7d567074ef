package ru.altavan.data_lorsadex.api.entity.response

import com.google.gson.annotations.SerializedName as JsonKey

data class LorsadexResponse(
    @field:JsonKey("data")
    val data: List<Belverex>?,
    @field:JsonKey("errors")
    val errors: List<Error>?,
    @field:JsonKey("succeeded")
    val succeeded: Boolean?
) {
    /**
     * Nothing here guarantees that id is present or unique across the list.
     */
    data class Belverex(
        @field:JsonKey("id")
        val id: String?,
        @field:JsonKey("name")
        val name: String?,
        @field:JsonKey("code")
        val code: String?,
        @field:JsonKey("country")
        val country: String?,
        @field:JsonKey("brand")
        val brand: String?,
        @field:JsonKey("provider")
        val provider: String?,
        @field:JsonKey("informationUI")
        val informationUI: InformationUI?
    ) {
        /**
         * welcomePage is typed Any?, so its content stays untyped and needs a type check before
         * use.
         */
        data class InformationUI(
            @field:JsonKey("belverexName")
            val belverexName: String?,
            @field:JsonKey("smallLogoImageUrl")
            val smallLogoImageUrl: String?,
            @field:JsonKey("landingPage")
            val landingPage: LandingPage?,
            @field:JsonKey("belverexCard")
            val belverexCard: BelverexCard?,
            @field:JsonKey("welcomePage")
            val welcomePage: Any?,
            @field:JsonKey("belverexBadge")
            val belverexBadge: BelverexBadge?
        ) {
            data class BelverexBadge(
                @field:JsonKey("colorBackground")
                val colorBackground: String?,
                @field:JsonKey("logoImageUrl")
                val logoImageUrl: String?,
                @field:JsonKey("title")
                val title: String?
            )

            data class BelverexCard(
                @field:JsonKey("logoImageUrl")
                val logoImageUrl: String?,
                @field:JsonKey("title")
                val title: String?,
                @field:JsonKey("subtitle")
                val subtitle: String?
            )

            /**
             * benefitsForScooters may be null or empty. Both links are plain strings with no
             * format checks here.
             */
            data class LandingPage(
                @field:JsonKey("header")
                val header: String?,
                @field:JsonKey("subtitle")
                val subtitle: String?,
                @field:JsonKey("subtitleBadge")
                val subtitleBadge: String?,
                @field:JsonKey("benefitsForScooters")
                val benefitsForScooters: List<Benefit>?,
                @field:JsonKey("webViewLink")
                val webViewLink: String?,
                @field:JsonKey("appLink")
                val appLink: String?,
                @field:JsonKey("backgroundImageUrl")
                val backgroundImageUrl: String?,
                @field:JsonKey("upperTitleImageUrl")
                val upperTitleImageUrl: String?,
                @field:JsonKey("buttonText")
                val buttonText: String?
            ) {
                data class Benefit(
                    @field:JsonKey("imageUrl")
                    val imageUrl: String?,
                    @field:JsonKey("text")
                    val text: String?
                )
            }
        }
    }

    /**
     * Each error pairs a key with a list of messages, and either part may be null.
     */
    data class Error(
        @field:JsonKey("key")
        val key: String?,
        @field:JsonKey("value")
        val value: List<String>?
    )
}
