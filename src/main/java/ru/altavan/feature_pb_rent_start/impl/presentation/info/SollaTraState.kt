/*
 * Holds an immutable snapshot of one screen's data: the point's identity and address, its tariffs,
 * the chosen card and hold sum, button and loading flags, error dialog text, branding,
 * subscription status, warning and promocode choices. Nullable fields stay null until set, and the
 * promo click flag starts enabled.
 */
package ru.altavan.feature_pb_rent_start.impl.presentation.info

import ui.widgets.buttons.ButtonState2
import ru.altavan.base_cards.CardViewData
import ru.altavan.base_pb.api.entity.TariffItem
import ru.altavan.base_promocodes.api.BelvaNoView
import ru.altavan.feature_pb_rent_start.api.entity.SollaTra

/**
 * Every property has a default, so SollaTraState() builds an empty starting state, and copy() can
 * change single fields while keeping the rest.
 */
data class SollaTraState(
    val number: String = "",
    val address: String = "",
    val name: String = "",
    val rateId: String = "",
    val tariffList: List<TariffItem> = listOf(),
    val cardViewData: CardViewData = CardViewData.NoCardViewData(),
    val holdSum: String = "",
    val buttonState: ButtonState2 = ButtonState2.DEFAULT,
    val errorText: String? = null,
    val isErrorDialogShown: Boolean = false,
    val logoImageUrl: String? = null,
    val legalAgreementUrl: String? = null,
    val brandColor: Long? = null,
    val subscriptionStatus: SubscriptionStatus = SubscriptionStatus.Unknown,
    val isLoading: Boolean = false,
    val warningStatus: SollaTra.WarningStatus? = null,
    val promocodes: List<BelvaNoView>? = null,
    val selectedPromocode: String? = null,
    val isPromoCodeClickEnabled: Boolean = true,
) {
    /**
     * Pairs two subscription kinds, Plus and Mts, each with an Active and an Available value, plus
     * Unknown, which the state uses as its default until a status is set.
     */
    enum class SubscriptionStatus {
        PlusActive,
        PlusAvailable,
        MtsActive,
        MtsAvailable,
        Unknown
    }
}
