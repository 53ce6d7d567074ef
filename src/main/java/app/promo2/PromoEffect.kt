/*
 * One-off effects the promo screen emits: show an error, copy the promo, open a URL, or finish.
 */
package app.promo2

import ru.altavan.feature_promocodes.api.entity.promo_landing.PromoLandingResult

/**
 * Работа с PROMO.
 */
sealed class PromoEffect {

    data class ShowError(val text: String?) : PromoEffect()
    data class CopyToClipboard(val promo: String) : PromoEffect()
    data class OpenActionUrl(val url: String) : PromoEffect()

    /**
     * The result defaults to null, so Finish() carries no landing result.
     */
    data class Finish(val result: PromoLandingResult? = null) : PromoEffect()
}
