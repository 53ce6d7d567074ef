package ru.altavan.feature_main_screen.impl.entity.push

data class PromoLandingPush(
    val type: String,
    val imageUrl: String? = null,
    val title: String? = null,
    val promoValue: String? = null,
    val promoDesc: String? = null,
    val promoCode: String,
    val description: String? = null,
    val button: Button? = null,
) {
    /**
     * Every field is nullable, unlike SolmeNoPush.Button, so a button may arrive without type,
     * text or target.
     */
    data class Button(
        val type: Type?,
        val text: String?,
        val actionUrl: String?,
    ) {
        enum class Type {
            URL, DEEPLINK, PROMOCODE
        }
    }
}
