/*
 * Lays out the debug menu as a full-screen box. A vertically scrolling column holds the server
 * section, the toggle section, the design-system section and a rounded panel with a fetch button,
 * while the primary button sits on top at the bottom edge. Beyond the scroll position and a focus
 * requester, everything comes from DebugMenuState, and every click is forwarded to onEvent as a
 * DebugMenuAction.
 */
package debugmenu.presentation

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import telvofen.DebugMenuAction
import telvofen.DebugMenuState
import ui.compose.rememberViewInteropNestedScrollConnection
import modifier2.testId
import ui.widgets.buttons.ButtonState2
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.SecondaryButton

@Composable
internal fun DebugMenuView(
    state: DebugMenuState,
    onEvent: (DebugMenuAction) -> Unit,
) {
    val scrollState = rememberScrollState()
    // Remembered so the same requester survives recomposition and ServersContent keeps receiving
    // one instance.
    val focusRequester = remember { FocusRequester() }

    // While the state reports loading, the primary button shows its loading look; otherwise it
    // shows the default one.
    val buttonState = if (state.isLoading) ButtonState2.LOADING else ButtonState2.DEFAULT

    // The background comes before systemBarsPadding and imePadding, so the screen color fills
    // behind the system bars and keyboard while the children are inset. The nested-scroll
    // connection links this scrolling to the surrounding View hierarchy.
    Box(
        Modifier
            .background(DesignSystem.colors.background.screen)
            .systemBarsPadding()
            .imePadding()
            .nestedScroll(rememberViewInteropNestedScrollConnection())
            .testId("DebugScreen"),
    ) {
        Column(
            modifier = Modifier.verticalScroll(scrollState),
            verticalArrangement = Arrangement.spacedBy(DesignSystem.dimens.spacing.itemSpacing),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            ServersContent(
                state = state,
                onEvent = onEvent,
                focusRequester = focusRequester,
            )

            // With no toggles, the whole toggle section is left out rather than shown empty.
            if (state.toggles.isNotEmpty()) {
                TogglesContent(
                    state = state,
                    onEvent = onEvent,
                )
            }

            DesignSystemContent(onEvent = onEvent)

            // A panel with only its top corners rounded and a fixed height, placed as the last
            // item of the scrolling column.
            Box(
                Modifier
                    .background(
                        color = DesignSystem.colors.background.panel,
                        shape =
                            RoundedCornerShape(
                                topStart = DesignSystem.dimens.radius.panelCorner,
                                topEnd = DesignSystem.dimens.radius.panelCorner,
                            ),
                    )
                    .height(DesignSystem.dimens.sizes.panelSize),
            ) {
                SecondaryButton(
                    modifier = Modifier.padding(DesignSystem.dimens.spacing.contentPadding),
                    text = stringResource(ResourceIds.fetchMenuButtonText),
                    onClick = { onEvent(DebugMenuAction.OnFetchMenu) },
                )
            }
        }

        // Declared after the column inside the same Box, so it is drawn above the scrolling
        // content, pinned to the bottom center and padded inside the full width.
        PrimaryButton(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(
                        horizontal = DesignSystem.dimens.spacing.contentPadding,
                        vertical = DesignSystem.dimens.spacing.verticalPadding,
                    )
                    .testId("DebugScreenButton"),
            text = stringResource(ResourceIds.primaryButtonText),
            state = buttonState,
            onClick = { onEvent(DebugMenuAction.OnPrimaryButtonClick) },
        )
    }
}
