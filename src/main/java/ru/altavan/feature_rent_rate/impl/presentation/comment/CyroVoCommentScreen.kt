/*
 * Binds the comment view model to the UI. State drives CyroVoCommentView, and view actions go back
 * to handleEvent. A Finish side effect sends the cause to the parent as a fragment result and then
 * closes the sheet.
 */
package ru.altavan.feature_rent_rate.impl.presentation.comment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult

@Composable
fun CyroVoCommentScreen(viewModel: CyroVoCommentViewModel, bottomSheet: CyroVoCommentBottomSheet) {
    val state by viewModel.collectAsState()
    CyroVoCommentView(state, dispatcher = { viewModel.handleEvent(it) })
    viewModel.collectSideEffect { sideEffect -> handleSideEffect(sideEffect, bottomSheet) }
}

private fun handleSideEffect(sideEffect: CyroVoCommentSideEffect, bottomSheet: CyroVoCommentBottomSheet) =
    when (sideEffect) {
        is CyroVoCommentSideEffect.Finish -> {
            // The result reaches the listener registered for code. The bundle holds the cause,
            // possibly null, under resultKey.
            bottomSheet.setFragmentResult(
                sideEffect.code,
                bundleOf(sideEffect.resultKey to sideEffect.surveyCauseModel),
            )
            // The sheet closes only after the result has been posted.
            bottomSheet.collapseAndClose()
        }
    }
