/*
 * Draws an operation row: an icon in a colored box, then a title, plus a one-line subtitle when
 * there is a description. OperationTextView turns the optional icon color into a tint filter and
 * picks a layout from the description. A blank description gives the title-only layout. Otherwise
 * the title and subtitle layout is used, where the subtitle is either the formatted end time or
 * the raw description. Both layouts draw the icon through OperationImage, so the background and
 * tint rules stay the same in each.
 */
package wallet.operation.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import app.config.DesignSystem
import app.datetime.DateFormatter
import ru.altavan.feature_wallet.impl.presentation.wallet_screen.entity.ImageInfo

@Composable
private fun ContentWithEmptySubtitleView(info: ImageInfo, colorFilter: ColorFilter?, title: String) {
    Row(
        modifier = Modifier.fillMaxSize()
            .padding(start = DesignSystem.shapes.spacing.small),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        OperationImage(info, colorFilter)
        Text(
            modifier = Modifier.padding(start = DesignSystem.shapes.spacing.medium),
            text = title,
            color = DesignSystem.colors.text.primary,
            style = DesignSystem.typography.body
        )
    }
}

@Composable
private fun ContentWithSubtitleView(
    info: ImageInfo,
    colorFilter: ColorFilter?,
    title: String,
    description: String,
    endTime: String,
    formatEndTime: Boolean
) {
    // The formatted end time replaces the description only when formatting is requested and
    // endTime has text. With formatEndTime true and endTime empty, the description is shown; with
    // formatEndTime false, endTime is ignored.
    val endTimeDescription = if (formatEndTime && endTime.isNotEmpty()) {
        // LocalContext.current is read here, in composition, and passed to the formatter.
        DateFormatter.formatIsoDateTime(endTime, LocalContext.current)
    } else {
        description
    }
    Row(
        modifier = Modifier.fillMaxSize()
            .padding(start = DesignSystem.shapes.spacing.small),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        OperationImage(info, colorFilter)
        Column(
            modifier = Modifier.fillMaxWidth()
                .padding(start = DesignSystem.shapes.spacing.medium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Title and subtitle are each limited to one line, so the row keeps a fixed two-line
            // shape however long the text is.
            Text(
                modifier = Modifier,
                text = title,
                color = DesignSystem.colors.text.primary,
                maxLines = 1,
                style = DesignSystem.typography.body
            )
            Text(
                modifier = Modifier,
                text = endTimeDescription,
                color = DesignSystem.colors.text.secondary,
                maxLines = 1,
                style = DesignSystem.typography.caption
            )
        }
    }
}

@Composable
private fun OperationImage(info: ImageInfo, colorFilter: ColorFilter?) {
    // Every stored background value is turned into a Color; the count of the resulting list picks
    // the background style below.
    val colorUL = info.backgroundColorValue.map { Color(it) }
    // A single color is drawn solid, several as a linear gradient, none as no background
    val modifier = if (colorUL.isEmpty()) {
        Modifier
    } else if (colorUL.size == 1) {
        Modifier.background(colorUL.first(), DesignSystem.elevations.shape)
    } else {
        Modifier.background(Brush.linearGradient(colorUL), DesignSystem.elevations.shape)
    }
    // The box size and the image size come from different design tokens, and the image is centered
    // within the box.
    Box(
        modifier = modifier.size(DesignSystem.shapes.corners.medium),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(info.imageId),
            contentDescription = null,
            colorFilter = colorFilter,
            modifier = Modifier.size(DesignSystem.shapes.corners.large)
        )
    }
}

@Composable
fun OperationTextView(
    imageInfo: ImageInfo,
    operationName: String,
    operationDescription: String,
    operationEndTime: String,
    formatEndTime: Boolean
) {
    // A tint is made only when an icon color is given; a null filter draws the image with its own
    // colors.
    val colorFilter = if (imageInfo.iconColorValue != null) {
        ColorFilter.tint(Color(imageInfo.iconColorValue))
    } else {
        null
    }
    // isNotBlank treats a whitespace-only description as empty. In that case the title-only layout
    // is used, and operationEndTime and formatEndTime are not read at all, even when formatEndTime
    // is true.
    if (operationDescription.isNotBlank()) {
        ContentWithSubtitleView(
            info = imageInfo,
            colorFilter = colorFilter,
            title = operationName,
            description = operationDescription,
            endTime = operationEndTime,
            formatEndTime = formatEndTime
        )
    } else {
        ContentWithEmptySubtitleView(
            info = imageInfo,
            colorFilter = colorFilter,
            title = operationName
        )
    }
}
