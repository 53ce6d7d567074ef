/*
 * Input side of the menu's view model: a sealed interface of every message the screen can send,
 * the counterpart of MenuAction, which flows the other way.
 */
package ru.altavan.feature_menu.impl.presentation

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import ru.altavan.base_cards.CardViewData
import ru.altavan.base_verification_status.api.entity.VerificationStatus
import ru.altavan.feature_menu.impl.presentation.entity.CustomPlateTypeLink

/**
 * What the menu sheet tells MenuViewModel: screen lifecycle, taps on the menu rows and results
 * coming back from other screens.
 */
sealed interface MenuEvent {
    data object Initial : MenuEvent
    data object Close : MenuEvent
    data object RefreshCard : MenuEvent
    data object Clear : MenuEvent
    data object SubscriptionStatus : MenuEvent
    data object UserRating : MenuEvent
    data object PaymentState : MenuEvent
    data object Bonuses : MenuEvent
    /**
     * Carries a launcher for an Intent; the receiver can start an activity with it, and the result
     * goes to the callback the screen registered with that launcher.
     */
    data class ActivityResult(val launcher: ActivityResultLauncher<Intent>) : MenuEvent
    data object Default : MenuEvent
    data class Message(val message: String) : MenuEvent
    data class CardUpdate(val card: CardViewData) : MenuEvent
    data object TrackShown : MenuEvent
    data object Profile : MenuEvent
    data object CheckProfile : MenuEvent
    data object Orders : MenuEvent
    data object MelsaLio : MenuEvent
    data object CyviRioDeeplink : MenuEvent
    data object CyviRioStatus : MenuEvent
    /**
     * Pairs the link with its CustomPlateTypeLink so one event covers every kind of plate link.
     */
    data class CustomPlateLink(val type: CustomPlateTypeLink, val link: String) : MenuEvent
    data object Support : MenuEvent
    data object GpsReady : MenuEvent
    data class Verification(val providerType: VerificationStatus.ProviderType) : MenuEvent
}
