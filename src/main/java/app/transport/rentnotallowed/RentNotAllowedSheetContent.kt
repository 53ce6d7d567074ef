/*
 * Draws a full-width, horizontally centred column holding an image, a title and a body text, all
 * taken as resource ids from RentNotAllowedState. The content animates its size and sits on the
 * primary background colour. Spacing comes from AppTheme dimensions.
 */
package app.transport.rentnotallowed

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import theme.AppTheme

@Composable fun RentNotAllowedSheetContent(state: RentNotAllowedState) {
    // All three ids are required. If any of them is null, the composable returns before emitting
    // anything, so the sheet stays empty rather than partly drawn. For example, a state with only
    // titleResId set shows nothing.
    val imageResId: Int = state.imageResId ?: return
    val titleResId: Int = state.titleResId ?: return
    val bodyResId: Int = state.bodyResId ?: return

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize()
            .background(AppTheme.colors.background.primary),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null contentDescription marks the image as decorative to accessibility services.
        Image(
            painter = painterResource(id = imageResId), contentDescription = null
        )
        // The two padding calls stack, giving a large gap above the title and medium margins on
        // each side.
        Text(
            text = stringResource(titleResId),
            modifier = Modifier
                .padding(top = AppTheme.dimens.spacing.large)
                .padding(horizontal = AppTheme.dimens.spacing.medium),
            textAlign = TextAlign.Center,
            style = AppTheme.typography.title
        )
        // The body text has no bottom padding; the closing Spacer supplies the bottom gap.
        Text(
            text = stringResource(bodyResId),
            modifier = Modifier.padding(
                start = AppTheme.dimens.spacing.medium,
                top = AppTheme.dimens.spacing.small,
                end = AppTheme.dimens.spacing.medium
            ),
            color = AppTheme.colors.text.secondary,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.body
        )
        // Leaves extra-large space below the body text so it does not touch the sheet's bottom
        // edge.
        Spacer(modifier = Modifier.height(AppTheme.dimens.spacing.extraLarge))
    }
}
