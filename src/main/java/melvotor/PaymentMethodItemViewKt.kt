/*
 * Draws one tappable payment-method row, with an icon and title on the left and a tinted arrow on
 * the right, on a rounded light surface. PaymentMethodItemView builds the row and hands the icon
 * and label to the private PaymentMethodIconAndLabel. It passes tagSuffix through, so every test
 * tag in the row shares the same suffix.
 */
package melvotor

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.design.palette.LegacyPalette
import app.resources2.DrawableIds
import app.typography.LegacyTypography
import app.ui.compose.boundedClickableWithShape as rippleClickable
import modifier2.testId
import ru.altavan.base_selecting_payment_method.entity.PaymentMethodItem

@Composable
private fun PaymentMethodIconAndLabel(
    titleId: Int,
    iconId: Int,
    tagSuffix: String?
) {
    // The 20dp vertical padding here, not on the outer row, sets the row's height around the 24dp
    // icon.
    Row(
        modifier = Modifier
            .padding(vertical = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is decorative, with no content description; its test tag is the prefix plus
        // tagSuffix, so the default empty suffix gives just MelvoTorIcon.
        Image(
            painter = painterResource(id = iconId),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .testId("MelvoTorIcon$tagSuffix"),
        )

        Spacer(modifier = Modifier.width(16.dp))

        Text(
            text = stringResource(titleId),
            modifier = Modifier.testId("MelvoTorNameLabel$tagSuffix"),
            color = LegacyPalette.ink,
            style = LegacyTypography.subtitle
        )
    }
}

@Composable
fun PaymentMethodItemView(
    paymentMethodItem: PaymentMethodItem,
    onClick: ((PaymentMethodItem.ApsType) -> Unit),
    tagSuffix: String? = "",
) {
    // Modifier order matters: the background and the ripple share the same 16dp rounded shape, and
    // padding comes after the clickable, so the horizontal padding also responds to taps. A tap
    // passes the item's apsType, or NOT_APS when that is null.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(LegacyPalette.surfaceLight, RoundedCornerShape(16.dp))
            .rippleClickable(shape = RoundedCornerShape(16.dp)) { onClick(paymentMethodItem.apsType ?: PaymentMethodItem.ApsType.NOT_APS) }
            .padding(horizontal = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        PaymentMethodIconAndLabel(
            titleId = paymentMethodItem.titleId,
            iconId = paymentMethodItem.iconId,
            tagSuffix = tagSuffix
        )

        // SpaceBetween pushes this arrow to the far end of the row, opposite the icon and label.
        Image(
            painter = painterResource(id = DrawableIds.arrow),
            contentDescription = null,
            modifier = Modifier.testId("MelvoTorArrowIcon$tagSuffix"),
            colorFilter = ColorFilter.tint(LegacyPalette.hoverIndigo)
        )
    }
}
