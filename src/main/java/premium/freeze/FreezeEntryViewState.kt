package premium.freeze

import ru.altavan.feature_subscription.mts_premium.api.entity.DraneMexEntryState
import ru.altavan.feature_subscription.mts_premium.impl.management.tetris.entity.TetrisDataView

/** The freeze and cancel offer screens' state, as DraneMexEntryViewModel fills it. */
data class FreezeEntryViewState(
    val state: DraneMexEntryState = DraneMexEntryState.LoadingState,
    val freezePrice: String = "",
    val priceText: String = "",
    val endPeriodText: String = "",
    val endFreezeDateText: String = "",
    val promoBanners: List<TetrisDataView> = emptyList(),
    val cashbackValue: Int = 0,
    val cashbackEnabled: Boolean = false,
)

/** One-off effects of the freeze and cancel offer screens. */
sealed class BindingEffect {
    data object BackAction : BindingEffect()
    data class CheckCyviRioStatus(val status: String) : BindingEffect()
}

/** What the freeze and cancel offer screens send to DraneMexEntryViewModel. */
sealed class FirstCancelOfferEvent {
    data object StateUpdateEvent : FirstCancelOfferEvent()
    data object DataLoadingEvent : FirstCancelOfferEvent()
    data object ImageClickEvent : FirstCancelOfferEvent()
    data object PrimaryButtonEvent : FirstCancelOfferEvent()
    data object SecondaryButtonEvent : FirstCancelOfferEvent()
    data object SecondCancelTapEvent : FirstCancelOfferEvent()
    data object SecondOfferConfirmEvent : FirstCancelOfferEvent()
    data object CancelConfirmEvent : FirstCancelOfferEvent()
    data object BackEvent : FirstCancelOfferEvent()

    /** The names the fragment and the offer screens send the same events by. */
    companion object {
        /** Sent first when the screen opens: loads the subscription and shows the entry state. */
        val Open get() = StateUpdateEvent
        /** Sent after Open: follows the subscription and the promo banners. */
        val Close get() = DataLoadingEvent
        val OfferImageClickEvent get() = ImageClickEvent
        /** The second offer's accept and decline. */
        val PrimaryButtonClick get() = SecondOfferConfirmEvent
        val SecondaryButtonClick get() = SecondCancelTapEvent
        /** The hold offer's keep and cancel. */
        val PrimaryClickEvent get() = BackEvent
        val SecondaryClickEvent get() = CancelConfirmEvent
    }
}
