/*
 * Draws the avatar edit sheet as a full-width centred column that shows either a loader or the
 * action buttons. isLoading decides which of the two appears, and isPhotoPresent decides whether
 * the delete option appears. The view keeps no state of its own; every user action is passed to
 * onEvent as an AvatarEditEvent. A private row-style button draws a label with an optional
 * trailing icon and serves both the gallery option and the delete option.
 */
package avatar.edit.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.avatar.AvatarEvent as AvatarEditEvent
import ui.widgets.buttons.SecondaryButton
import app.config.DesignSystem
import app.ui.topbar.ProcessingLoader
import app.ui.topbar.ProcessingState
import modifiers.rippleClickable
import modifiers.semanticsTag
import app.resources2.ResourceIds

@Composable
internal fun AvatarEditView(
    modifier: Modifier = Modifier,
    isLoading: Boolean,
    isPhotoPresent: Boolean,
    onEvent: (AvatarEditEvent) -> Unit,
) {
    Column(
        modifier = modifier
            .semanticsTag("AvatarEditSheet")
            .fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        content = {
            if (isLoading) {
                // While loading, the loader takes the place of every button, so no event can be
                // sent until isLoading turns false.
                Box(
                    modifier = Modifier
                        .semanticsTag("AvatarSheetProgress")
                        .padding(DesignSystem.dimens.padding.large),
                    content = {
                        ProcessingLoader(state = ProcessingState.Loading)
                    },
                    contentAlignment = Alignment.Center
                )
            } else {
                // The gallery option is shown whenever the sheet is not loading and is the only
                // row given an icon.
                TransparentButton(
                    modifier = Modifier.semanticsTag("AvatarSheetOpenGallery"),
                    text = stringResource(ResourceIds.openGallery),
                    icon = DesignSystem.icons.outline.medium.gallery,
                    onClick = { onEvent(AvatarEditEvent.OnOpenGalleryClick) }
                )
                // Delete is offered only when a photo exists; it passes no icon, so its row shows
                // text alone.
                if (isPhotoPresent) {
                    TransparentButton(
                        modifier = Modifier.semanticsTag("AvatarSheetDeleteAvatar"),
                        text = stringResource(ResourceIds.deleteAvatar),
                        onClick = { onEvent(AvatarEditEvent.OnDeleteClick) }
                    )
                }
                // Close uses the shared SecondaryButton with medium padding instead of the
                // full-width text row.
                SecondaryButton(
                    modifier = Modifier
                        .semanticsTag("AvatarSheetClose")
                        .padding(DesignSystem.dimens.padding.medium),
                    text = stringResource(ResourceIds.close),
                    onClick = { onEvent(AvatarEditEvent.OnClose) }
                )
            }
        }
    )
}

/**
 * Draws a full-width row that is clickable across its whole area through rippleClickable; icon is
 * a drawable resource id, and null means no icon is drawn.
 */
@Composable
private fun TransparentButton(
    modifier: Modifier = Modifier,
    text: String,
    icon: Int? = null,
    onClick: () -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .rippleClickable(
                onClick = onClick
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text all the width the icon leaves free, which pushes any icon to
        // the right edge.
        Text(
            text = text,
            modifier = Modifier
                .weight(1f)
                .padding(DesignSystem.dimens.padding.medium),
            color = DesignSystem.colors.text.primary,
            style = DesignSystem.typography.body,
        )
        if (icon != null) {
            // A null contentDescription marks the icon as decorative, because the text beside it
            // already names the action.
            Icon(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier.padding(end = DesignSystem.dimens.padding.medium),
                tint = DesignSystem.colors.icon.primary,
            )
        }
    }
}
