package insurance

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.insurance.button.InsuranceInfoButton
import resources.R
import ru.altavan.feature_new_start_ride.impl.presentation.entity.RateView
import ru.altavan.feature_new_start_ride.impl.presentation.screens.start.StartRideEvent

/**
 * The start-ride sheet's insurance choice for the rate: the priced insurance button toggles the
 * insurance on and off; where the insurance offer is enabled (insurance), a link opens its terms.
 * Nothing is shown without a rate.
 */
@Composable
fun InsuranceBlock(
    modifier: Modifier = Modifier,
    rate: RateView?,
    insurance: Boolean,
    isSelected: Boolean,
    onEvent: (StartRideEvent) -> Unit,
) {
    rate ?: return
    Column(modifier = modifier.padding(horizontal = DesignSystem.shapes.spacing.medium)) {
        InsuranceInfoButton(
            modifier = Modifier.fillMaxWidth(),
            buttonTitle = stringResource(R.string.insuranceTitle),
            insuranceCost = rate.insuranceCost.orEmpty(),
            originalCost = rate.insuranceOldPrice,
            discount = rate.insuranceDiscount,
            subscriptionType = rate.subscriptionInsuranceType,
            enabled = isSelected,
            onClick = { onEvent(StartRideEvent.InsuranceChoice(!isSelected)) },
        )
        if (insurance) {
            TextButton(onClick = { onEvent(StartRideEvent.OpenInsuranceInfo) }) {
                Text(stringResource(R.string.insuranceInfoTitle), style = DesignSystem.typography.caption)
            }
        }
    }
}
