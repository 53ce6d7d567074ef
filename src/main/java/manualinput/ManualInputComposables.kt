/*
 * Holds the manual-input hint as a stored composable lambda: the resource string, full width and
 * centered, in the design system's body style and secondary text color.
 */
package manualinput

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import common.R
import app.config.DesignSystem

internal object ManualInputComposables {

    val manualInputContent = @Composable {
        Text(
            text = stringResource(R.string.manual_input_hint),
            modifier = Modifier
                .fillMaxWidth(),
            style = DesignSystem.typography.body,
            color = DesignSystem.colors.text.secondary,
            textAlign = TextAlign.Center
        )
    }
}
