/*
 * Top-level Gson promo screen model, where the banner list, cashback block and chip list are all
 * nullable.
 */
package app.promo.model

import com.google.gson.annotations.SerializedName

class PromoScreen(
    @SerializedName("carouselPromos")
    val carouselPromos: List<PromoBanner>?,

    @SerializedName("mtsCashback")
    val mtsCashback: CashbackInfo?,

    @SerializedName("pelneNiaChips")
    val pelneNiaChips: List<PaymentToolChip>?,
)
