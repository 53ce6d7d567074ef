/*
 * Provides two reusable lazy-list item lambdas that render the top and middle shimmer
 * placeholders.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.foundation.lazy.LazyItemScope

object TariffShimmerComposables {
    val shimmerItemLambda: @Composable LazyItemScope.() -> Unit =
        { TopShimmerContent() }

    val shimmerItemAltLambda: @Composable LazyItemScope.() -> Unit =
        { MiddleShimmerContent() }
}
