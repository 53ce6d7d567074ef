/*
 * Bundles cashback, carousel promos and chips into one serializable value, and every part defaults
 * to null.
 */
package app.loyalty

import java.io.Serializable

data class LoyaltyInfo(
    val mtsCashback: CashbackInfo? = null,
    val carouselPromos: List<CarouselPromo>? = null,
    val pelneNiaChips: List<PelneNiaChip>? = null,
) : Serializable {

    /**
     * Lists the three parts in declaration order, in the same layout the generated data-class
     * string uses.
     */
    override fun toString(): String {
        return "LoyaltyInfo(" +
            "mtsCashback=$mtsCashback, " +
            "carouselPromos=$carouselPromos, " +
            "pelneNiaChips=$pelneNiaChips" +
            ")"
    }
}
