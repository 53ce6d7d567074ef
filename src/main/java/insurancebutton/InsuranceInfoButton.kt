package insurancebutton

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import ru.altavan.feature_new_start_ride.impl.presentation.entity.SubscriptionInsuranceType

/**
 * One option of the insurance information sheet: a title, a subtitle, the price when there is one
 * and the help text when there is one. The selected option is outlined and set on the card colour;
 * the whole option is the tap target. The subscription's insurance (insuranceType other than None)
 * shows the subscription's name over the price.
 */
@Composable
fun insuranceInfoButton(
    modifier: Modifier = Modifier,
    title: String,
    subTitle: String,
    price: String?,
    helpContent: String?,
    insuranceType: SubscriptionInsuranceType,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    val shape = DesignSystem.shapes.medium
    Column(
        modifier = modifier
            .background(if (isSelected) DesignSystem.colors.background.primary else DesignSystem.colors.background.secondary, shape)
            .border(1.dp, if (isSelected) DesignSystem.colors.border.primary else Color.Transparent, shape)
            .clickable(onClick = onClick)
            .padding(12.dp),
    ) {
        Text(text = title, style = DesignSystem.typography.title)
        Text(text = subTitle, style = DesignSystem.typography.body, color = DesignSystem.colors.text.secondary)
        if (price != null && insuranceType != SubscriptionInsuranceType.None) {
            Text(text = stringResource(insuranceType.subscriptionNameId), style = DesignSystem.typography.caption)
        }
        price?.let { Text(text = it, style = DesignSystem.typography.body) }
        helpContent?.let { Text(text = it, style = DesignSystem.typography.caption, color = DesignSystem.colors.text.secondary) }
    }
}
