/*
 * Compose pieces for a code entry screen: a toolbar with a back chevron and a caller-supplied
 * image, and a resend area that switches between a countdown text and a resend button. Both take
 * spacing, icons and typography from DesignSystem and report taps only through their onClick
 * lambdas.
 */
package app.authcode

import androidx.annotation.DrawableRes
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.resources2.ResourceIds
import app.config.DesignSystem
import ui.widgets.buttons.SecondaryButton
import app.ui.modifier.appClickable
import modifier2.testId

/**
 * Lays out the back chevron on the left, the phoneRes image in the middle and a fixed spacer on
 * the right; tapping the chevron calls onClick with no ripple.
 */
@Composable
fun CodeToolbar(
    @DrawableRes phoneRes: Int,
    onClick: () -> Unit
) {
    // The two padding calls stack, giving horizontal screen padding on both sides plus a separate
    // top inset.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = DesignSystem.sizes.spacing.screenPadding)
            .padding(top = DesignSystem.sizes.spacing.toolbarTopPadding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = DesignSystem.icons.outline.chevrons.left),
            contentDescription = null,
            modifier = Modifier
                .appClickable(showRipple = false, onClick = { onClick() })
                .testId("SmsCodeBackButton"),
        )
        // weight(1F) gives this image all the row width not taken by the chevron and the trailing
        // spacer.
        Image(
            painter = painterResource(id = phoneRes),
            contentDescription = null,
            modifier = Modifier
                .size(DesignSystem.sizes.images.logo)
                .weight(1F),
        )
        Spacer(modifier = Modifier.size(DesignSystem.sizes.spacing.toolbarSpacer))
    }
}

/**
 * Shows the countdown text while phone is non-null and the resend button once it is null;
 * animateContentSize animates the size change between the two.
 */
@Composable
fun ResendCode(phone: String?, onClick: () -> Unit) {
    Box(
        modifier = Modifier.fillMaxWidth().animateContentSize(),
        contentAlignment = Alignment.Center
    ) {
        // let returns Unit from Text, which is never null, so the elvis branch runs only when
        // phone itself is null. For example, phone = null renders SecondaryButton, and any string
        // renders the countdown with that string as its format argument.
        phone?.let {
            Text(
                text = stringResource(id = ResourceIds.resendCodeCountdown, it),
                modifier = Modifier.padding(bottom = DesignSystem.sizes.spacing.screenPadding),
                textAlign = TextAlign.Center,
                style = DesignSystem.typography.text02.copy(color = DesignSystem.colors.textAdditional.subtitle),
            )
        } ?: SecondaryButton(
            text = stringResource(id = ResourceIds.resendCode),
            modifier = Modifier
                .testId("SmsCodeResendId")
                .padding(horizontal = DesignSystem.sizes.spacing.buttonPadding)
                .padding(bottom = DesignSystem.sizes.spacing.buttonPadding),
            onClick = onClick
        )
    }
}
