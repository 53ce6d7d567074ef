/*
 * Picks what to show in the replenishment-method slot. While loading it shows a card-sized
 * placeholder box. Once loaded, it shows EmptyCardsState when neither a default card nor an APS
 * view exists, and SelectedMethodState otherwise. Either cell clears input focus when tapped and
 * sends OnSelectReplenishMethod through onEvent.
 */
package wallet.replenishment.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import app.config.DesignSystem
import app.wallet.replenish.ReplenishMethod
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.altavan.base_cards.CardViewData
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.ReplenishmentEvent
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.entity.ApsView

@Composable
fun ReplenishmentMethodView(
    defaultCardView: CardViewData,
    view: ApsView?,
    replenishMethod: ReplenishMethod,
    formatArg: Int,
    withFormattedTitle: Boolean,
    isLoading: Boolean,
    onEvent: (ReplenishmentEvent) -> Unit,
    focusManager: FocusManager,
    coroutineScope: CoroutineScope
) {
    // The placeholder has the same horizontal padding, height and background as the real cells, so
    // loading does not shift the layout.
    if (isLoading) {
        Box(
            modifier = Modifier.fillMaxWidth()
                .padding(horizontal = DesignSystem.shapes.paddings.horizontal)
                .background(color = DesignSystem.colors.background.card)
                .height(DesignSystem.shapes.heights.cell)
                .clip(shape = DesignSystem.elevations.corners.cell)
        )
    } else {
        // The empty state needs both conditions: NoCardViewData alone still goes to
        // SelectedMethodState if an APS view is present.
        val isCardNotSelected = defaultCardView is CardViewData.NoCardViewData && view == null
        if (isCardNotSelected) {
            EmptyCardsState(
                onClick = {
                    coroutineScope.launch(Dispatchers.Main) {
                        // Focus is cleared in a launched coroutine, so the onEvent call below does
                        // not wait for it.
                        focusManager.clearFocus()
                    }
                    onEvent(ReplenishmentEvent.OnSelectReplenishMethod)
                }
            )
        } else {
            // The view, method and format arguments are passed through unchanged;
            // SelectedMethodState decides what the title and logo show.
            SelectedMethodState(
                defaultCard = defaultCardView,
                view = view,
                replenishMethod = replenishMethod,
                formatArg = formatArg,
                withFormattedTitle = withFormattedTitle,
                onClick = {
                    coroutineScope.launch(Dispatchers.Main) {
                        focusManager.clearFocus()
                    }
                    onEvent(ReplenishmentEvent.OnSelectReplenishMethod)
                }
            )
        }
    }
}
