/*
 * Draws one tappable list row for a transport entry. The row holds an optional leading image,
 * chosen by the kind of image source. Beside it sits a text column with the title and a QR-code
 * icon followed by the qrCode text, plus an optional battery indicator pinned to the right edge,
 * with a divider underneath. Tapping anywhere on the row passes id and subtitle to onClick. Sizes,
 * colours, icons and typography all come from DesignSystem.
 */
package jaldetix.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import theme.components.Battery
import app.config.DesignSystem
import app.ui.topbar.HorizontalDivider
import ui.compose.NetworkImage
import app.ui.modifier.appClickable
import app.subscription4.ImageSource
import app.subscription4.ImageQuality as ViewState

/**
 * The state parameter has the ImageQuality type, imported under the alias ViewState, and goes
 * straight to Battery when present.
 */
@Composable
fun TransportItem(
    modifier: Modifier = Modifier,
    id: String,
    title: String,
    qrCode: String,
    imageSource: ImageSource? = null,
    subtitle: String?,
    onClick: (String, String?) -> Unit,
    state: ViewState?,
) {

    val colors = DesignSystem.colors
    val dimens = DesignSystem.dimens
    val spacing = dimens.spacing


    // Because appClickable comes before padding, the tappable area includes the start and top
    // padding. There is no bottom padding; the row's bottom edge comes from the spacer and divider
    // in the text column.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .appClickable { onClick(id, subtitle) }
            .padding(start = spacing.medium, top = spacing.small),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column {

            // With a null source nothing is drawn here, but the spacers below and to the right
            // still take space, so the text stays shifted by imageGap.
            when (imageSource) {
                is ImageSource.LocalImage -> {
                    Image(
                        painter = painterResource(imageSource.imageResId),
                        contentDescription = null,
                        modifier = Modifier
                            .size(dimens.sizes.image)
                            .clip(RoundedCornerShape(dimens.corners.small))
                            .background(colors.background.placeholder)
                    )
                }

                is ImageSource.RemoteImage -> {
                    // The modifier matches the local-image case in size, corner clip and
                    // background, so both kinds of image line up. The placeholder icon painter is
                    // passed by position after url.
                    NetworkImage(
                        modifier = Modifier
                            .size(dimens.sizes.image)
                            .clip(RoundedCornerShape(dimens.corners.small))
                            .background(colors.background.placeholder),
                        url = imageSource.imageUrl,
                        null,
                        painterResource(DesignSystem.icons.common.regular.placeholder)
                    )
                }

                null -> Unit
            }

            // Adds imageGap below the image inside the leading column.
            Spacer(Modifier.height(dimens.sizes.imageGap))
        }
        Spacer(Modifier.width(dimens.sizes.imageGap))

        Column {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = spacing.small),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(modifier = Modifier.fillMaxWidth()) {
                    // End padding equal to the indicator size keeps the text clear of the battery,
                    // which overlaps this column inside the same Box.
                    Column(
                        modifier = Modifier
                            .padding(end = dimens.sizes.indicator)
                            .fillMaxWidth()
                    ) {
                        Text(
                            text = title,
                            color = colors.text.primary,
                            style = DesignSystem.typography.titleSmall
                        )
                        Spacer(Modifier.height(spacing.extraSmall))
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Image(
                                painter = painterResource(DesignSystem.icons.common.regular.qrCode),
                                contentDescription = null,
                                colorFilter = ColorFilter.tint(colors.icon.secondary)
                            )
                            Spacer(Modifier.width(spacing.tiny))
                            Text(text = qrCode, style = DesignSystem.typography.bodySmall)
                        }
                    }

                    // Only a non-null state shows the battery. The reserved end padding applies
                    // whether or not it is shown.
                    if (state != null) {
                        Box(modifier = Modifier.align(Alignment.CenterEnd)) {
                            Battery(batteryState = state)
                        }
                    }
                }
            }
            Spacer(Modifier.height(spacing.small))
            // The divider sits inside the text column, so it starts after the image and gap rather
            // than at the row's start.
            HorizontalDivider()
        }
    }
}
