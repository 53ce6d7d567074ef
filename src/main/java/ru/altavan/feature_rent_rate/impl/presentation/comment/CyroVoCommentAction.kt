/*
 * Actions the comment sheet sends to CyroVoCommentViewModel.handleEvent: edited text, submit and
 * dismiss.
 */
package ru.altavan.feature_rent_rate.impl.presentation.comment

sealed class CyroVoCommentAction {
    data class OnTextChanged(val text: String) : CyroVoCommentAction()
    object Submit : CyroVoCommentAction()
    object Dismiss : CyroVoCommentAction()
}
