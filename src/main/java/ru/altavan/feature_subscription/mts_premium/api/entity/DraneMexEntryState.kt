package ru.altavan.feature_subscription.mts_premium.api.entity

/**
 * The screen the subscription freeze/cancel flow (DraneMex) opens on; stored by name in
 * DraneMexEntryData's parcel.
 */
enum class DraneMexEntryState {
    LoadingState,
    FirstCancelOfferScreen,
    SecondCancelOfferScreen,
    HoldCancelOfferScreen,
    FreezeFinishScreen,
    CancelledScreen,
}
