package model

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import kotlinx.coroutines.launch
import ru.altavan.base_subscriptions.api.entity.SolmeNoDomain
import ru.altavan.feature_info_landing.api.SolmeNoArgument

/**
 * The info landing opened from a push or a banner (SolmeNo): shows the landing's picture, texts,
 * disclaimer and button, and opens their links. Without an argument there is nothing to show, so
 * the screen closes.
 */
class InfoLandingViewModel(
    argument: SolmeNoArgument?,
) : BaseViewModel<InfoLandingState, InfoLandingSideEffect, InfoLandingAction>(
    InfoLandingState(argument?.solmeNoDomain ?: SolmeNoDomain("", null, null, null, null, null))
) {

    init {
        if (argument == null) emit(InfoLandingSideEffect.NavigateBack)
    }

    fun dispatch(action: InfoLandingAction) = onEvent(action)

    override fun onEvent(event: InfoLandingAction) {
        when (event) {
            InfoLandingAction.BackClick -> emit(InfoLandingSideEffect.NavigateBack)
            InfoLandingAction.DisclaimerClick -> openUrl(currentState.info.disclaimer?.actionUrl)
            is InfoLandingAction.OpenUrl -> openUrl(event.url)
        }
    }

    /** A blank URL closes the landing, as its button then has nowhere to lead. */
    private fun openUrl(url: String?) {
        emit(if (url.isNullOrBlank()) InfoLandingSideEffect.NavigateBack else InfoLandingSideEffect.OpenUrl(url))
    }

    private fun emit(effect: InfoLandingSideEffect) {
        viewModelScope.launch { emitSideEffect(effect) }
    }
}
