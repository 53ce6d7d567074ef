/*
 * Drives a promo landing screen. UI events enter through onEvent, which routes each to a handler
 * running in viewModelScope. Each handler answers with one-shot effects (close, copy, open URL,
 * show error) or state changes. State starts from the argument's landing domain, and only its
 * button state changes here: it goes to loading while a promo code is activated and back to
 * default afterward. Analytics events are logged at creation and on every button path.
 */
package app.promo2

import analytics.AnalyticsLogger
import android.net.Uri
import androidx.lifecycle.viewModelScope
import ui.widgets.buttons.ButtonState2
import app.deeplink2.DeeplinkHandler
import kotlinx.coroutines.launch
import app.mvi.BaseViewModel
import app.promo.PromoCodeActivator
import app.result2.Result2
import ru.altavan.feature_promocodes.api.entity.promo_landing.PromoLandingArgument
import ru.altavan.feature_promocodes.api.entity.promo_landing.PromoLandingDomain
import ru.altavan.feature_promocodes.api.entity.promo_landing.PromoLandingResult

class PromoLandingViewModel(
    private val promoLandingInteractor: PromoCodeActivator,
    private val analyticsLogger: AnalyticsLogger,
    private val appDeeplinkHandler: DeeplinkHandler,
    argument: PromoLandingArgument,
) : BaseViewModel<PromoLandingState, PromoEffect, PromoEvent>(
    initialState = PromoLandingState(promoLandingDomain = argument.promoLandingDomain),
) {

    /**
     * Runs once per view model instance, so the screen-shown event is logged once per instance
     * rather than on each recomposition.
     */
    init {
        logScreenShown()
    }

    override fun onEvent(event: PromoEvent) {
        when (event) {
            PromoEvent.OnPromoButtonClicked -> onButtonClick()
            PromoEvent.OnCrossClicked -> emitClose()
            PromoEvent.OnPromoClicked -> copyPromocode()
        }
    }

    private fun emitClose() {
        viewModelScope.launch { emitEffect(PromoEffect.Finish()) }
    }

    private fun onButtonClick() {
        viewModelScope.launch {
            // A missing button is not an error: a null button takes the same activation path as a
            // PROMOCODE button.
            val button = mutableState.value.promoLandingDomain.button
            when (button?.type) {
                null -> activatePromocode()
                PromoLandingDomain.Button.Type.URL -> openUrl(button.actionUrl)
                PromoLandingDomain.Button.Type.DEEPLINK -> openDeeplink(button.actionUrl)
                PromoLandingDomain.Button.Type.PROMOCODE -> activatePromocode()
            }
        }
    }

    private fun copyPromocode() {
        viewModelScope.launch {
            emitEffect(PromoEffect.CopyToClipboard(currentState.promoLandingDomain.promoCode))
        }
    }

    /**
     * The deeplink handler is called only for a non-null link, but Finish is emitted either way,
     * so the screen closes even when there is no link.
     */
    private suspend fun openDeeplink(link: String?) {
        analyticsLogger.logEvent(
            event = "tap_button_deeplink",
        )
        link?.let {
            appDeeplinkHandler.handleUri(Uri.parse(it))
        }
        emitEffect(PromoEffect.Finish())
    }

    private suspend fun openUrl(url: String?) {
        analyticsLogger.logEvent(
            event = "tap_button_url",
        )
        // A null URL still logs the tap but emits no effect, leaving the screen open.
        url?.let {
            emitEffect(PromoEffect.OpenActionUrl(url))
        }
    }

    private suspend fun activatePromocode() {
        analyticsLogger.logEvent(
            event = "tap_button_activate_promo",
        )
        updateState {
            withLoading()
        }
        // The loading copy above changes only buttonState, so the promo code read here is still
        // the one from the argument.
        when (val result = promoLandingInteractor
            .activatePromo(currentState.promoLandingDomain.promoCode)) {
            is Result2.Error -> {
                emitEffect(PromoEffect.ShowError(result.message))
            }
            is Result2.Success -> {
                // Only success closes the screen, passing PromoLandingResult(true). An error shows
                // its message and keeps the screen open.
                emitEffect(PromoEffect.Finish(PromoLandingResult(true)))
            }
        }
        // Reached after both Success and Error, so the button returns to default whichever way
        // activation ended.
        updateState {
            withDefaultState()
        }
    }

    private fun PromoLandingState.withLoading() = copy(buttonState = ButtonState2.LOADING)

    private fun PromoLandingState.withDefaultState() = copy(buttonState = ButtonState2.DEFAULT)

    private fun logScreenShown() {
        viewModelScope.launch {
            analyticsLogger.logEvent(event = "shown_screen_custom_promocode_activator")
        }
    }

    companion object
}
