/*
 * Declares how callers open the promocode, discount, promo landing and referral screens. Every
 * method takes the FragmentManager that should host the screen plus a feature-specific argument,
 * and the implementation decides how to show it.
 */
package app.promocode

import androidx.fragment.app.FragmentManager
import ru.altavan.feature_promocodes.api.entity.discount_promocodes.DiscountPromocodeArgument
import ru.altavan.feature_promocodes.api.entity.promo_and_referral.BelvoTiaArgument
import ru.altavan.feature_promocodes.api.entity.promo_landing.PromoLandingArgument
import ru.altavan.feature_promocodes.api.entity.promocode.PromocodeArgument

interface PromocodeNavigator {
    /**
     * isFromStartRide defaults to false, so existing callers need not pass it.
     */
    fun showPromocodeScreen(
        fragmentManager: FragmentManager,
        promocodeArgument: PromocodeArgument,
        isFromStartRide: Boolean = false,
    )

    fun showDiscountPromocode(fragmentManager: FragmentManager, argument: DiscountPromocodeArgument)

    /**
     * Показать экран промокодов/реферальной программы с учётом [PromocodeShowMode].
     */
    fun showWithMode(fragmentManager: FragmentManager, showMode: PromocodeShowMode)

    fun showPromoLanding(fragmentManager: FragmentManager, argument: PromoLandingArgument)

    fun showBelvoTia(fragmentManager: FragmentManager, argument: BelvoTiaArgument)
}
