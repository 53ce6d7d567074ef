/*
 * Shows a loading indicator above a centered title saying that the named vehicle is being ordered;
 * the only input is the string resource of that vehicle's name.
 */
package activation

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem
import app.resources2.ResourceIds
import modifier2.testId

@Composable
internal fun showOrderScooter(
    @StringRes scooterNameResource: Int
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testId("ActivationLoader"),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Takes 35% of the height the column is offered, pushing the indicator down from the top
        // instead of centering it.
        Spacer(
            modifier = Modifier.fillMaxHeight(0.35f)
        )
        ActivationProgressIndicator()
        Spacer(Modifier.height(DesignSystem.paddings.extraLarge))

        // The vehicle name is resolved, lowercased with Kotlin's locale-invariant rules, and
        // passed as the format argument of the activationOrderScooter template.
        Text(
            text = stringResource(
                ResourceIds.activationOrderScooter,
                stringResource(scooterNameResource).lowercase()
            ),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = DesignSystem.typography.title,
        )
    }
}
