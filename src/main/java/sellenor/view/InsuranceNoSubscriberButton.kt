/*
 * Renders a pill-shaped insurance button that crossfades between two private layouts chosen by the
 * enabled flag. The enabled layout shows an icon followed by the cost text. The disabled layout
 * shows only a fixed string resource. Both share the same background, percent-based corner shape
 * and vertical padding, but use different horizontal padding constants.
 */
package sellenor.view

import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material.Text
import app.resources2.R
import app.ui.compose.boundedClickableWithShape
import modifier2.testId
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.shape.RoundedCornerShape
import app.config.DesignSystem

@Composable
private fun ButtonInsuranceDisabledContent(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .background(DesignSystem.colors.background.button, RoundedCornerShape(64))
            .padding(
                horizontal = DesignSystem.shapes.spacing.disabledButtonHorizontal,
                vertical = DesignSystem.shapes.spacing.buttonVertical,
            )
            .testId("StartRideInsuranceNoSubscriberButtonText"),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.insurance_button_disabled),
            style = DesignSystem.typography.button,
        )
    }
}

@Composable
private fun ButtonInsuranceEnabledContent(modifier: Modifier = Modifier, text: String) {
    Row(
        modifier = modifier
            .background(DesignSystem.colors.background.button, RoundedCornerShape(64))
            .padding(
                horizontal = DesignSystem.shapes.spacing.buttonHorizontal,
                vertical = DesignSystem.shapes.spacing.buttonVertical,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.drawable.ic_insurance_button),
            contentDescription = null,
            modifier = Modifier.testId("StartRideInsuranceNoSubscriberButtonImage"),
        )
        Text(
            text = text,
            modifier = Modifier
                .padding(start = DesignSystem.shapes.spacing.iconTextGap, end = 3.dp)
                .testId("StartRideInsuranceNoSubscriberButtonText"),
            style = DesignSystem.typography.button,
        )
    }
}

@Composable
fun InsuranceNoSubscriberButton(
    modifier: Modifier = Modifier,
    insuranceCost: String,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // The caller's modifier goes on the Crossfade rather than the inner content.
    // animateContentSize then smooths the size change when switching layouts, since the enabled
    // one adds an icon and uses different padding.
    Crossfade(
        targetState = enabled, modifier = modifier.animateContentSize()
    ) { enabled ->
        if (enabled) {
            ButtonInsuranceEnabledContent(
                Modifier.boundedClickableWithShape(
                    shape = RoundedCornerShape(64),
                    onClick = { onClick() },
                ),
                insuranceCost
            )
        } else {
            ButtonInsuranceDisabledContent(
                modifier = Modifier.boundedClickableWithShape(
                    shape = RoundedCornerShape(64),
                    onClick = { onClick() },
                )
            )
        }
    }
}
