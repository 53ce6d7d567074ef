/*
 * Turns banner screen events into either state updates or one-time effects. handleEvent routes
 * each event: events that carry a value replace one BannerState field through setState and copy,
 * and click events emit a BannerEffect instead. Each change runs in its own coroutine in
 * viewModelScope, which is cancelled when the view model is cleared.
 */
package app.banner2

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import kotlinx.coroutines.launch

class MainViewModel :
    BaseViewModel<BannerState, BannerEffect, BannerEvent>(BannerState()) {

    override fun handleEvent(event: BannerEvent) {
        // Object events such as OnBannerClick are matched by equality, while events that carry
        // data use an is-check so their payload can be read.
        when (event) {
            BannerEvent.OnBannerClick -> showBanner()
            is BannerEvent.OnBackgroundChange -> setBackground(event.background)
            BannerEvent.OnCloseButtonClick -> showCloseButton()
            is BannerEvent.OnBannerButtonStateChange -> setBannerButtonState(event.isEnabled)
            BannerEvent.OnBackClick -> backToComponents()
            is BannerEvent.OnCloseButtonStateChange -> setCloseButtonState(event.isEnabled)
            is BannerEvent.OnImageChange -> setImage(event.image)
            is BannerEvent.OnTextColorChange -> setTextColor(event.textColor)
        }
    }

    private fun setBackground(background: BannerState.Background) {
        viewModelScope.launch {
            // copy replaces only background, and every other field keeps its current value.
            setState { copy(background = background) }
        }
    }

    private fun setTextColor(textColor: BannerState.TextColor) {
        viewModelScope.launch {
            setState { copy(textColor = textColor) }
        }
    }

    private fun setImage(image: BannerState.ImageSource) {
        viewModelScope.launch {
            setState { copy(image = image) }
        }
    }

    private fun setBannerButtonState(enabled: Boolean) {
        viewModelScope.launch {
            setState { copy(isBannerButtonEnabled = enabled) }
        }
    }

    private fun setCloseButtonState(enabled: Boolean) {
        viewModelScope.launch {
            setState { copy(isCloseButtonEnabled = enabled) }
        }
    }

    private fun showBanner() {
        viewModelScope.launch {
            // This is sent as an effect rather than written to state, so no state field records
            // the click.
            setSideEffect(BannerEffect.ShowBannerClick)
        }
    }

    private fun showCloseButton() {
        viewModelScope.launch {
            setSideEffect(BannerEffect.ShowCloseButtonClick)
        }
    }

    private fun backToComponents() {
        viewModelScope.launch {
            setSideEffect(BannerEffect.BackToComponents)
        }
    }
}
