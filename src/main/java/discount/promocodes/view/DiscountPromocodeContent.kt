package discount.promocodes.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources.R
import belvano.DiscountPromocodeDetailsState
import ui.widgets.buttons.PrimaryButton

/**
 * The discount and the rides left of a discount promo code; a warning when the code serves the
 * other kind of purchase than the screen the user came from.
 */
@Composable
fun ContentTop(
    label: String,
    unusedRides: Int,
    amountRides: Int,
    warningType: DiscountPromocodeDetailsState.WarningType?,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(top = DesignSystem.shapes.spacing.large),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text = label, color = DesignSystem.colors.text.primary, style = DesignSystem.typography.title)
        Text(text = "$unusedRides / $amountRides", color = DesignSystem.colors.text.secondary, style = DesignSystem.typography.body)
        if (warningType != null) {
            Text(text = warningType.name, color = DesignSystem.colors.accents.warning, style = DesignSystem.typography.body)
        }
    }
}

/** The code to copy, its amounts and expiry (in the warning colour when it burns) and the close button. */
@Composable
fun ContentBottom(
    promoCode: String,
    unusedAmount: String,
    totalAmount: String,
    rentLimitAmount: String,
    expirationDate: String,
    isBurn: Boolean,
    isTelsaTia: Boolean,
    isTransportPromo: Boolean,
    onClose: () -> Unit,
    onCopy: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = DesignSystem.shapes.spacing.large)) {
        PromocodeContent(promocode = promoCode, onCopyClick = onCopy)
        TextContent(label = stringResource(R.string.promo_code_discount), description = "$unusedAmount / $totalAmount", isEnabled = !isTelsaTia)
        TextContent(label = stringResource(R.string.discountLabel), description = rentLimitAmount, isEnabled = isTransportPromo || !isTelsaTia)
        TextContent(label = stringResource(R.string.expiration), description = expirationDate, alert = isBurn)
        PrimaryButton(
            modifier = Modifier.fillMaxWidth().padding(vertical = DesignSystem.shapes.spacing.large),
            text = stringResource(R.string.close),
            onClick = onClose,
        )
    }
}
