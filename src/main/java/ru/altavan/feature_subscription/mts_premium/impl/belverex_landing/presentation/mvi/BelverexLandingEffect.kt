/*
 * One-shot effects for the landing screen: open management at a URL, or finish.
 */
package ru.altavan.feature_subscription.mts_premium.impl.belverex_landing.presentation.mvi

internal sealed class BelverexLandingEffect {
    data class ShowBelverexManagement(val url: String): BelverexLandingEffect()
    data object Finish : BelverexLandingEffect()
}
