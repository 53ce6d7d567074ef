/*
 * Holds the list's two spacer item bodies as fields of one object, so each lambda is created once
 * and reused. Both spacers are 8 dp tall.
 */
package subscription.history

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object SubscriptionManagementContentSingletons {

    /**
     * Placed between the header and the card item.
     */
    internal val firstSpacerLambda: @Composable LazyItemScope.() -> Unit =
        { firstSpacer() }

    @Composable
    private fun LazyItemScope.firstSpacer() {
        Spacer(
            modifier = Modifier.height(8.dp),
        )
    }

    /**
     * Placed between the card item and the purchase history, and used only when purchases exist.
     */
    internal val secondSpacerLambda: @Composable LazyItemScope.() -> Unit =
        { secondSpacer() }

    @Composable
    private fun LazyItemScope.secondSpacer() {
        Spacer(
            modifier = Modifier.height(8.dp),
        )
    }
}
