/*
 * Builds a full-screen cancellation summary with a back icon in the top bar, a title under a large
 * rectangular image, a caller-supplied list of summary rows, and a primary and a secondary button
 * fixed in the bottom bar. The view holds no state of its own: every click goes to the matching
 * callback, and the rows come from the summaryItems slot, so all behaviour stays with the caller.
 */
package cancel.subscription.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import modifiers.rippleClickable
import app.ui.topbar.CenteredMessage
import app.ui.topbar.TopPart
import ui.widgets.buttons.PrimaryButton
import ui.widgets.buttons.SecondaryButton

@Composable
fun CancelSubscriptionSummaryView(
    modifier: Modifier = Modifier,
    imageId: Int,
    title: String,
    primaryButtonText: String,
    secondaryButtonText: String,
    onButtonBackClick: () -> Unit,
    primaryButtonOnClick: () -> Unit,
    secondaryButtonOnClick: () -> Unit,
    summaryItems: @Composable ColumnScope.() -> Unit
) {
    // Scaffold measures the top and bottom bars and passes their sizes to content as
    // paddingValues; applying them to the body keeps the summary from being drawn under the back
    // icon or the buttons.
    Scaffold(
        modifier = modifier.fillMaxSize(),
        backgroundColor = DesignSystem.colors.background.primary,
        topBar = {
            Image(
                modifier = Modifier
                    .padding(start = DesignSystem.shapes.spacing.padding)
                    .rippleClickable(onClick = { onButtonBackClick() }),
                painter = painterResource(DesignSystem.icons.regular.navigation.back),
                contentDescription = null
            )
        },
        bottomBar = {
            Column(
                modifier = Modifier.padding(
                    bottom = DesignSystem.shapes.spacing.itemSpacing,
                    start = DesignSystem.shapes.spacing.padding,
                    end = DesignSystem.shapes.spacing.padding
                )
            ) {
                PrimaryButton(text = primaryButtonText) {
                    primaryButtonOnClick()
                }

                // A fixed 12.dp gap between the two buttons, not a design-system spacing value.
                Spacer(modifier = Modifier.height(12.dp))

                SecondaryButton(text = secondaryButtonText) {
                    secondaryButtonOnClick()
                }
            }
        },
        content = { paddingValues ->
            // Scrollable body: message on top, caller-provided summary items below
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CenteredMessage(
                    topPart = TopPart.Image(TopPart.ImageShape.Rectangle, TopPart.ImageSize.Large, imageId),
                    title = title
                )

                // Separates the message from the rows; only the rows below get horizontal padding,
                // while the message spans the full width.
                Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.spacing))

                Column(
                    modifier = Modifier.padding(horizontal = DesignSystem.shapes.spacing.padding),
                    verticalArrangement = Arrangement.spacedBy(DesignSystem.shapes.spacing.itemSpacing)
                ) {
                    // Runs the slot in the inner Column's scope, so itemSpacing is placed between
                    // neighbouring children: three items get two gaps, one item gets none, and an
                    // empty slot leaves only the spacer above. Because the outer column scrolls,
                    // any number of rows stays reachable.
                    summaryItems()
                }
            }
        }
    )
}
