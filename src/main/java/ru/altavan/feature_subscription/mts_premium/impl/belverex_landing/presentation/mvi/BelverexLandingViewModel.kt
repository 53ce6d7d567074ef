/*
 * Drives the belverex landing screen as an MVI view model. handleEvent sends each event to a
 * private method that launches its own coroutine in viewModelScope. loadContent writes the screen
 * state and the mapped landing info into the shared state. openWebLink later reads the link from
 * that same state, so a fetch must finish before a button click can produce an effect.
 */
package ru.altavan.feature_subscription.mts_premium.impl.belverex_landing.presentation.mvi

import belverex.landing.LandingInfoMapper
import belverex.landing.state.BelverexLandingState
import belverex.landing.state.ScreenState
import lorsadex.LorsadexRepository
import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import app.result2.Result2
import kotlinx.coroutines.launch
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.LorsadexConfig
import ru.altavan.feature_subscription.mts_premium.api.entity.BelverexLandingArgument

/**
 * Screen logic for the belverex landing: fetch loads content, the button opens the management
 * link and back finishes the screen.
 */
internal class BelverexLandingViewModel(
    private val flagrConfigRepository: FlagrConfigRepository,
    private val lorsadexRepository: LorsadexRepository,
    private val belverexLandingArgument: BelverexLandingArgument,
    private val belverexLandingBannersMapper: LandingInfoMapper,
) :
    BaseViewModel<BelverexLandingState, BelverexLandingEffect, BelverexLandingEvent>(initialState = BelverexLandingState()) {

    /**
     * Sets Loading before checking the flag, so when the flag is off the state stays Loading and
     * no lorsadex data is requested.
     */
    private fun loadContent() {
        viewModelScope.launch {
            updateState { copy(screenState = ScreenState.Loading) }
            val response = flagrConfigRepository.getFlagrConfig(LorsadexConfig::class.java)
            // Content is only loaded while the lorsadex feature flag is enabled
            if (response.isEnabled) {
                val result = lorsadexRepository.getMyCustomerLorsadex()
                // A failed request or a missing belverex id gives null info, which the mapper
                // still receives, so the screen always switches to Content.
                val data = (result as? Result2.Success)?.data
                // Takes the first lorsadex entry whose id equals the argument's externalId; no
                // match, or a null list, yields null.
                val belverex =
                    data?.data?.find { it.id == belverexLandingArgument.externalId }
                val info = belverex?.informationUI
                val newLandingInfo = belverexLandingBannersMapper.mapToLandingInfo(info)
                updateState {
                    copy(
                        screenState = ScreenState.Content,
                        landingInfoView = newLandingInfo
                    )
                }
            }
        }
    }

    private fun openWebLink() {
        viewModelScope.launch {
            // landingInfoView is null until loadContent has mapped it, and a null view or link
            // becomes an empty string, so a click before then emits nothing.
            val url = currentState.landingInfoView?.webViewLink.orEmpty()
            if (url.isNotEmpty()) {
                emitSideEffect(BelverexLandingEffect.ShowBelverexManagement(url))
            }
        }
    }

    private fun sendDefaultAction() {
        viewModelScope.launch {
            emitSideEffect(BelverexLandingEffect.Finish)
        }
    }

    /**
     * The when covers all three events, and each one is handled by launching a coroutine, so
     * handleEvent returns right away.
     */
    override fun handleEvent(event: BelverexLandingEvent) {
        return when (event) {
            BelverexLandingEvent.OnButtonClicked -> openWebLink()
            BelverexLandingEvent.OnBackClicked -> sendDefaultAction()
            BelverexLandingEvent.OnFetchData -> loadContent()
        }
    }

}
