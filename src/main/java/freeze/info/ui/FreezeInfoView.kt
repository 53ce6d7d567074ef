/*
 * Draws the body of the freeze info sheet: a centered icon on a light blue band above a block with
 * a title and a subtitle. The texts depend on state. When unfreezing is available, fixed unfreeze
 * texts are shown. Otherwise the title is a format string filled with the formatted freeze date,
 * and a general subtitle is shown.
 */
package freeze.info.ui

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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem
import app.datetime.DateFormatter
import app.premium.freeze.FreezeInfoState
import app.resources2.DrawableIds
import app.resources2.ResourceIds

@Composable
fun FreezeInfoView(state: FreezeInfoState) {
    // Comparing with true sends a null isUnfreezeAvailable into the freeze branch, the same as
    // false.
    val (title, subtitle) = if (state.isUnfreezeAvailable == true) {
        stringResource(ResourceIds.freeze_info_unfreeze_title) to stringResource(ResourceIds.freeze_info_unfreeze_subtitle)
    } else {
        // If date is null, the format argument becomes an empty string, so the title is still
        // built but contains no date.
        stringResource(
            ResourceIds.freeze_info_date_title,
            state.date?.let { DateFormatter.format(it) } ?: ""
        ) to stringResource(ResourceIds.freeze_info_subtitle)
    }

    // The outer column spans the full width and paints the light blue band behind the icon. Its
    // centering mainly affects the icon, because the inner column already fills the width.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFFE4F0FF)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Иконка в центре
        Image(
            painter = painterResource(DrawableIds.ic_freeze_info),
            contentDescription = "",
            modifier = Modifier
                .padding(bottom = DesignSystem.shapes.spacing.large)
        )

        // Bottom content
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(DesignSystem.colors.background.primary)
                .padding(horizontal = DesignSystem.shapes.spacing.horizontal)
        ) {
            // The spacer sets the gap between the top of the white block and the title.
            Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.vertical))

            Text(
                text = title,
                textAlign = TextAlign.Center,
                style = DesignSystem.typography.title
            )

            // The medium spacer separates the title from the subtitle.
            Spacer(modifier = Modifier.height(DesignSystem.shapes.spacing.medium))

            // The subtitle uses the secondary text color so it reads as less prominent than the
            // title.
            Text(
                text = subtitle,
                textAlign = TextAlign.Center,
                color = DesignSystem.colors.text.secondary,
                style = DesignSystem.typography.body
            )
        }
    }
}
