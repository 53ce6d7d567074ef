/*
 * Two singleton user events, start and banner click, with fixed toString names.
 */
package promo2

//пользовательские события
sealed class PromoEvent {
    data object OnStart : PromoEvent() {
        override fun toString(): String = "OnStart"
    }

    data object OnPromoBannerClicked : PromoEvent() {
        override fun toString(): String = "OnPromoBannerClicked"
    }
}
