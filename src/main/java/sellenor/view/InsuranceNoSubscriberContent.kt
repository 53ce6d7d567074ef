/*
 * Lays out the no-subscriber insurance block as a centered row: a coverage label first, then the
 * insurance button. Neither piece holds state. Each turns a tap into a StartEvent sent through the
 * single onEvent callback. A label tap sends OnInitObservers, while a button tap sends OnHelpClick
 * carrying the inverse of the enabled flag.
 */
package sellenor.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.config.DesignSystem
import ru.altavan.feature_new_start_ride.impl.presentation.screens.start.StartEvent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import modifier.testTagId
import modifier.throttledClick
import resources.R
import ui.compose.TextWithShadowOverflow
import ui.compose.body2Style
import ui.compose.captionStyle

@Composable
fun InsuranceNoSubscriberContent(
    insuranceCost: String,
    insuranceCoverage: String,
    enabled: Boolean,
    onEvent: (StartEvent) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The label is separated from the button by coverageEnd end padding, and the trailing
        // lambda becomes the label's onClick.
        InsuranceCoverageLabel(
            modifier = Modifier
                .padding(end = DesignSystem.shapes.spacing.coverageEnd),
            insuranceCoverage,
        ) { onEvent(StartEvent.OnInitObservers) }
        // OnHelpClick receives !enabled. For example, a tap while enabled sends false, and a tap
        // while disabled sends true.
        InsuranceNoSubscriberButton(
            insuranceCost = insuranceCost,
            enabled = enabled,
            onClick = { onEvent(StartEvent.OnHelpClick(!enabled)) }
        )

    }
}

@Composable
fun InsuranceCoverageLabel(
    modifier: Modifier = Modifier,
    insuranceCoverage: String,
    onClick: () -> Unit,
) {
    // The throttledClick modifier sits on the whole Column, so the heading, arrow and coverage
    // text together form one tap target.
    Column(
        modifier = modifier.throttledClick(onClick = { onClick() }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.start_ride_insurance_price_information),
                modifier =
                    Modifier.testTagId("StartRideInsuranceNoSubscriberText"),
                style = body2Style(),
            )
            // The down-arrow icon reuses the heading text's test tag id rather than having its
            // own.
            Image(
                painter = painterResource(R.drawable.ic_down),
                contentDescription = null,
                modifier =
                    Modifier
                        .padding(start = DesignSystem.theme.spacing.iconGap, top = 3.dp)
                        .testTagId("StartRideInsuranceNoSubscriberText"),
            )
        }
        Spacer(modifier = Modifier.height(height = DesignSystem.theme.spacing.textGap))
        // insuranceCoverage is passed as a format argument, so the second string resource needs a
        // placeholder for the value to appear.
        TextWithShadowOverflow(
            text =
                stringResource(
                    R.string.start_ride_insurance_price_information_second,
                    insuranceCoverage,
                ),
            modifier =
                Modifier.testTagId("StartRideInsuranceNoSubscriberSecondText"),
            style = captionStyle(colorResource(R.color.popover_body)),
        )
    }
}
