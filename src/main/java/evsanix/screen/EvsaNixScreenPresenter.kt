/*
 * Runs a server-driven content screen. A FetchData event builds a request from the placement id
 * and the enriched user context, fetches markup, parses it into DivData and stores it in state
 * with a flag saying whether the close button is shown. Close clicks and custom action URLs both
 * lead to close(), which hides the button and emits NotifyContentShowed. All work runs in
 * viewModelScope coroutines.
 */
package evsanix.screen

import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.evsanix.content.EvsaNixContentSource
import app.deeplink2.DeepLinkParser
import app.deeplink2.DeeplinkHandler
import com.yandex.div.data.DivParsingEnvironment
import com.yandex.div.json.ParsingErrorLogger
import kotlinx.coroutines.launch
import app.mvi.BaseViewModel
import org.json.JSONObject
import actionsheet.Screen
import app.result2.getOrNull
import ru.altavan.base_evsanix.impl.domain.UserEnrichedContextInteractor
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withType
import ru.altavan.data_evsanix.api.entity.EvsaNixContentRequest
import ru.altavan.data_evsanix.api.entity.EvsaNixContentResponse
import com.yandex.div2.DivData

class EvsaNixScreenPresenter(
    private val logger: Logger,
    private val evsaNixRepository: EvsaNixContentSource,
    private val userEnrichedContextInteractor: UserEnrichedContextInteractor,
    private val deeplinkMapper: DeepLinkParser,
    private val appDeeplinkHandler: DeeplinkHandler,
) : BaseViewModel<EvsaNixState, UiEffect, ViewEvent>(initialState = EvsaNixState()) {
    private companion object {}

    override fun onEvent(event: ViewEvent) {
        when (event) {
            is ViewEvent.FetchData -> loadContent(event.placement)
            is ViewEvent.CloseClick -> closeIfFinished()
            is ViewEvent.CustomAction -> openActionUrl(event.url)
        }
    }

    private fun closeIfFinished() {
        // The click does nothing while showCloseButton is false, for example when the response set
        // canSkip to false or after close() has already run.
        if (!currentState.showCloseButton) return
        close()
    }

    private fun openActionUrl(actionUrl: String) {
        viewModelScope.launch {
            val deepLinkUrl = Uri.parse(actionUrl)

            val deepLink = deeplinkMapper.resolve(deepLinkUrl)

            when {
                // Content asks to close the screen itself
                deepLinkUrl.toString().contains("action/close") -> {
                    close()
                }

                deepLink != null -> {
                    appDeeplinkHandler.postEvent(deepLink)
                    close()
                }

                else -> {
                    // URLs the parser cannot resolve are handed to the view to open. The screen
                    // still closes afterwards.
                    emitSideEffect(UiEffect.NavigateToUrl(deepLinkUrl))
                    close()
                }
            }
        }
    }

    private fun loadContent(screen: Screen) {
        viewModelScope.launch {
            val contextRequest = buildContentRequest(screen.id)

            // If the fetch fails, the coroutine just ends, leaving the state unchanged and the
            // screen open.
            val response = evsaNixRepository.fetchContent(contextRequest).getOrNull() ?: return@launch

            renderResponse(response, screen.id)
        }
    }

    private suspend fun buildContentRequest(placementId: String): EvsaNixContentRequest {
        val context = userEnrichedContextInteractor.getEnrichedContext(null)
        return EvsaNixContentRequest(
            placementId = placementId,
            userContext = context
        )
    }

    private suspend fun renderResponse(dataResponse: EvsaNixContentResponse, placementId: String) {
        val markup = dataResponse.markup

        // A response without markup has nothing to render, so the screen closes straight away.
        if (markup == null) {
            close()
            return
        }

        try {
            val dataRaw = markup.toString()
            val root = JSONObject(dataRaw)
            // The templates object is optional and defaults to empty. The card object is required:
            // getJSONObject throws if it is missing, and the catch below handles that.
            val templates = root.optJSONObject("templates") ?: JSONObject()
            val card = root.getJSONObject("card")

            val parser = DivParsingEnvironment(ParsingErrorLogger.LOG).apply {
                parseTemplates(templates)
            }
            val view = DivData(parser, card)

            updateState { applyCanSkip(view, placementId, dataResponse, it) }

        } catch (e: Throwable) {
            // On a parse failure the error is logged with the placement id. The state is not
            // updated and the screen is not closed.
            logger.createErrorLog("Failed to parse EvsaNix data response into view", e)
                .withType("div_data_error_type")
                .withField("placement_id", placementId)
                .send()
        }
    }

    private fun applyCanSkip(
        divData: DivData,
        placementId: String,
        dataResponse: EvsaNixContentResponse,
        current: EvsaNixState,
    ): EvsaNixState {
        return current.copy(
            divData = divData,
            divDataKey = placementId,
            showCloseButton = dataResponse.canSkip ?: true
        )
    }

    /**
     * Hiding the button also makes later CloseClick events no-ops through closeIfFinished.
     */
    private fun close() {
        viewModelScope.launch {
            updateState { it.copy(showCloseButton = false) }
        }

        viewModelScope.launch {
            emitSideEffect(UiEffect.NotifyContentShowed)
        }
    }
}
