/*
 * Shows the in-progress screen: a loading indicator with a centered processing message underneath.
 * It takes no parameters and emits no events.
 */
package view

import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.resources2.ResourceIds
import app.config.DesignSystem
import app.ui.topbar.ProcessingState
import app.ui.topbar.ProcessingLoader

@Composable
fun ProcessContent() {
    // Without a verticalArrangement the loader and text stack from the top. The background is
    // applied before the system bar insets, so it also fills the area under the bars.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = DesignSystem.colors.base.background)
            .systemBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Always shows the Loading state. The loader never changes here and stays until the caller
        // swaps this screen out.
        ProcessingLoader(state = ProcessingState.Loading)
        // Horizontal and top indents keep long translated text off the edges and apart from the
        // loader.
        Text(
            text = stringResource(ResourceIds.processingMessage),
            modifier = Modifier.padding(
                start = DesignSystem.dimens.indents.small,
                top = DesignSystem.dimens.indents.medium,
                end = DesignSystem.dimens.indents.small
            ),
            style = DesignSystem.typography.regularMedium,
            textAlign = TextAlign.Center,
        )
    }
}
