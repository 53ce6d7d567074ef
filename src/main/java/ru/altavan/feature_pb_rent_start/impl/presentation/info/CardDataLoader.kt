/*
 * Puts card data into the info screen state through an Orbit reduce, preferring the card passed in
 * by the caller.
 */
package ru.altavan.feature_pb_rent_start.impl.presentation.info

import ru.altavan.base_cards.CardViewData
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

private fun SollaTraState.withCardData(cardViewData: CardViewData): SollaTraState = copy(cardViewData = cardViewData)

internal suspend fun SimpleSyntax<SollaTraState, InfoEffect>.loadCardData(
    cardViewData: CardViewData?,
    viewModel: SollaTraInfoViewModel,
) {
    // A null card is replaced by whatever the interactor returns as its default card.
    val resolvedCardData = cardViewData ?: viewModel.cardInteractor.getDefaultCard(false)
    reduce { state.withCardData(resolvedCardData) }
}
