/*
 * Turns a tapped link tag into an effect that opens an insurance or legal URL. Child links come
 * from the current rate and the others from the flagr links config. Any other tag does nothing.
 */
package ru.altavan.feature_new_start_ride.impl.presentation.screens.start

import ru.altavan.core_flagr.api.entity.LinksConfig

internal class LinkTagHandler(private val viewModel: StartRideViewModel) {
    suspend fun handle(tag: String) {
        when (tag) {
            "insuranceTag" -> {
                // The cast throws if the repository returns another type. A null insurance URL
                // still sends the effect, with an empty string.
                val url = (viewModel.flagrConfigRepository.getFlagrConfig(LinksConfig::class.java) as LinksConfig).insuranceUrl ?: ""
                viewModel.sendEffect(StartRideEffect.OpenInsuranceUrlAction(url))
            }
            "kidTag" -> {
                // Child rates carry their own insurance link; nothing is opened without one.
                viewModel.uiState.value.currentRate?.insuranceUrl?.let {
                    viewModel.sendEffect(StartRideEffect.OpenInsuranceUrlAction(it))
                }
            }
            "legalTag" -> {
                // As with the insurance tag, a null legal URL becomes an empty string instead of
                // skipping the effect.
                val url = (viewModel.flagrConfigRepository.getFlagrConfig(LinksConfig::class.java) as LinksConfig).legalUrl ?: ""
                viewModel.sendEffect(StartRideEffect.OpenLegalUrlAction(url))
            }
        }
    }
}
