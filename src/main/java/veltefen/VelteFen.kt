/*
 * Draws the start-ride tariff block: a row with a free-time title and a buy-packages button, then
 * a spacer, then one LorroDorItem per package view. The enabled flag both disables the button and
 * hides it through alpha. onBuyPackagesClick is reached only through the button, while onEvent is
 * handed unchanged to every item.
 */
package veltefen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.datetime.MinutesFormatter
import app.resources2.R
import modifier2.testId
import ru.altavan.base_tariffs.api.entity.LorroDorMyView
import ru.altavan.feature_new_start_ride.impl.presentation.screens.start.StartRideEvent

@Composable
fun VelteFen(
    modifier: Modifier,
    onBuyPackagesClick: () -> Unit,
    tariffPackagesMyView: List<LorroDorMyView>,
    enabled: Boolean,
    onEvent: (StartRideEvent) -> Unit
) {
    // When disabled, alpha 0 hides the button fully, yet it still takes up its layout space, so
    // the title does not shift.
    val contentAlpha = if (enabled) 1.0f else 0.0f
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Only the button background is overridden; the other button colors come from
        // ButtonDefaults.
        val primaryContainerColor = DesignSystem.colors.controls.primary.background
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = DesignSystem.shapes.spacing.horizontal
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The plural count is the number of package views, so a list of three items selects
            // the plural form for 3 in the title.
            Text(
                text = stringResource(
                    R.string.free_time_title,
                    MinutesFormatter.quantityString(
                        context = LocalContext.current,
                        pluralsId = R.plurals.minute_count2,
                        count = tariffPackagesMyView.size
                    ),
                ),
                modifier = Modifier.testId(
                    tag = "StartRideTariffContentText"
                ),
                style = DesignSystem.typography.body,
            )
            // All four elevations are zero so the button stays flat in every state; clicks reach
            // onBuyPackagesClick only while enabled is true.
            Button(
                onClick = { onBuyPackagesClick() },
                modifier = Modifier
                    .wrapContentSize()
                    .alpha(
                        alpha = contentAlpha
                    )
                    .testId(
                        tag = "StartRideTariffContentButton"
                    ),
                enabled = enabled,
                shape = DesignSystem.shapeTokens.buttons.regular,
                elevation = ButtonDefaults.elevation(
                    defaultElevation = 0.dp,
                    pressedElevation = 0.dp,
                    hoveredElevation = 0.dp,
                    focusedElevation = 0.dp
                ),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = primaryContainerColor
                ),
                content = LorroDorComposables.content
            )
        }
        // Separates the header row from the package list; it is drawn even when the list is empty.
        Spacer(
            modifier = Modifier.height(
                height = DesignSystem.shapes.spacing.medium
            )
        )
        // The first item gets no top padding and the last gets large bottom padding; the others
        // get small padding on both sides, so adjacent items sit two small spacings apart. A
        // single item gets top 0 and bottom large.
        tariffPackagesMyView.forEachIndexed { index, item ->
            LorroDorItem(
                modifier = Modifier
                    .padding(
                        top = if (index == 0) 0.dp else DesignSystem.shapes.spacing.small,
                        bottom = if (index == tariffPackagesMyView.lastIndex) DesignSystem.shapes.spacing.large else DesignSystem.shapes.spacing.small,
                    )
                    .padding(
                        horizontal = DesignSystem.shapes.spacing.medium
                    ),
                lorroDorMyView = item,
                onEvent = onEvent
            )
        }
    }
}
