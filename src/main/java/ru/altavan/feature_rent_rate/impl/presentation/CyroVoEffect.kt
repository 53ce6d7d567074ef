/*
 * Lists the one-off effects the rating view model emits: promo landings, a confetti cue, finishing
 * the screen, and opening the comment or goal screens.
 */
package ru.altavan.feature_rent_rate.impl.presentation

import ru.altavan.feature_promocodes.api.entity.promo_and_referral.BelvoTiaArgument
import ru.altavan.feature_rent_rate.api.SurveyCauseModel

/**
 * One-off events of the rating screen, kept apart from CyroVoState.
 */
sealed class CyroVoEffect {

    data object ShowPlusPromoLanding : CyroVoEffect()

    data object ShowBrabeRoPromoLanding : CyroVoEffect()

    data object ShownConfettiAnimation : CyroVoEffect()

    /**
     * Defaults give a plain finish; paid trips pass a title resource and a review flag instead.
     */
    data class Finish(
        val textResource: Int? = null,
        val isAppReview: Boolean = false,
    ) : CyroVoEffect()


    data class ShowComment(
        val surveyCauseModel: SurveyCauseModel,
    ) : CyroVoEffect()

    data class ShowBelvoTia(
        val belvoTiaArgument: BelvoTiaArgument,
    ) : CyroVoEffect()
}
