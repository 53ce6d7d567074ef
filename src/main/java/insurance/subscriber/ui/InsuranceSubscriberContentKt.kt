/*
 * Places the insurance info and the insurance button side by side across the full width, splitting
 * it 65 to 35 by weight. Their callbacks all feed a single onEvent handler: the info callback and
 * the button's enabled click both send AppColors.OnInitObservers, and the button's disabled click
 * sends AppColors.OnHelpClick(true).
 */
package insurance.subscriber.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ru.altavan.feature_new_start_ride.impl.presentation.entity.SubscriptionInsuranceType
import ru.altavan.feature_new_start_ride.impl.presentation.screens.start.AppColors

@Composable
public fun InsuranceSubscriberContent(
    insuranceCost: String,
    subscriptionType: SubscriptionInsuranceType,
    isEnabled: Boolean,
    onEvent: (AppColors) -> Unit
) {
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        InsuranceSubscriberInfo(
            Modifier.weight(0.65f),
            insuranceCost,
            isEnabled,
            subscriptionType
        ) { onEvent(AppColors.OnInitObservers) }
        // Arguments are positional here: the inner lambda is onInsuranceEnabledClick and the
        // trailing lambda is onInsuranceDisabledClick.
        InsuranceSubscriberButton(
            Modifier.weight(0.35f),
            subscriptionType,
            insuranceCost,
            isEnabled,
            { onEvent(AppColors.OnInitObservers) }
        ) { onEvent(AppColors.OnHelpClick(true)) }
    }
}
