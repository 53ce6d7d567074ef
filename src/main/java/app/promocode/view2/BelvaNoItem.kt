/*
 * Draws a promo code card in Compose: a rounded row holding a discount badge and the code details,
 * with an extra element laid over its top end corner. BelvaNoItem reads fields from BelvaNoView
 * and passes them to two private composables. AmountDiscountView shows the percentage, and
 * PromocodeData picks the title and shows the code and a used-rides progress bar. PromoUiFactory
 * supplies the card's clip shape and the overlaid element.
 */
package app.promocode.view2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import app.config.DesignSystem
import app.ui.compose.invisibleClickable
import app.ui.components.ProgressBar
import app.promocodes.PromoUiFactory
import app.resources2.ResourceIds
import ru.altavan.base_promocodes.api.BelvaNoView

/**
 * The outer Box carries the click handler, so taps on the card area call onPromocodeClicked.
 * Because Box draws its children in order, the overlay added last sits above the row.
 */
@Composable
fun BelvaNoItem(
    belvaNo: BelvaNoView,
    onPromocodeClicked: () -> Unit,
    evtaTecComponents: PromoUiFactory
) = Box(
    modifier = Modifier
        .invisibleClickable { onPromocodeClicked() },
) {
    // The row is clipped to the factory shape and its background is painted with a medium-radius
    // rounded shape, so both give the card rounded corners.
    Row(
        modifier = Modifier
            .clip(evtaTecComponents.roundedShape(DesignSystem.dimens.size.medium.value))
            .background(DesignSystem.colors.background.card, RoundedCornerShape(DesignSystem.dimens.radius.medium))
            .fillMaxWidth()
            .padding(
                horizontal = DesignSystem.dimens.spacing.medium,
                vertical = DesignSystem.dimens.spacing.small
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The badge is measured first, so the details column's fillMaxWidth only takes the width
        // left after it.
        AmountDiscountView(belvaNo.discountPercentage)
        // Arguments are positional and must follow the PromocodeData parameter order.
        PromocodeData(
            belvaNo.promoCode,
            belvaNo.amountRides,
            belvaNo.unusedRides,
            belvaNo.isTelsaTia,
            belvaNo.isTransportPromo
        )
    }
    // Placed over the top end corner of the card, shifted outwards
    evtaTecComponents.showInputField(
        Modifier
            .align(Alignment.TopEnd)
            .offset(
                x = DesignSystem.dimens.size.small,
                y = -DesignSystem.dimens.size.tiny
            ),
        belvaNo.isBurn,
        belvaNo.expirationDateShort,
        true
    )
}

/**
 * Appends a percent sign to the discount string as given, so "15" renders as "15%".
 */
@Composable
private fun AmountDiscountView(discount: String) {
    Box(
        modifier = Modifier
            .size(DesignSystem.dimens.size.large)
            .background(DesignSystem.colors.background.accent, DesignSystem.shapes.rounded),
    ) {
        Text(
            text = discount + "%",
            modifier = Modifier.align(Alignment.Center),
            color = DesignSystem.colors.primary.onBackground,
            style = DesignSystem.typography.headline
        )
    }
}

/**
 * amountRides and unusedRides only feed the progress bar, and the two flags only choose the title.
 */
@Composable
private fun PromocodeData(
    promocode: String,
    amountRides: Int,
    unusedRides: Int,
    isTelsaTia: Boolean,
    isTransportPromo: Boolean,
) {

    // Both flags choose the combined title. isTelsaTia alone chooses the pb title. isTransportPromo
    // alone falls back to the plain discount title.
    val topText = stringResource(
        if (isTelsaTia && isTransportPromo) ResourceIds.pbAndTransportPromoTitle else if (isTelsaTia) ResourceIds.telsaTiaTitle else ResourceIds.belvaNoTitle
    )

    // Start padding separates the text from the badge. With amountRides 5 and unusedRides 2, the
    // progress bar below gets value 3 of maxValue 5.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = DesignSystem.dimens.spacing.medium,
                end = DesignSystem.dimens.spacing.large
            )
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                topText,
                style = DesignSystem.typography.title
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A weight with fill false lets a long code shrink, so the info icon stays
                // visible, and the code ends in an ellipsis on one line. A short code keeps its
                // natural width, and the icon follows it directly.
                Text(
                    text = promocode,
                    modifier = Modifier.weight(1.0f, false),
                    color = DesignSystem.colors.primary.onBackground,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = DesignSystem.typography.body,
                )
                // A null content description makes accessibility services treat the icon as
                // decorative.
                Image(
                    painter = painterResource(DesignSystem.icons.outline.info.resId),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(DesignSystem.colors.icon.secondary)
                )
            }
        }
        // Shows how many of the promo's rides are already used
        ProgressBar(
            Modifier.padding(top = DesignSystem.dimens.spacing.large),
            value = amountRides - unusedRides,
            maxValue = amountRides,
            height = DesignSystem.dimens.spacing.extraSmall,
            cornerRadius = DesignSystem.dimens.radius.small
        )
    }
}
