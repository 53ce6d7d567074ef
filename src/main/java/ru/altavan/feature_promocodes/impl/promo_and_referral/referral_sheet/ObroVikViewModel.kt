/*
 * Keeps referral sheet state that starts from the argument and turns each ReferralEvent into
 * either a state update or a one-shot side effect. OnFetchData loads a remote ReferralConfig and
 * fills in the URLs; until that finishes, share and terms effects carry the URLs of the initial
 * state. Each effect is emitted in its own coroutine in viewModelScope.
 */
package ru.altavan.feature_promocodes.impl.promo_and_referral.referral_sheet

import androidx.lifecycle.viewModelScope
import app.datetime.FeatureFlags
import kotlinx.coroutines.launch
import app.mvi.BaseViewModel
import obrovik.ObroVikState
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.ReferralConfig

class ObroVikViewModel(
    private val flagrConfigRepository: FlagrConfigRepository,
    private val argument: ObroVikArgument
): BaseViewModel<ObroVikState, ReferralSideEffect, ReferralEvent>(
    ObroVikState(argument = argument)
) {
    override fun onEvent(event: ReferralEvent) {
        when (event) {
            ReferralEvent.OnFetchData -> loadReferralConfig()
            ReferralEvent.OnCopyPromoClicked -> emitCopyPromo()
            ReferralEvent.OnShareClicked -> emitShareReferral()
            ReferralEvent.OnTermAndRulesClicked -> emitOpenTerms()
            ReferralEvent.OnFinishButtonClicked -> emitCloseEffect()
        }
    }

    private fun emitCloseEffect() {
        viewModelScope.launch {
            emitSideEffect(ReferralSideEffect.Finish)
        }
    }

    private fun emitCopyPromo() {
        viewModelScope.launch {
            emitSideEffect(ReferralSideEffect.CopyToClipboard(text = mutableState.value.argument.promo))
        }

    }

    private fun emitShareReferral() {
        // The state is captured before launch, so a share reflects the values at click time even
        // if a config load updates the state later.
        val state = mutableState.value
        viewModelScope.launch {
            emitSideEffect(
                ReferralSideEffect.ShowShare(
                    url = state.inviteFriendUrl,
                    promo = state.argument.promo,
                    bonuses = state.argument.referralValue.toString(),
                    numberOfTripsForFriend = state.argument.numberOfTripsForFriend,
                    isUrent = FeatureFlags.brandToggle.isMainBrand()
                )
            )
        }
    }

    private fun emitOpenTerms() {
        viewModelScope.launch {
            emitSideEffect(ReferralSideEffect.ShowTermsAndRules(url = mutableState.value.termAndRulesUrl))
        }
    }

    private fun loadReferralConfig() {
        viewModelScope.launch {
            val config = flagrConfigRepository.getFlagrConfig(ReferralConfig::class.java)
            // updateState hands over the current state, so the config is laid on top of it and the
            // argument fields are kept.
            updateState { applyConfig(config, it) }
        }
    }

    /**
     * Null URLs from the config become empty strings, and isJet is taken from the brand toggle at
     * the time the config loads.
     */
    private fun applyConfig(config: ReferralConfig, state: ObroVikState) = state.copy(
        termAndRulesUrl = config.termsConditionsUrl.orEmpty(),
        inviteFriendUrl = config.inviteFriendUrl.orEmpty(),
        isJet = FeatureFlags.brandToggle.isSecondaryBrand()
    )
}
