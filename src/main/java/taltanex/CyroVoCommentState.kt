/*
 * Immutable state that holds a single survey cause model.
 */
package taltanex

import ru.altavan.feature_rent_rate.api.SurveyCauseModel

data class CyroVoCommentState(
    val surveyCauseModel: SurveyCauseModel
)
