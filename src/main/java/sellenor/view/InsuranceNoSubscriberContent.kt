package sellenor.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.config.DesignSystem
import ru.altavan.feature_new_start_ride.impl.presentation.screens.start.StartEvent

@Composable
fun InsuranceNoSubscriberContent(
    insuranceCost: String,
    insuranceCoverage: String,
    enabled: Boolean,
    onEvent: (StartEvent) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        InsuranceCoverageLabel(
            modifier = Modifier
                .padding(end = DesignSystem.shapes.spacing.coverageEnd),
            insuranceCoverage,
        ) { onEvent(StartEvent.OnInitObservers) }
        InsuranceNoSubscriberButton(
            insuranceCost = insuranceCost,
            enabled = enabled,
            onClick = { onEvent(StartEvent.OnHelpClick(!enabled)) }
        )

    }
}
