/*
 * Renders a stateless notification sheet body whose four resource ids are all taken from the given
 * SubscriptionNotificationConfig. Every text element uses theme padding and typography. The only
 * interaction is the button, which forwards clicks to the caller's callback and leaves the actual
 * dismissal to it.
 */
package app.notifications.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import ui.widgets.buttons.PrimaryButton
import theme.AppTheme
import ui.widgets.separator.Separator
import app.notifications.config.SubscriptionNotificationConfig

/**
 * Sheet content: icon, title, description, a separator and a button that closes the sheet.
 */
@Composable
fun SubscriptionFreezeView(
    config: SubscriptionNotificationConfig,
    onCloseSheetClicked: () -> Unit,
) {
    // The full width combined with horizontal centring centres any child narrower than the sheet,
    // such as the icon.
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null contentDescription marks the icon as decorative for accessibility services.
        // iconId must name an existing drawable resource.
        Image(
            painter = painterResource(config.iconId),
            contentDescription = null,
        )
        // The chained paddings add up, so the theme's horizontal inset applies to both sides and
        // the vertical value applies to the top only.
        Text(
            text = stringResource(config.titleId),
            modifier = Modifier
                .padding(horizontal = AppTheme.dimens.padding.horizontal)
                .padding(top = AppTheme.dimens.padding.vertical),
            textAlign = TextAlign.Center,
            style = AppTheme.typography.title,
        )
        // The description uses the same insets as the title so that both text blocks line up.
        Text(
            text = stringResource(config.descriptionId),
            modifier = Modifier
                .padding(horizontal = AppTheme.dimens.padding.horizontal)
                .padding(top = AppTheme.dimens.padding.vertical),
            textAlign = TextAlign.Center,
            style = AppTheme.typography.body,
        )
        // The separator is only spaced from the text above it.
        Separator(
            modifier = Modifier.padding(top = AppTheme.dimens.padding.vertical),
        )
        // Because padding comes before fillMaxWidth, the horizontal inset applies on all four
        // sides and the button fills only the width that remains.
        PrimaryButton(
            modifier = Modifier
                .padding(AppTheme.dimens.padding.horizontal)
                .fillMaxWidth(),
            text = stringResource(config.buttonTextId),
            onClick = onCloseSheetClicked,
        )
    }
}
