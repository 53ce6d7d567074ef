/*
 * Shows a full-screen error state: a centered message with the error processing indicator and a
 * localized error title. It takes no parameters and sends no events, so any retry or exit must
 * come from outside this view.
 */
package boost.promotion.view

import androidx.compose.runtime.Composable
import app.config.DesignSystem
import app.ui.topbar.CenteredMessage
import app.ui.topbar.ProcessingState
import app.ui.topbar.TopPart
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.resources2.ResourceIds

@Composable
internal fun renderErrorView() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CenteredMessage(
            topPart = TopPart.Processing(state = ProcessingState.Error),
            title = stringResource(ResourceIds.errorTitle)
        )
        // The Column centers the message and this spacer as one group, so the spacer shifts the
        // message upward by half its height.
        Spacer(modifier = Modifier.size(DesignSystem.shapes.insets.messageBottom))
    }
}
