package profile.view.block

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import app.config.DesignSystem
import ui.compose.NetworkImage
import app.ui.modifier.safeClickable
import modifier2.testId
import app.profile4.ProfileItem
import resources.R

/**
 * Displays the user avatar with click handling.
 *
 * Renders either a network-loaded avatar image or a placeholder asset, centres the block
 * horizontally and overlays a small icon badge at the bottom end of the avatar.
 *
 * @param modifier Modifier applied to the avatar container.
 * @param avatarBlock [ProfileItem.Avatar] holding the avatar image url.
 * @param onAvatarClicked Invoked when the avatar area is tapped.
 */
@Composable
fun ColumnScope.ProfileAvatar(
    modifier: Modifier = Modifier,
    avatarBlock: ProfileItem.Avatar,
    onAvatarClicked: () -> Unit,
) {
    // This one painter is the loading image, the error image and the fallback when the url is
    // null.
    val placeholder = painterResource(R.drawable.avatar_placeholder)
    // Padding comes before safeClickable, so the large top and extraLarge bottom margins lie
    // outside the tap area. The test tag covers the whole padded box.
    Box(
        modifier = modifier
            .testId(tag = "ProfileAvatarView")
            .align(Alignment.CenterHorizontally)
            .padding(
                top = DesignSystem.dimensions.spacing.large,
                bottom = DesignSystem.dimensions.spacing.extraLarge,
            )
            .safeClickable(onClick = onAvatarClicked),
        contentAlignment = Alignment.Center
    ) {
        // A null url skips the network load and shows the placeholder directly.
        if (avatarBlock.url != null) {
            // The placeholder is shown while loading and on error.
            NetworkImage(
                modifier = Modifier
                    .size(DesignSystem.dimensions.sizes.avatar)
                    .clip(DesignSystem.shapes.circle)
                    .testId(tag = "ProfileNetworkAvatar"),
                url = avatarBlock.url,
                placeholder = placeholder,
                error = placeholder,
                contentScale = ContentScale.Crop
            )
        } else {
            Image(
                painter = placeholder,
                contentDescription = null,
                modifier = Modifier
                    .size(DesignSystem.dimensions.sizes.avatar)
                    .testId(tag = "ProfilePlaceHolderAvatar"),
                contentScale = ContentScale.Crop
            )
        }
        // The badge is declared last so it draws above the avatar. Its own BottomEnd alignment
        // overrides the box's centre alignment. Background and border come before padding, so the
        // circle's diameter is avatarBadge plus small spacing on each side. The thin
        // surface-coloured ring sets the badge apart from the avatar.
        Icon(
            painter = painterResource(DesignSystem.icons.common.outlined.camera),
            contentDescription = null,
            modifier = Modifier
                .background(
                    color = DesignSystem.colors.accent.main,
                    shape = DesignSystem.shapes.circle
                )
                .border(
                    width = DesignSystem.dimensions.sizes.borderThin,
                    color = DesignSystem.colors.surface.primary,
                    shape = DesignSystem.shapes.circle
                )
                .padding(DesignSystem.dimensions.spacing.small)
                .size(DesignSystem.dimensions.sizes.avatarBadge)
                .align(Alignment.BottomEnd),
            tint = DesignSystem.colors.surface.primary
        )
    }
}
