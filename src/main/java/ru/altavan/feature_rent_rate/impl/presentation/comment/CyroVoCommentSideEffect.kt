/*
 * One-shot events from the comment view model. Finish carries the fragment-result request key, the
 * bundle key and the cause, with defaults used unless a caller overrides them.
 */
package ru.altavan.feature_rent_rate.impl.presentation.comment

import ru.altavan.feature_rent_rate.api.SurveyCauseModel

sealed class CyroVoCommentSideEffect {
    data class Finish(
        val resultKey: String = "rent rate comment result",
        val code: String = "rent rate comment code",
        val surveyCauseModel: SurveyCauseModel? = null,
    ) : CyroVoCommentSideEffect()
}
