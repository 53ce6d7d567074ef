package unnamed

import androidx.compose.runtime.Composable
import u0.f_2

object TariffShimmerComposables {
    /**
     * Held in an object, so each lambda instance is created once and reused.
     */
    val shimmerItemLambda: @Composable f_2.() -> Unit =
        { showTopShimmerContent() }

    val shimmerItemAltLambda: @Composable f_2.() -> Unit =
        { showMiddleShimmerContent() }
}
