/*
 * Lists the events the promotion landing screen sends to its view model; the fragment itself sends
 * only OnFetchData and OnInitObservers.
 */
package ru.altavan.feature_subscription.plus.impl.promotion.presentation.landing

sealed class PromotionEvent {

    data object OnBuyClicked : PromotionEvent()

    /**
     * Событие закрытия экрана
     */
    data object OnCloseClicked : PromotionEvent()

    data object OnFetchData : PromotionEvent()

    data object OnInitObservers : PromotionEvent()
}
