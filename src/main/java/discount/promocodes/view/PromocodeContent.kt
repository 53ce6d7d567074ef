/*
 * Renders one row with a localized promo code label followed by the code itself inside a filled
 * pill. Tapping the pill only reports through onCopyClick, and the caller decides what copying
 * does. The shape helper is resolved from Koin through the default parameter, so a caller may pass
 * its own factory instead.
 */
package discount.promocodes.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources.R
import org.koin.compose.koinInject
import modifier2.invisibleClickable
import app.promocodes.PromoUiFactory

@Composable
fun PromocodeContent(
    promocode: String,
    onCopyClick: () -> Unit,
    promoUiFactory: PromoUiFactory = koinInject(),
) {
    val designSystem = DesignSystem

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = designSystem.shapes.spacing.normal, bottom = designSystem.shapes.spacing.large),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.promocode_label),
            color = designSystem.colors.text.primary,
            style = designSystem.typography.label,
            modifier = Modifier
                .padding(end = designSystem.shapes.spacing.medium),
        )
        // Modifier order matters here. The clip comes first, so the background and every modifier
        // after it are cut to the factory shape, even though the background also draws its own
        // small-cornered shape. The padding then shrinks the area seen by invisibleClickable to
        // the text bounds inside the pill. maxLines = 1 with Ellipsis shortens a long code to a
        // single line ending in an ellipsis.
        Text(
            modifier = Modifier
                .clip(promoUiFactory.roundedShape(5f))
                .background(
                    designSystem.colors.accents.promo,
                    RoundedCornerShape(designSystem.shapes.corners.small),
                )
                .padding(
                    horizontal = designSystem.shapes.spacing.large,
                    vertical = designSystem.shapes.spacing.extraSmall,
                )
                .invisibleClickable(onClick = onCopyClick),
            text = promocode,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            color = designSystem.colors.text.invert,
            style = designSystem.typography.value,
        )
    }
}
