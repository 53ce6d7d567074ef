/*
 * Draws the debug menu's component catalogue: a back chevron, a headline and a fixed list of
 * design-system entries in one full-width column. The view keeps no state and does no navigation
 * itself. Every tap is turned into one specific UiEvent and handed to the caller's onEvent, so the
 * caller decides what each event opens. The order of the children inside the Column is the order
 * shown on screen.
 */
package debugmenu4

import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.R
import app.ui.events.UiEvent
import debugmenu.presentation.DesignSystemItem

/**
 * Stateless, so it redraws only from its inputs. Adding a menu entry needs a new string resource,
 * a matching UiEvent case and a handler for that event in whatever receives onEvent.
 */
@Composable
fun ComponentsView(onEvent: (UiEvent) -> Unit) {
    // systemBarsPadding insets the whole column so the chevron and the list do not sit under the
    // status or navigation bars.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .systemBarsPadding()
    ) {
        // The null contentDescription makes accessibility services skip the icon. Because padding
        // comes before clickable, only the icon itself reacts to taps, not the 12-step margin
        // around it.
        Image(
            painter = painterResource(DesignSystem.icons.outline.medium.chevronLeft),
            contentDescription = null,
            modifier = Modifier
                .padding(
                    start = DesignSystem.shapes.spacing.spaceH12,
                    top = DesignSystem.shapes.spacing.spaceH12
                )
                .clickable(
                    onClick = { onEvent(UiEvent.OnBackClick) }
                )
        )

        // Vertical gap between the back icon and the headline.
        Spacer(modifier = Modifier
            .height(DesignSystem.shapes.spacing.spaceV16)
        )

        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = DesignSystem.shapes.spacing.spaceH16
                ),
            text = stringResource(R.string.components),
            color = DesignSystem.colors.text.primary,
            style = DesignSystem.typography.headline0
        )

        Spacer(modifier = Modifier
            .height(DesignSystem.shapes.spacing.spaceH32)
        )

        // Each item pairs one string resource with one UiEvent. Nothing else is shared between
        // items, so entries can be reordered or removed one at a time.
        DesignSystemItem(
            title = stringResource(R.string.cells),
            onClick = { onEvent(UiEvent.OnCellItemClick) }
        )

        DesignSystemItem(
            title = stringResource(R.string.dividers),
            onClick = { onEvent(UiEvent.OnDividerItemClick) }
        )

        DesignSystemItem(
            title = stringResource(R.string.sheets),
            onClick = { onEvent(UiEvent.OnSheetItemClick) }
        )

        DesignSystemItem(
            title = stringResource(R.string.popup),
            onClick = { onEvent(UiEvent.OnPopUpItemClick) }
        )

        DesignSystemItem(
            title = stringResource(R.string.processing),
            onClick = { onEvent(UiEvent.OnProcessingItemClick) }
        )

        DesignSystemItem(
            title = stringResource(R.string.skeleton),
            onClick = { onEvent(UiEvent.OnSkeletonItemClick) }
        )

        DesignSystemItem(
            title = stringResource(R.string.top_bar),
            onClick = { onEvent(UiEvent.OnTopBarItemClick) }
        )

        DesignSystemItem(
            title = stringResource(R.string.buttons),
            onClick = { onEvent(UiEvent.OnButtonsItemClick) }
        )

        DesignSystemItem(
            title = stringResource(R.string.banners),
            onClick = { onEvent(UiEvent.OnBannerItemClick) }
        )

        // This is the last entry; nothing follows it in the column.
        DesignSystemItem(
            title = stringResource(R.string.messages_centered),
            onClick = { onEvent(UiEvent.OnCenteredMessageItemClick) }
        )
    }
}
