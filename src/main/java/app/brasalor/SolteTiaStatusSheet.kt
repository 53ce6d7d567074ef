/*
 * Renders a status sheet as a vertical stack: an illustration, a period-end line, the remaining
 * time, description rows, a note, a divider and a button. SolteTiaStatusSheet reads the view
 * model's state and forwards its fields to SolteTiaStatusView, which holds no state of its own and
 * works only from its parameters. Both are ColumnScope extensions, so they must be called inside a
 * Column. Their children rely on Column-only horizontal alignment.
 */
package app.brasalor

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import ui.widgets.buttons.SecondaryButton
import app.ui.topbar.HorizontalDivider
import app.ui.topbar.SectionDivider
import app.config.DesignSystem
import formatting.minutesFormatter
import ui.compose.NetworkImage
import resources.R
import ru.altavan.feature_daily_pass.impl.presentation.entity.OfertDescriptionModel
import ru.altavan.feature_daily_pass.impl.presentation.screens.status.SolteTiaStatusViewModel

@Composable
fun ColumnScope.SolteTiaStatusSheet(viewModel: SolteTiaStatusViewModel, onClick: () -> Unit) {
    // Delegated property, so each field read below uses the current state value.
    val state by viewModel.collectAsState()

    SolteTiaStatusView(
        list = state.descriptionItems,
        endPeriodDay = state.endDate,
        endPeriodHours = state.endTime,
        minutes = state.minutesLeft,
        hours = state.hoursLeft,
        onClick = onClick
    )
}

/**
 * Called only with plain values, so it can be shown without a view model.
 */
@Composable
fun ColumnScope.SolteTiaStatusView(
    list: List<OfertDescriptionModel>?,
    endPeriodDay: String,
    endPeriodHours: String,
    minutes: Int,
    hours: Int,
    onClick: () -> Unit
) {
    val context = LocalContext.current
    // Minutes take priority over hours. For example, minutes = 45 and hours = 2 shows only the
    // 45-minute plural. Minutes = 0 and hours = 3 shows the 3-hour plural. Hours are used even
    // when they are 0 too.
    val remainingTime = if (minutes > 0) {
        minutesFormatter(
            context,
            R.plurals.daily_pass_minutes,
            minutes
        )
    } else {
        minutesFormatter(
            context,
            R.plurals.hours,
            hours
        )
    }

    Image(
        painter = painterResource(
            id = DesignSystem.icons.illustrations.solteTiaStatus,
        ),
        contentDescription = null,
        modifier = Modifier
            .align(Alignment.CenterHorizontally)
            .size(DesignSystem.dimens.sizes.statusImage)
    )

    // The two values fill the resource's format arguments positionally, day first, then hours.
    Text(
        text = stringResource(
            id = R.string.daily_pass_status_description,
            endPeriodDay, endPeriodHours,
        ),
        modifier = Modifier
            .padding(top = DesignSystem.dimens.spacing.headerGap)
            .align(Alignment.CenterHorizontally),
        style = DesignSystem.typography.body,
    )

    Text(
        text = remainingTime,
        modifier = Modifier
            .padding(
                top = DesignSystem.dimens.spacing.innerGap,
                bottom = DesignSystem.dimens.spacing.textGap,
            )
            .align(Alignment.CenterHorizontally),
        style = DesignSystem.typography.title,
    )

    SectionDivider()

    // A null list renders no rows, the same as an empty one.
    list?.forEach { item ->
        DescriptionItem(item = item)
    }

    Text(
        text = stringResource(id = R.string.daily_pass_status_note),
        modifier = Modifier
            .padding(DesignSystem.dimens.spacing.contentPadding)
            .align(Alignment.CenterHorizontally),
        color = DesignSystem.colors.text.secondary,
        style = DesignSystem.typography.caption,
    )

    HorizontalDivider(
        Modifier.padding(
            top = DesignSystem.dimens.spacing.sectionGap,
            bottom = DesignSystem.dimens.spacing.itemGap,
        )
    )

    // Width is filled before padding, so both paddings inset the button within the full width
    // rather than shrinking its measured bounds afterward.
    SecondaryButton(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = DesignSystem.dimens.spacing.sectionGap)
            .padding(horizontal = DesignSystem.dimens.spacing.contentPadding),
        text = stringResource(id = R.string.daily_pass_retry),
        onClick = onClick
    )
}

/**
 * One row per description entry: a circular icon loaded from the item's URL, followed by its text.
 */
@Composable
private fun DescriptionItem(item: OfertDescriptionModel) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = DesignSystem.dimens.spacing.contentPadding)
            .padding(top = DesignSystem.dimens.spacing.itemGap),
    ) {
        // Modifier order matters here. Size is fixed first, then the circle background fills that
        // size, and the padding afterward insets the image inside the circle.
        NetworkImage(
            url = item.imageUrl,
            modifier = Modifier
                .size(DesignSystem.dimens.sizes.descriptionIcon)
                .background(DesignSystem.colors.background.icon, CircleShape)
                .padding(DesignSystem.dimens.spacing.innerGap),
            alignment = Alignment.Center,
        )
        Text(
            text = item.text,
            style = DesignSystem.typography.body,
            modifier = Modifier.padding(start = DesignSystem.dimens.spacing.textGap),
        )
    }
}
