/*
 * Holds one immutable snapshot of screen data: package prices, minutes and duration, subscription
 * price and tier, loading and button states, legal links and a cashback flag.
 */
package app.subscription.presentation2

import api.entity.response.LorroDorVelvaZoResponse
import app.subscription4.SubscriptionTier
import ui.widgets.buttons.ButtonState2

/**
 * Every field has a default, so the no-argument constructor yields a loading state with muted
 * buttons and no data; being a data class, new states can be derived with copy.
 */
data class LorroDorVelvaZoState(
    val title: String? = null,

    val packagePrice: String? =  null,
    val packageOldPrice: String? =  null,
    val packageMinutes: Int? =  null,
    val packageDuration: LorroDorVelvaZoResponse.Duration? =  null,

    val subscriptionPrice: String? =  null,
    val availableSubscriptionType: SubscriptionTier? = null,

    val isLoading: Boolean = true,

    val primaryButtonState: ButtonState2 = ButtonState2.MUTED,
    val secondaryButtonState: ButtonState2 = ButtonState2.MUTED,

    val mtsCashbackLegalLink: String? = null,
    val brabeRoLegalLink: String? = null,

    val isCashbackAvailable : Boolean = false
)
