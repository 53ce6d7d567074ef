package belvotia

import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import kotlinx.coroutines.launch
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.DoXGetYConfig
import ru.altavan.feature_promocodes.api.entity.promo_and_referral.BelvoTiaArgument

/**
 * The goal sheet: finishing closes it, the terms link opens the "do X, get Y" terms URL from the
 * config (empty when the config has none).
 */
class BelvoTiaViewModel(
    private val flagrConfigRepository: FlagrConfigRepository,
    argument: BelvoTiaArgument
) : BaseViewModel<BelvoTiaState, BelvoTiaSideEffect, BelvoTiaEvent>(BelvoTiaState(argument)) {

    override fun onEvent(event: BelvoTiaEvent) {
        viewModelScope.launch {
            when (event) {
                BelvoTiaEvent.OnFinishButtonClicked -> emitSideEffect(BelvoTiaSideEffect.Finish)
                BelvoTiaEvent.OnTermsAndConditionsClicked -> {
                    val url = flagrConfigRepository.getFlagrConfig(DoXGetYConfig::class.java).termsConditionsUrl
                    emitSideEffect(BelvoTiaSideEffect.ShownTermsAndConditions(url.orEmpty()))
                }
            }
        }
    }
}
