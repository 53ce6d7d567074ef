/*
 * Holds the JSON body of a customer lookup response as nested Gson-mapped data classes. A
 * top-level envelope carries a list of records, a list of keyed errors and a success flag. Each
 * record nests display content: a landing page, a card and a badge. Every property is nullable, so
 * a key absent from the JSON leaves null rather than failing, and callers must check each level
 * before reading deeper.
 */
package ru.altavan.data_lorsadex.api.entity.response

import com.google.gson.annotations.SerializedName

/**
 * The data, errors and succeeded fields are filled independently; nothing here requires errors to
 * be empty when succeeded is true, so callers decide which one to trust.
 */
data class CustomerLorsadexResponse(
    @SerializedName("data")
    val data: List<Belverex>?,
    @SerializedName("errors")
    val errors: List<Error>?,
    @SerializedName("succeeded")
    val succeeded: Boolean?
) {
    /**
     * Dates, status and price period stay raw strings; any parsing or matching against known
     * values happens outside this class.
     */
    data class Belverex(
        @SerializedName("id")
        val id: String?,
        @SerializedName("belverexId")
        val belverexId: String?,
        @SerializedName("country")
        val country: String?,
        @SerializedName("brand")
        val brand: String?,
        @SerializedName("provider")
        val provider: String?,
        @SerializedName("endPeriodUtc")
        val endPeriodUtc: String?,
        @SerializedName("status")
        val status: String?,
        @SerializedName("pricePeriod")
        val pricePeriod: String?,
        @SerializedName("informationUI")
        val informationUI: InformationUI?
    ) {
        /**
         * Gson fills welcomePage, typed Any?, with generic structures such as maps, lists,
         * strings, booleans or Double numbers, so readers must cast by shape.
         */
        data class InformationUI(
            @SerializedName("belverexName")
            val belverexName: String?,
            @SerializedName("smallLogoImageUrl")
            val smallLogoImageUrl: String?,
            @SerializedName("landingPage")
            val landingPage: LandingPage?,
            @SerializedName("belverexCard")
            val belverexCard: BelverexCard?,
            @SerializedName("webViewLink")
            val webViewLink: String?,
            @SerializedName("appLink")
            val appLink: String?,
            @SerializedName("welcomePage")
            val welcomePage: Any?,
            @SerializedName("belverexBadge")
            val belverexBadge: BelverexBadge?
        ) {
            data class BelverexBadge(
                @SerializedName("colorBackground")
                val colorBackground: String?,
                @SerializedName("logoImageUrl")
                val logoImageUrl: String?,
                @SerializedName("title")
                val title: String?
            )

            data class BelverexCard(
                @SerializedName("logoImageUrl")
                val logoImageUrl: String?,
                @SerializedName("title")
                val title: String?,
                @SerializedName("subtitle")
                val subtitle: String?
            )

            data class LandingPage(
                @SerializedName("header")
                val header: String?,
                @SerializedName("subtitle")
                val subtitle: String?,
                @SerializedName("subtitleBadge")
                val subtitleBadge: String?,
                @SerializedName("benefits")
                val benefits: List<Benefit>?,
                @SerializedName("backgroundImageUrl")
                val backgroundImageUrl: String?,
                @SerializedName("upperTitleImageUrl")
                val upperTitleImageUrl: String?,
                @SerializedName("buttonText")
                val buttonText: String?
            ) {
                /**
                 * Benefits keep the order of the JSON array they were read from.
                 */
                data class Benefit(
                    @SerializedName("imageUrl")
                    val imageUrl: String?,
                    @SerializedName("text")
                    val text: String?
                )
            }
        }
    }

    /**
     * Each error pairs one key with a list of messages, so one key can carry several messages, an
     * empty list or null.
     */
    data class Error(
        @SerializedName("key")
        val key: String?,
        @SerializedName("value")
        val value: List<String>?
    )
}
