package promo

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The advertising parts of the main screen: its landing sheet, the promo button and the LanvaRo
 * offer.
 */
interface PromoButtonFeature {
    @Composable
    fun MainScreenLanding(onContentShown: () -> Unit)

    @Composable
    fun PromoButton(modifier: Modifier, isPhone: Boolean)

    @Composable
    fun LanvaRo()
}
