/*
 * One-off effects the promocode screen emits: finishing, showing the goals, referral and referral
 * unsubscribe sheets, opening a URL or the Telegram bot, and showing a promocode, its discount
 * details or a landing. Each data class carries what its target needs, and the data objects carry
 * nothing.
 */
package promo.referral

import ru.altavan.base_promocodes.api.BelvaNoView
import ru.altavan.feature_promocodes.api.entity.promo_and_referral.BelvoTiaArgument
import ru.altavan.feature_promocodes.impl.promo_and_referral.referral_sheet.ObroVikArgument
import ru.altavan.feature_promocodes.impl.promo_and_referral.galsaro.ReferralUnSubSheetArgument
import ru.altavan.feature_subscription.mts_premium.api.entity.BelverexLandingArgument

sealed class PromocodeEffect {

    data object Finish : PromocodeEffect()

    /** Показать шторку целей. */
    data class OnShowBelvoTia(val argument: BelvoTiaArgument) : PromocodeEffect()

    /** Показать шторку рефералов. */
    data class OnShowObroVik(val argument: ObroVikArgument) : PromocodeEffect()

    /** Показать шторку отписки от рефералов. */
    data class OnShowReferralUnSubSheet(val argument: ReferralUnSubSheetArgument) : PromocodeEffect()

    /** Открыть URL. */
    data class OpenUrl(val url: String) : PromocodeEffect()

    /**
     * Carries the promocode view whose discount details are shown.
     */
    data class ShowDiscountPromocodeDetails(val promodiscountPromoView: BelvaNoView) : PromocodeEffect()

    /**
     * Carries the argument for the landing screen.
     */
    data class ShowBelverexLanding(val argument: BelverexLandingArgument) : PromocodeEffect()

    /** Показать промокод */
    data object ShowPromocode: PromocodeEffect()

    /** Открыть Telegram-бота */
    data class ShowTelegramBot(val url: String) : PromocodeEffect()
}
