/*
 * Renders a full-screen restriction screen for an unverified user: a header image with a close
 * icon, a scrollable title followed by icon-and-text rows, and buttons pinned at the bottom. Every
 * image, string, colour and row comes from ItemizedRestrictionState, and the only state the view
 * keeps is the scroll position. User taps are reported through onEvent as ScreenEvent values
 * (CloseClick, ConnectClick, SkipClick). RowItem draws one list entry.
 */
package verification.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.SecondaryButton
import ui.cell.Cell
import ui.cell.CellDivider
import ui.cell.LeftPart
import ui.cell.MainPart
import app.ui.modifier.appClickable
import modifier2.testId
import verification3.ItemizedRestrictionState
import verification3.ScreenEvent
import theme.AppTheme

/**
 * Stateless composable. The header image, title, button labels and item fields of state are
 * resource ids resolved with painterResource or stringResource, so they must point at existing
 * drawables and strings. isPrimaryEnabled only decides whether the skip button is composed. The
 * confirm button is composed in every case.
 */
@Composable
internal fun VerificationRestrictionUnverifiedView(
    state: ItemizedRestrictionState,
    isPrimaryEnabled: Boolean,
    onEvent: (ScreenEvent) -> Unit,
) {
    // navigationBarsPadding keeps the bottom buttons above the system navigation bar.
    // containerColor paints headerBackgroundColor behind the header and the status bar area.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .navigationBarsPadding(),
        topBar = {
            // Header illustration with the close button on top of it
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .statusBarsPadding()
                    .padding(top = AppTheme.dimens.spacing.extraSmall),
            ) {
                // The image is decorative, so contentDescription is null. Because the Box uses
                // wrapContentHeight, this image's height sets the height of the top bar.
                Image(
                    painter = painterResource(state.headerImage),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(),
                )
                // The close icon is declared after the header image, so it draws on top of it,
                // anchored to the top-end corner. The end padding comes before size and
                // appClickable, so only the icon's own square responds to taps, not the padding.
                // The testId lets UI tests find this element.
                Image(
                    painter = painterResource(AppTheme.icons.navigation.large.close),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = AppTheme.dimens.spacing.medium)
                        .size(AppTheme.dimens.sizes.large)
                        .testId("VerificationRestrictionUnverifiedCloseView")
                        .appClickable(onClick = { onEvent(ScreenEvent.CloseClick) })
                        .align(Alignment.TopEnd),
                )
            }
        },
        bottomBar = {
            Column(
                modifier = Modifier.background(AppTheme.colors.background.primary),
            ) {
                // Tapping the confirm button emits ConnectClick. Its label comes from
                // state.confirmButton.
                PrimaryButton(
                    modifier = Modifier
                        .padding(horizontal = AppTheme.dimens.spacing.medium)
                        .padding(bottom = AppTheme.dimens.spacing.small),
                    text = stringResource(state.confirmButton),
                    onClick = { onEvent(ScreenEvent.ConnectClick) },
                )

                // Skip button (only if allowed)
                if (isPrimaryEnabled) {
                    // This button uses the same horizontal and bottom padding as the primary
                    // button, so the two stack with even spacing. A tap emits SkipClick.
                    SecondaryButton(
                        modifier = Modifier
                            .padding(horizontal = AppTheme.dimens.spacing.medium)
                            .padding(bottom = AppTheme.dimens.spacing.small),
                        text = stringResource(state.skipButton),
                        onClick = { onEvent(ScreenEvent.SkipClick) },
                    )
                }
            }
        },
        containerColor = state.headerBackgroundColor,
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .verticalScroll(rememberScrollState())
                .background(AppTheme.colors.background.primary),
        ) {
            // The background is set after padding(paddingValues), so the inset area behind the
            // bars keeps state.headerBackgroundColor.
            Spacer(modifier = Modifier.height(AppTheme.dimens.sizes.large))

            // Title
            Text(
                text = stringResource(state.title),
                modifier = Modifier.padding(horizontal = AppTheme.dimens.spacing.large),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.headingMedium,
            )

            // Adds a small gap between the title and the first row.
            Spacer(modifier = Modifier.height(AppTheme.dimens.sizes.small))

            // Items list
            for (item in state.itemsList) {
                // Rows appear in list order. With an empty itemsList, only the spacers and the
                // title are shown.
                RowItem(item.icon, item.text)
            }
        }
    }
}

/**
 * Both parameters are resource ids. The text is resolved here, and the icon id is passed straight
 * to Cell.
 */
@Composable
private fun RowItem(
    iconRes: Int,
    textRes: Int,
) {
    // onClick is null, so the rows are display-only. CellDivider.Full draws a full-width divider
    // under each row.
    Cell(
        modifier = Modifier.fillMaxWidth(),
        leftPart = LeftPart.Icon(
            iconId = iconRes,
            iconColor = AppTheme.colors.icon.primary,
            backgroundColor = SolidColor(AppTheme.colors.background.secondary),
        ),
        mainPart = MainPart.SimpleText(text = stringResource(textRes)),
        divider = CellDivider.Full,
        onClick = null,
    )
}
