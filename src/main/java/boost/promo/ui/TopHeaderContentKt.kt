/*
 * Draws a centred header whose image and title depend on whether the super boost status is locked.
 * The status picks a painter and a string in one step, and the column stacks the image above the
 * title.
 */
package boost.promo.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import ru.altavan.data_subscription.api.entity.response.SuperBoostsInfoResponse

@Composable
fun TopHeaderContent(
    status: SuperBoostsInfoResponse.SuperBoostStatus
) {
    // Only LOCKED picks the locked pair; any other status falls through to the unlocked image and
    // title. Destructuring the pair keeps both resources from the same branch, so they can't
    // mismatch.
    val (image, textRes) = if (status == SuperBoostsInfoResponse.SuperBoostStatus.LOCKED) {
        painterResource(DrawableIds.super_boost_locked) to stringResource(ResourceIds.super_boost_locked_title)
    } else {
        painterResource(DrawableIds.super_boost_unlocked) to stringResource(ResourceIds.super_boost_unlocked_title)
    }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null description means accessibility services skip the image. The offset moves it down
        // by the vertical spacing without changing the column's measured height, so it can overlap
        // the title.
        Image(
            painter = image,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .offset(y = DesignSystem.shapes.spacing.vertical)
        )
        Text(
            text = textRes,
            modifier = Modifier.padding(
                horizontal = DesignSystem.shapes.spacing.horizontal,
                vertical = 0.dp
            ),
            color = DesignSystem.colors.text.primary,
            textAlign = TextAlign.Center,
            style = DesignSystem.typography.headerText
        )
    }
}
