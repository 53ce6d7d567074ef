/*
 * Lays out the top-up screen's bottom bar as a column on the primary background. The bonus line
 * and the button each depend on their own flag, so the bar may hold neither, one or both. A click
 * on the button clears focus and then sends OnReplenish to onEvent from a coroutine in the given
 * scope.
 */
package wallet.replenishment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import modifier2.testId
import ru.altavan.feature_wallet.impl.presentation.replenishment_screen.ReplenishmentEvent
import ui.widgets.buttons.PrimaryButton

/**
 * The top-up screen's bottom bar: the bonus the top-up brings and the button that starts it. The
 * button shows only when there is something to pay with; pressing it closes the keyboard first.
 */
@Composable
fun BottomView(
    modifier: Modifier = Modifier,
    replenishmentBonus: String,
    isShowReplenishmentButton: Boolean,
    isCardTypeShown: Boolean,
    focusManager: FocusManager,
    scope: CoroutineScope,
    onEvent: (ReplenishmentEvent) -> Unit,
) {
    // The caller's modifier is applied first, then the full width, the background and the padding.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(DesignSystem.colors.background.primary)
            .padding(horizontal = DesignSystem.dimensions.paddings.horizontal, vertical = DesignSystem.dimensions.paddings.small),
    ) {
        // Needs both the card type shown and a non-blank text: with a bonus of "  " the line stays
        // hidden.
        if (isCardTypeShown && replenishmentBonus.isNotBlank()) {
            Text(
                text = replenishmentBonus,
                modifier = Modifier.padding(bottom = DesignSystem.dimensions.paddings.small).testId("ReplenishBonusText"),
                color = DesignSystem.colors.text.secondary,
                style = DesignSystem.typography.caption,
            )
        }
        if (isShowReplenishmentButton) {
            // clearFocus runs at once on the click, which drops the input focus and with it the
            // keyboard, before the launched coroutine sends the event.
            PrimaryButton(
                modifier = Modifier.fillMaxWidth().testId("ReplenishButton"),
                text = stringResource(ResourceIds.replenish_balance),
                onClick = {
                    focusManager.clearFocus()
                    scope.launch { onEvent(ReplenishmentEvent.OnReplenish) }
                },
            )
        }
    }
}
