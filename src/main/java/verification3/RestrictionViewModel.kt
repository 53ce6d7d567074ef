/*
 * Drives the verification restriction screen. The initial state is built once from the argument's
 * provider and restriction reason. Each screen event becomes an analytics log followed by one-shot
 * effects such as closing, skipping or opening a provider connection. handleEvent routes every
 * event to a handler that launches a coroutine on the injected dispatcher, and each handler logs
 * first and then emits its effects in a fixed order. All logging goes through logAnalyticsEvent,
 * which does nothing when the argument has no source.
 */
package verification3

import analytics.AnalyticsLogger
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import app.mvi.BaseViewModel
import ru.altavan.base_verification_status.api.entity.VerificationStatus.RestrictionReason
import ru.altavan.feature_verification.api.VerificationRestrictionArgument
import verification.VerificationProvider
import verification3.RestrictionState.*
import verification3.ScreenEffect.*
import verification3.ScreenEvent.*
import verification3.SimpleRestrictionState.*
import verification3.ItemizedRestrictionState.*

internal class RestrictionViewModel(
  private val argument: VerificationRestrictionArgument,
  private val analyticsLogger: AnalyticsLogger,
  private val dispatcher: CoroutineDispatcher,
) : BaseViewModel<VerificationRestrictionState, ScreenEffect, ScreenEvent>(
  FACTORY.createState(
    provider = argument.provider,
    restrictionReason = argument.restrictionReason,
  )
) {

  // The pre-start and underage screens share one close handler and one skip handler; only the
  // event name sent to analytics differs.
  override fun handleEvent(event: ScreenEvent) {
    when (event) {
      Create -> onFullscreenShown()
      CloseClick -> onCloseTapped("verify_pre-start_close_tapped")
      UnderageCloseClick -> onCloseTapped("underage_restriction_close_tapped")
      SkipClick -> onSkipTapped("verify_pre-start_skip_tapped")
      UnderageSkipClick -> onSkipTapped("underage_restriction_skip_tapped")
      ConnectClick -> onConfirmTapped()
      NavigateBack -> onDismissTapped()
      HelpClick -> onSupportTapped()
      UnderageConfirmClick -> onUnderageConfirmTapped()
    }
  }

  private fun onFullscreenShown() {
    viewModelScope.launch(dispatcher) {
      // When skipping is not allowed, the second argument reaches the log as EventContent and
      // marks the skip button as unavailable.
      logAnalyticsEvent(
        "verify_pre-start_fullscreen_shown",
        if (argument.isSkipAllowed) "" else "skip_btn_unavailable"
      )
    }
  }

  private fun onCloseTapped(event: String) {
    viewModelScope.launch(dispatcher) {
      logAnalyticsEvent(event)
      emitSideEffect(Close)
    }
  }

  private fun onSkipTapped(event: String) {
    viewModelScope.launch(dispatcher) {
      logAnalyticsEvent(
        eventType = event,
      )
      // NotifySkipped is emitted before Close, so a collector receives the skip before the close.
      emitSideEffect(NotifySkipped)
      emitSideEffect(Close)
    }
  }

  private fun onConfirmTapped() {
    viewModelScope.launch(dispatcher) {
      logAnalyticsEvent("verify_pre-start_confirm_tapped")
      // Only these three providers open a connection; any other one leaves the screen as it is.
      when (argument.provider) {
        VerificationProvider.EMongolia -> emitSideEffect(OpenEMongoliaConnection)
        VerificationProvider.BiometricKz -> emitSideEffect(OpenBiometricConnection)
        VerificationProvider.Max -> emitSideEffect(OpenMaxIdConnection)
        else -> Unit
      }
    }
  }

  private fun onSupportTapped() {
    viewModelScope.launch(dispatcher) {
      logAnalyticsEvent("underage_restriction_support_tapped")
      emitSideEffect(OpenHelp)
    }
  }

  // Back navigation closes the screen without logging any analytics event.
  private fun onDismissTapped() {
    viewModelScope.launch(dispatcher) {
      emitSideEffect(Close)
    }
  }

  private fun onUnderageConfirmTapped() {
    viewModelScope.launch(dispatcher) {
      logAnalyticsEvent("underage_restriction_confirm_tapped")
      emitSideEffect(Close)
    }
  }

  private suspend fun logAnalyticsEvent(eventType: String, eventLabel: String? = null) {
    // With no source, nothing is logged, but the callers' side effects are still emitted. With a
    // source and a null eventLabel, the map holds only EventLabel, set to the source, and
    // EventCategory, set to the provider's name.
    argument.source?.let {
      analyticsLogger.logEvent(
        event = eventType,
        parameters = buildMap {
          put("EventLabel", it)
          put("EventCategory", argument.provider.name)
          eventLabel?.let { put("EventContent", it) }
        },
      )
    }
  }

  private class StateFactory {

    /**
     * For Unverified, a state is picked per provider, and any provider not listed falls back to
     * EMongoliaRestrictionState. For example, Max gives ConnectMaxRestrictionState.
     */
    fun createState(provider: VerificationProvider, restrictionReason: RestrictionReason) =
      when (restrictionReason) {
        is RestrictionReason.Unverified -> VerificationRestrictionState(
          type = UnverifiedState(
            state = when (provider) {
              VerificationProvider.BiometricKz -> BribeZaRestrictionState
              VerificationProvider.EMongolia -> EMongoliaRestrictionState
              VerificationProvider.Max -> ConnectMaxRestrictionState
              else -> EMongoliaRestrictionState
            },
          ),
        )
        is RestrictionReason.Underage -> VerificationRestrictionState(
          type = UnderageState(
            state = when (provider) {
              // Both branches give BiometricRestrictionState, so under Underage every provider
              // gets the same state, and the reason itself is kept in UnderageState.
              VerificationProvider.BiometricKz -> BiometricRestrictionState
              else -> BiometricRestrictionState
            },
            restrictionReason = restrictionReason,
          ),
        )
      }
  }

  private companion object {
    /**
     * This lives in the companion because it is used in the superclass constructor call, where
     * instance members cannot yet be used.
     */
    val FACTORY = StateFactory()
  }
}
