/*
 * User actions and other signals sent into the info screen, one case per trigger; most are
 * data-less objects, and four cases carry a value.
 */
package ru.altavan.feature_pb_rent_start.impl.presentation.info

import ru.altavan.base_cards.CardViewData
import ru.altavan.base_promocodes.api.BelvaNoView

sealed class InfoEvent {

    data class OnPromoCodeClick(val promoCode: BelvaNoView) : InfoEvent()

    /**
     * The link is nullable here, while ShowAgreement takes a non-null String.
     */
    data class OnUserAgreementClicked(val link: String?) : InfoEvent()
    /**
     * It defaults to null, so OnCardsUpdate() can be sent with no card.
     */
    data class OnCardsUpdate(val newCard: CardViewData? = null) : InfoEvent()
    data object OnTakePlusClick : InfoEvent()
    data object OnTakePremiumClick : InfoEvent()
    data object OnFetchData : InfoEvent()
    data object OnBackToMapClick : InfoEvent()
    data object OnSupportClick : InfoEvent()
    data object OnCardClicked : InfoEvent()

    /**
     * The promo code is given by String here, unlike OnPromoCodeClick, which carries the whole
     * BelvaNoView.
     */
    data class OnPromoCodeCheckedChange(val promoCode: String) : InfoEvent()
    data object OnTakeClicked : InfoEvent()
    data object OnBackClicked : InfoEvent()
    data object OnAffiliationAgreementClicked : InfoEvent()
    data object OnAddPromoCodeClick : InfoEvent()
    data object OnDialogDismissed : InfoEvent()
    data object OnPdActivationResultReceived : InfoEvent()
}
