/*
 * Builds the two pieces of chrome for the SMS code screen: a top row with a back button and an
 * illustration, and a bottom area that shows either a resend countdown or a resend button. Both
 * are stateless composables. Clicks are passed straight to the caller's callbacks, and what is
 * displayed depends only on the arguments.
 */
package biometric.sms

import androidx.annotation.DrawableRes
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.ui.modifier.appClickable
import modifier2.testId
import ui.widgets.buttons.SecondaryButton

/**
 * Toolbar with the back screen button and an illustration.
 */
@Composable
internal fun CodeToolbar(@DrawableRes iconRes: Int, onClick: () -> Unit) {
    // The back icon sits at the start of the row, and the illustration's weight(1f) makes it take
    // all the width left between the icon and the trailing spacer.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = DesignSystem.shapes.spacing.medium)
            .padding(top = DesignSystem.shapes.spacing.extraSmall),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Taps go through appClickable with the ripple turned off and call onClick. The testId tag
        // lets UI tests find the back button.
        Image(
            painter = painterResource(id = DesignSystem.icons.navigation.outlined.back),
            contentDescription = null,
            modifier = Modifier
                .appClickable(
                    showRipple = false,
                    onClick = { onClick() },
                )
                .testId("SmsCodeBackButton"),
        )

        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier.width(DesignSystem.shapes.sizes.icon).weight(1f),
        )

        // Reserves a fixed gap at the end of the row, so the weighted illustration stops short of
        // the right edge instead of filling it.
        Spacer(modifier = Modifier.width(DesignSystem.shapes.spacing.large))
    }
}

/**
 * Resend code CTA.
 *
 * @param resendTime Time left to display
 * @param onClick Click callback
 */
@Composable
internal fun ResendCode(resendTime: String?, onClick: () -> Unit) {
    // animateContentSize animates the change in height when the content switches between the
    // countdown text and the button.
    Box(
        modifier = Modifier.fillMaxWidth().animateContentSize(),
        contentAlignment = Alignment.Center,
    ) {
        // A non-null resendTime means the countdown is still running, so only the text is shown
        // and resending cannot be triggered. For example, a value of "0:30" is put into the
        // resendCodeTimer string.
        if (resendTime != null) {
            Text(
                text = stringResource(ResourceIds.resendCodeTimer, resendTime),
                modifier = Modifier.padding(bottom = DesignSystem.shapes.spacing.medium),
                style = DesignSystem.typography.body.copy(color = DesignSystem.colors.text.secondary),
                textAlign = TextAlign.Center,
            )
        } else {
            // Shown only when resendTime is null. Each click forwards to onClick.
            SecondaryButton(
                text = stringResource(ResourceIds.resendCode),
                modifier = Modifier
                    .testId("SmsCodeResendId")
                    .padding(horizontal = DesignSystem.shapes.spacing.small)
                    .padding(bottom = DesignSystem.shapes.spacing.small),
                onClick = onClick,
            )
        }
    }
}
