/*
 * Draws a placeholder version of the subscription management screen. It uses the real
 * design-system components with blank or fixed texts and covers each one with a single shared
 * shimmer modifier. Three full-width surface panels are stacked with 8 dp gaps: a header, a
 * card-settings block and a receipts list. The first panel rounds only its bottom corners, the
 * middle one all four, and the last only its top corners. Every callback passed to the components
 * is an empty lambda, so nothing in this layout reacts to input.
 */
package subscription2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import modifier2.testId
import app.ui.compose.shimmerModifier
import components.filledItemTextSwitch
import components.frozenTextSwitch
import components.receiptItem
import components.selectedCardItem
import designsystem.R
import app.config.DesignSystem

/**
 * Skeleton of the subscription management screen shown while its data is loading.
 */
@Composable
fun SubscriptionManagementLoading(paddingValues: PaddingValues) {
    // Corner radius of every shimmer block is 20 dp, independent of the 16 dp corners used for the
    // panels themselves.
    val shape = RoundedCornerShape(20.dp)
    // Built once and reused by every placeholder; calls such as width or fillMaxWidth are appended
    // after it, so each block keeps the shimmer colour and shape while getting its own size.
    val shimmerModifier = Modifier.shimmerModifier(
        color = colorResource(R.color.shimmer),
        shape = shape
    )

    // Padding comes before background here, so loading_background fills only the area inside the
    // incoming scaffold padding.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .background(colorResource(R.color.loading_background))
            .testId("SubscriptionManagementLoading")
    ) {
        // Background comes before padding, so the surface colour also covers the 20 dp horizontal
        // and 24 dp vertical inner padding.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    colorResource(R.color.surface),
                    RoundedCornerShape(bottomStart = 16.dp, bottomEnd = 16.dp)
                )
                .padding(
                    horizontal = 20.dp,
                    vertical = 24.dp
                ),
            verticalArrangement = Arrangement.SpaceAround
        ) {
            Row {
                // A real string resource is measured, so the shimmer block takes the size of the
                // actual header title text.
                Text(
                    modifier = shimmerModifier,
                    text = stringResource(R.string.header_title),
                    style = DesignSystem.typography.headline,
                    color = colorResource(R.color.text_primary)
                )
                // Unlike the vertical gaps below, this spacer is built from the shimmer modifier
                // and fixed at 16 dp wide.
                Spacer(modifier = shimmerModifier.width(16.dp))
                Image(
                    painter = painterResource(R.drawable.header_image),
                    contentDescription = null,
                    modifier = shimmerModifier
                )
            }
            // Gaps between blocks use a plain Modifier, so they carry no shimmer.
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                modifier = shimmerModifier,
                text = stringResource(R.string.header_description),
                style = DesignSystem.typography.body
            )
            Spacer(modifier = Modifier.height(24.dp))
            // The switch gets an empty subtitle and an empty onTextSwitch lambda, so tapping it
            // does nothing.
            filledItemTextSwitch(
                modifier = shimmerModifier,
                text = stringResource(R.string.header_button),
                subtitle = "",
                onTextSwitch = {}
            )
        }

        // This 8 dp gap lets loading_background show between the header and the middle panel.
        Spacer(modifier = Modifier.height(8.dp))

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.surface), RoundedCornerShape(16.dp))
                .padding(
                    horizontal = 20.dp,
                    vertical = 32.dp
                )
        ) {
            // An empty string still lays out one line of label typography, so this becomes a bar
            // half the panel's width and one text line tall.
            Text(
                text = "",
                modifier = shimmerModifier.fillMaxWidth(0.5f),
                style = DesignSystem.typography.label,
            )
            Spacer(modifier = Modifier.height(24.dp))
            // fillMaxWidth stretches the card placeholder across the panel's full inner width.
            selectedCardItem(
                modifier = shimmerModifier.fillMaxWidth(),
                title = "",
                iconRes = R.drawable.card_icon,
                isSelected = false
            )
            Spacer(modifier = Modifier.height(16.dp))
            // Fixed to unchecked with an empty toggle callback.
            frozenTextSwitch(
                text = stringResource(R.string.switch_label),
                onToggle = {},
                checked = false,
                modifier = shimmerModifier.fillMaxWidth()
            )
        }

        Spacer(modifier = Modifier.height(8.dp))

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    colorResource(R.color.surface),
                    RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
                )
                .padding(
                    horizontal = 20.dp,
                    vertical = 32.dp
                )
        ) {
            Row(modifier = Modifier.fillMaxWidth()) {
                Text(
                    modifier = shimmerModifier,
                    text = stringResource(R.string.receipts_title),
                    style = DesignSystem.typography.label
                )
                // Takes whatever row width is left after the title, so the title stays at the
                // start.
                Spacer(modifier = Modifier.weight(1f))
            }

            Spacer(modifier = Modifier.height(18.dp))

            // Two receipt placeholders. Each is preceded by a 10 dp spacer, so the first one
            // starts 18 + 10 = 28 dp below the title row.
            repeat(2) {
                // A Spacer with only top padding is 10 dp tall.
                Spacer(modifier = Modifier.padding(top = 10.dp))
                receiptItem(
                    modifier = shimmerModifier,
                    title = "",
                    date = "",
                    amount = "",
                    onClick = {},
                    selected = false,
                    status = ""
                )
            }
        }
    }
}
