package ru.altavan.feature_rent_rate.impl.presentation.comment

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import kotlinx.coroutines.launch
import ru.altavan.feature_rent_rate.api.SurveyCauseModel

/**
 * The comment sheet of a rating reason: the state is the reason with the comment typed so far.
 * Submit hands the commented reason back under the reason's result key and code; Dismiss hands
 * back nothing.
 */
class CyroVoCommentViewModel(
    private val model: SurveyCauseModel,
) : BaseViewModel<SurveyCauseModel, CyroVoCommentSideEffect, CyroVoCommentAction>(model) {

    override fun handleEvent(event: CyroVoCommentAction) {
        viewModelScope.launch {
            when (event) {
                is CyroVoCommentAction.OnTextChanged -> updateState { it.copy(comment = event.text) }
                CyroVoCommentAction.Submit -> emitSideEffect(
                    CyroVoCommentSideEffect.Finish(model.resultKey, model.code, currentState)
                )
                CyroVoCommentAction.Dismiss -> emitSideEffect(
                    CyroVoCommentSideEffect.Finish(model.resultKey, model.code, null)
                )
            }
        }
    }
}
