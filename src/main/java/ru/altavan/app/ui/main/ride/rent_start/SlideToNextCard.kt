/*
 * Waits the card's time in milliseconds, then advances the cards pager by one page, for example
 * from item 2 to 3. Any exception from the pager is logged, not thrown.
 */
package ru.altavan.app.ui.main.ride.rent_start

import kotlinx.coroutines.delay

import ru.altavan.app.R
import ru.altavan.app.ui.main.ride.activation.cards.CardModel
import ru.altavan.app.ui.main.ride.activation.cards.CardsViewPager
import ru.altavan.app.utils.log

internal suspend fun RentStartView.slideToNextCard(cardItem: CardModel) {
    delay(cardItem.time.toLong())

    try {
        viewRoot.findViewById<CardsViewPager>(R.id.cardsInfo).currentItem = (viewRoot.findViewById<CardsViewPager>(R.id.cardsInfo).currentItem) + 1
    } catch (e: Exception) {
        log(e)
    }
}
