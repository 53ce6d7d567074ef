/*
 * Drives the promo button screen. The view model loads the button from the cache into state when
 * it is created, and loads it again after each start event refreshes the configs. A click reads
 * the button from the current state and routes its link by type: it emits a UI effect, passes a
 * deeplink to the app handler, or logs an analytics event.
 */
package advertising.promo

import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.common.AnalyticsRepository
import app.deeplink2.DeeplinkHandler
import app.mvi.BaseViewModel
import config.ConfigsUpdater
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import promo.cache.PromoButtonCache
import ru.altavan.feature_advertising.impl.entity.PromoButton

class PromoViewModel(
  private val featureTogglerInteractor: ConfigsUpdater,
  private val promoButtonInteractor: PromoButtonCache,
  private val appDeeplinkHandler: DeeplinkHandler,
  private val pushWooshEventsRepository: AnalyticsRepository
) : BaseViewModel<
    PromoButtonState,
    PromoEffect,
    PromoEvent>(
  PromoButtonState()
) {

  init {
    loadPromoButton()
  }

  /**
   * Runs asynchronously, so the state keeps its previous button until the cache returns; the
   * result replaces it, even when it is null.
   */
  private fun loadPromoButton() {
    viewModelScope.launch {
      val selectedButton = promoButtonInteractor.getPromoButton()
      updateState { it.copy(promoButton = selectedButton) }
    }
  }

  private fun handlePromoClick(): Job {
    return viewModelScope.launch {
      // Reads the button already in state, so a click does nothing if loading has not finished or
      // the button has no link.
      val selectedButton = state.value.promoButton ?: return@launch
      val selectedLink = selectedButton.link ?: return@launch

      when (selectedLink.type) {
        PromoButton.Link.Type.ExternalLink -> {
          emitSideEffect(PromoEffect.OpenExternalLink(selectedLink.link))
        }

        PromoButton.Link.Type.Deeplink -> {
          openDeeplink(selectedLink.link)
        }

        PromoButton.Link.Type.WebView -> {
          emitSideEffect(PromoEffect.OpenWebView(selectedLink.link))
        }

        PromoButton.Link.Type.Browser -> {
          emitSideEffect(PromoEffect.OpenBrowser(selectedLink.link))
        }

        // For this type the link text is used as an event name, not a URL, and it is logged in a
        // separate coroutine.
        PromoButton.Link.Type.PushWoosh -> {
          sendPushWooshEvent(selectedLink.link)
        }
      }
    }
  }

  private fun openDeeplink(link: String) {
    appDeeplinkHandler.handleUri(Uri.parse(link))
  }

  private fun sendPushWooshEvent(eventName: String) {
    viewModelScope.launch {
      pushWooshEventsRepository.logEvent(eventName)
    }
  }

  /**
   * Both calls run in order in one coroutine, so the reload starts only after the config update
   * has finished.
   */
  private fun onStart() {
    viewModelScope.launch {
      featureTogglerInteractor.updateConfigs()
      loadPromoButton()
    }
  }

  override fun onEvent(event: PromoEvent) {
    when (event) {
      is PromoEvent.OnPromoButtonClicked -> {
        handlePromoClick()
      }

      is PromoEvent.OnStart -> {
        onStart()
      }
    }
  }
}
