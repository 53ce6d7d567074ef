/*
 * Three stateless composables draw clickable toast cards as full-width rows. Each card comes from
 * a modifier chain whose order matters: outer padding sets the side margins, then the shadow and
 * background paint the rounded card, clip trims it to its shape, the click modifier follows, and
 * inner padding spaces the content. DebtToast takes its sizes and shapes from DesignSystem and
 * shows a title from the caller. The other two use fixed dp values and string resources. The
 * caller supplies every click handler.
 */
package ui.compose

import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.ui.compose.boundedClickable
import app.ui.compose.invisibleClickable
import modifier2.testId
import resources.R

/**
 * Puts the caller's title between an alert icon in a circle and a trailing arrow. A click anywhere
 * inside the clipped card calls onClick through boundedClickable.
 */
@Composable
fun DebtToast(
    title: String,
    onClick: () -> Unit,
) {
    // The outer horizontal padding comes before shadow and background, so the card is inset from
    // the screen edges. The inner padding comes after the click modifier, so it spaces the content
    // without leaving a border outside the click area.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = DesignSystem.dimens.spacing.medium)
            .wrapContentHeight()
            .shadow(
                elevation = DesignSystem.dimens.spacing.elevation,
                shape = DesignSystem.shapes.rounded.medium,
            )
            .background(
                color = DesignSystem.colors.surface.container.primary,
                shape = DesignSystem.shapes.rounded.medium,
            )
            .clip(DesignSystem.shapes.rounded.medium)
            .boundedClickable(onClick = onClick)
            .padding(
                horizontal = DesignSystem.dimens.spacing.medium,
                vertical = DesignSystem.dimens.spacing.small,
            )
            .testId("DebtToast"),
    ) {
        // The end padding is applied before size and background, so the 16dp gap lies outside the
        // 40dp circle rather than shrinking it.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .padding(end = 16.dp)
                .size(40.dp)
                .background(colorResource(R.color.toast_background), CircleShape),
        ) {
            Image(
                painter = painterResource(R.drawable.ic_toast_alert),
                contentDescription = null,
            )
        }
        // A weight of 1f gives the title all the width the two icons leave. Long titles take more
        // lines instead of pushing the arrow out of the row.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            style = toastTitleStyle(colorResource(R.color.toast_text)),
        )
        Image(
            painter = painterResource(R.drawable.ic_toast_arrow),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
        )
    }
}

/**
 * Same card pattern with fixed 16dp corners and 6dp elevation. The message is a fixed string
 * resource, and clicks go through invisibleClickable.
 */
@Composable
fun DisabledGpsToast(
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .shadow(elevation = 6.dp, shape = RoundedCornerShape(16.dp))
            .background(colorResource(R.color.toast_background), RoundedCornerShape(16.dp))
            .clip(RoundedCornerShape(16.dp))
            .invisibleClickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 12.dp)
            .testId("GpsToast"),
    ) {
        Image(
            painter = painterResource(R.drawable.ic_toast_alert),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterVertically),
        )
        // This spacer and the one after the text have equal weight and share the leftover width,
        // so the text sits centred between the two icons.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = stringResource(R.string.gps_disabled_toast),
            modifier = Modifier.align(Alignment.CenterVertically),
            textAlign = TextAlign.Center,
            style = toastTextStyle(colorResource(R.color.toast_text)),
        )
        Spacer(modifier = Modifier.weight(1f))
        // The tint replaces the drawable's own colours with white.
        Image(
            painter = painterResource(R.drawable.ic_toast_action),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterVertically),
            colorFilter = ColorFilter.tint(Color.White),
        )
    }
}

/**
 * onClick defaults to a no-op, so the toast can be shown without any click action.
 * statusBarsPadding keeps the card below the status bar.
 */
@Composable
fun TransparentToast(
    @StringRes textRes: Int,
    testId: String,
    onClick: () -> Unit = {},
) {
    // The outer padding leaves a 20dp margin at the top and sides and none at the bottom. Here
    // testId comes before the inner padding, unlike in the other two toasts.
    Row(
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(start = 20.dp, top = 20.dp, end = 20.dp)
            .background(colorResource(R.color.transparent_toast_background), RoundedCornerShape(16.dp))
            .clip(RoundedCornerShape(16.dp))
            .invisibleClickable(onClick = onClick)
            .testId(testId)
            .padding(horizontal = 20.dp, vertical = 12.dp),
    ) {
        // This background covers only the text's own bounds, on top of the row's rounded
        // background.
        Text(
            text = stringResource(textRes),
            modifier = Modifier
                .background(colorResource(R.color.transparent_toast_text_background)),
            textAlign = TextAlign.Center,
            style = toastTextStyle(colorResource(R.color.toast_text)),
        )
    }
}
