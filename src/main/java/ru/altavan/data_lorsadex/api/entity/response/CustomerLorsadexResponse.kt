package ru.altavan.data_lorsadex.api.entity.response

import s8.c_2

/**
 * Every field is nullable, so a missing key yields null rather than failing; callers check
 * succeeded, data and errors themselves, since all three may be null together.
 */
data class CustomerLorsadexResponse(
    @c_2("data")
    val data: List<Belverex>?,
    @c_2("errors")
    val errors: List<Error>?,
    @c_2("succeeded")
    val succeeded: Boolean?
) {
    /**
     * endPeriodUtc, status and pricePeriod stay raw strings here; no date or enum parsing happens
     * at this level.
     */
    data class Belverex(
        @c_2("id")
        val id: String?,
        @c_2("belverexId")
        val belverexId: String?,
        @c_2("country")
        val country: String?,
        @c_2("brand")
        val brand: String?,
        @c_2("provider")
        val provider: String?,
        @c_2("endPeriodUtc")
        val endPeriodUtc: String?,
        @c_2("status")
        val status: String?,
        @c_2("pricePeriod")
        val pricePeriod: String?,
        @c_2("informationUI")
        val informationUI: InformationUI?
    ) {
        /**
         * welcomePage is typed Any?, so its shape is not fixed by this class and callers must
         * inspect it at runtime.
         */
        data class InformationUI(
            @c_2("belverexName")
            val belverexName: String?,
            @c_2("smallLogoImageUrl")
            val smallLogoImageUrl: String?,
            @c_2("landingPage")
            val landingPage: LandingPage?,
            @c_2("belverexCard")
            val belverexCard: BelverexCard?,
            @c_2("webViewLink")
            val webViewLink: String?,
            @c_2("appLink")
            val appLink: String?,
            @c_2("welcomePage")
            val welcomePage: Any?,
            @c_2("belverexBadge")
            val belverexBadge: BelverexBadge?
        ) {
            data class BelverexBadge(
                @c_2("colorBackground")
                val colorBackground: String?,
                @c_2("logoImageUrl")
                val logoImageUrl: String?,
                @c_2("title")
                val title: String?
            )

            data class BelverexCard(
                @c_2("logoImageUrl")
                val logoImageUrl: String?,
                @c_2("title")
                val title: String?,
                @c_2("subtitle")
                val subtitle: String?
            )

            data class LandingPage(
                @c_2("header")
                val header: String?,
                @c_2("subtitle")
                val subtitle: String?,
                @c_2("subtitleBadge")
                val subtitleBadge: String?,
                @c_2("benefits")
                val benefits: List<Benefit>?,
                @c_2("backgroundImageUrl")
                val backgroundImageUrl: String?,
                @c_2("upperTitleImageUrl")
                val upperTitleImageUrl: String?,
                @c_2("buttonText")
                val buttonText: String?
            ) {
                data class Benefit(
                    @c_2("imageUrl")
                    val imageUrl: String?,
                    @c_2("text")
                    val text: String?
                )
            }
        }
    }

    /**
     * One key can carry several messages, held in value; that list may be null or empty.
     */
    data class Error(
        @c_2("key")
        val key: String?,
        @c_2("value")
        val value: List<String>?
    )
}
