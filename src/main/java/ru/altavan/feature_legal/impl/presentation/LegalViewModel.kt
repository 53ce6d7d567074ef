/*
 * Holds the legal sheet's state and turns each LegalSheetEvent into either a state update or a
 * one-off effect through Orbit intents. DismissRequested fetches the links config and stores its
 * URLs. The other three events read those stored URLs or close the sheet, so the open-link effects
 * carry whatever the latest load left in state.
 */
package ru.altavan.feature_legal.impl.presentation

import legal.state.LegalState
import app.mvi.LegacyMviViewModel as MviViewModel
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.LinksConfig

class LegalViewModel(
    private val flagrConfigRepository: FlagrConfigRepository
) : MviViewModel<LegalState, LegalSheetEffect, LegalSheetEvent>(LegalState()) {

    override fun handleEvent(event: LegalSheetEvent) {
        when (event) {
            LegalSheetEvent.DismissRequested -> loadLegalLinks()
            LegalSheetEvent.AcceptRequested -> {
                handleThirdAction()
            }
            LegalSheetEvent.LoadRequested -> handleFirstAction()
            LegalSheetEvent.RetryRequested -> handleSecondAction()
        }
    }

    private fun handleFirstAction() {
        intent {
            // The URL is read inside the intent, so it reflects state at handling time, such as
            // the link stored by the latest loadLegalLinks run.
            val legalUrl = this.state.accessionLink
            postSideEffect(LegalSheetEffect.OpenWebView(legalUrl))
        }
    }

    private fun handleSecondAction() {
        intent {
            // This effect carries no data, and closing is left to whatever collects side effects.
            postSideEffect(LegalSheetEffect.CloseSheet)
        }
    }

    private fun handleThirdAction() {
        intent {
            val privacyUrl = this.state.privacyLink
            postSideEffect(LegalSheetEffect.OpenWebView(privacyUrl))
        }
    }

    private fun loadLegalLinks() {
        intent {
            val configEvent = flagrConfigRepository.getFlagrConfig(LinksConfig::class.java)
            // Missing links become empty strings, which hides the matching cell
            reduce {
                state.copy(
                    accessionLink = configEvent.legalUrl ?: "",
                    privacyLink = configEvent.privacyUrl ?: ""
                )
            }
        }
    }
}
