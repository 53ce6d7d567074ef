/*
 * Holds the promo banner for the rent-end screen and acts on taps on it. OnStart loads the banner
 * from LanvaRoCache into state. A later OnPromoBannerClicked reads the banner back from
 * currentState, so a click before loading finishes does nothing. The link type then decides
 * whether the tap goes to the deeplink handler, a WebView or browser side effect, or a PushWoosh
 * event.
 */
package promo2

import analytics.AnalyticsLogger
import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.common.AnalyticsRepository
import app.deeplink2.DeeplinkHandler
import app.mvi.BaseViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import promo.cache.LanvaRoCache
import ru.altavan.feature_advertising.impl.entity.LanvaRo
import ru.altavan.feature_advertising.impl.entity.LanvaRo.Link

class RentEndPromoViewModel(
    private val promoBannerInteractor: LanvaRoCache,
    private val appDeeplinkHandler: DeeplinkHandler,
    private val pushWooshEventsRepository: AnalyticsRepository,
    private val analyticsLogger: AnalyticsLogger,
) : BaseViewModel<LanvaRoState, NavigationEvent, PromoEvent>(
    initialState = LanvaRoState(),
) {

    override fun handleEvent(event: PromoEvent) {
        when (event) {
            PromoEvent.OnPromoBannerClicked -> onRideFinished()
            PromoEvent.OnStart -> showPromoBanner()
        }
    }

    private fun showPromoBanner() {
        viewModelScope.launch {
            val banner = promoBannerInteractor.getLanvaRo()
            updateState { copy(promoBanner = banner) }
        }
    }

    /**
     * Returns early, without the analytics log, when no banner is loaded or the banner has no
     * link. Otherwise it dispatches on the link type and then logs ride_finished_tap_mts.
     */
    private fun onRideFinished(): Job = viewModelScope.launch {
        val banner: LanvaRo = currentState.promoBanner
            ?: return@launch
        val link = banner.link ?: return@launch

        when (link.type) {
            Link.Type.Deeplink -> openDeeplink(link.link)
            Link.Type.WebView -> emitSideEffect(
                NavigationEvent.OpenWebView(link.link)
            )

            Link.Type.Browser -> emitSideEffect(
                NavigationEvent.OpenBrowser(link.link)
            )

            // The PushWoosh event is logged in its own coroutine, so it may complete after the
            // analytics event below.
            Link.Type.PushWoosh -> logPushWooshEvent(link.link)
        }

        analyticsLogger.logEvent("ride_finished_tap_mts")
    }

    private fun openDeeplink(link: String) {
        appDeeplinkHandler.handleUri(Uri.parse(link))
    }

    private fun logPushWooshEvent(event: String) {
        viewModelScope.launch {
            pushWooshEventsRepository.logEvent(event)
        }
    }

    companion object
}
