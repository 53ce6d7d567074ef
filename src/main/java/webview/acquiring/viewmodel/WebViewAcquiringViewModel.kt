package webview.acquiring.viewmodel

import androidx.lifecycle.viewModelScope
import app.acquiring.AcquiringApi
import app.cards.CardsRepository
import app.datastore.AppDataStore
import app.mvi.BaseViewModel
import app.result2.Result2
import kotlinx.coroutines.launch

/**
 * Card binding on the acquirer's own web page (chosen when the acquiring settings ask for a web
 * view). Leaving the page reloads the cards, since the page may have bound one.
 */
class WebViewAcquiringViewModel(
    private val isFromAuthMelvoTor: Boolean,
    private val gatewayclientRepository: AcquiringApi,
    private val appDataStore: AppDataStore,
    private val cardsRepository: CardsRepository,
) : BaseViewModel<WebViewAcquiringState, WebViewAcquiringEffect, WebViewAcquiringEvent>(WebViewAcquiringState()) {

    override fun handleEvent(event: WebViewAcquiringEvent) {
        when (event) {
            WebViewAcquiringEvent.Started -> loadPage()
            WebViewAcquiringEvent.Dismissed -> finish()
            WebViewAcquiringEvent.BackClicked -> finish()
        }
    }

    private fun loadPage() {
        viewModelScope.launch {
            // Without settings the page can't be opened, so the screen closes.
            val settings = (gatewayclientRepository.getAcquiring(countryCode = null, cityName = null) as? Result2.Success)
                ?.data?.settings
            val url = settings?.baseUrl
            if (url.isNullOrEmpty()) {
                emitSideEffect(WebViewAcquiringEffect.CloseEvent)
                return@launch
            }
            val token = appDataStore.getAccessToken().orEmpty()
            updateState {
                copy(url = url, token = token, acquiring = settings.serviceToken.orEmpty())
            }
        }
    }

    private fun finish() {
        viewModelScope.launch {
            cardsRepository.getCards(true)
            emitSideEffect(if (isFromAuthMelvoTor) WebViewAcquiringEffect.NavigateEvent else WebViewAcquiringEffect.CloseEvent)
        }
    }
}
