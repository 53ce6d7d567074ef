/*
 * Holds the landing screen's state: landing info, null by default, and a screen phase that starts
 * at Loading.
 */
package belverex.landing.state

import ru.altavan.feature_subscription.mts_premium.impl.belverex_landing.presentation.entity.BelverexLandingInfoView

data class BelverexLandingState(
    val landingInfoView: BelverexLandingInfoView? = null,
    val screenState: ScreenState = ScreenState.Loading,
)
