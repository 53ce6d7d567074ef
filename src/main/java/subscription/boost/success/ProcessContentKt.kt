/*
 * Shows the in-progress screen: a loader in its Loading state with a fixed processing text below
 * it. Both are centred on a full-screen background kept clear of the system bars. It takes no
 * parameters and sends no events, so this screen offers no action while processing.
 */
package subscription.boost.success

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.ui.topbar.ProcessingLoader
import app.ui.topbar.ProcessingState

@Composable
fun ProcessContent() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(DesignSystem.colors.base.background)
            .systemBarsPadding(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ProcessingLoader(ProcessingState.Loading)
        // Padded x4 at the sides and x2 from the loader, with no bottom padding. It uses the
        // paddings values rather than the spacing values that FailContent uses.
        Text(
            text = stringResource(ResourceIds.processingText),
            modifier = Modifier.padding(
                start = DesignSystem.shapes.paddings.x4,
                top = DesignSystem.shapes.paddings.x2,
                end = DesignSystem.shapes.paddings.x4
            ),
            textAlign = TextAlign.Center,
            style = DesignSystem.typography.body
        )
    }
}
