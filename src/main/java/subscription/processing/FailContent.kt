/*
 * Shows a full-screen failure state: an error loader, a fixed title, a message and one button
 * along the bottom. FailContent takes the message from its caller and falls back to a default
 * string when it is null. Pressing the button calls onButtonClick; this screen itself keeps no
 * state.
 */
package subscription.processing

import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.StringIds
import app.ui.topbar.ProcessingState
import app.ui.topbar.ProcessingLoader
import ui.compose.DefaultButton

@Composable
internal fun FailContent(
    onButtonClick: () -> Unit,
    message: String?
) {
    // A non-null message is shown as given, even when it is empty; only null switches to the
    // default text.
    val errorMessage = message ?: stringResource(StringIds.processingFailDefaultMessage)

    // The background is applied before systemBarsPadding, so the colour also runs under the system
    // bars while the content stays inside them.
    Box(
        modifier = Modifier
            .background(color = DesignSystem.colors.background.primary)
            .systemBarsPadding(),
        contentAlignment = Alignment.Center
    ) {
        // The column fills the box and centres the loader, title and message. The button below is
        // a later child of the Box, so it is drawn on top of the column's lower part instead of
        // under it.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            ProcessingLoader(
                state = ProcessingState.Error
            )
            Text(
                text = stringResource(StringIds.processingFailTitle),
                style = DesignSystem.typography.titleLarge,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(
                    start = 20.dp,
                    end = 20.dp,
                    top = 16.dp
                )
            )

            Text(
                text = errorMessage,
                style = DesignSystem.typography.bodyLarge,
                textAlign = TextAlign.Center,
                color = DesignSystem.colors.text.secondary,
                modifier = Modifier.padding(
                    start = 20.dp,
                    end = 20.dp,
                    top = 16.dp
                )
            )
        }

        // The padding comes before height in the chain, so 56dp is the button's own height and the
        // 24dp bottom inset lies outside it.
        DefaultButton(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(start = 20.dp, end = 20.dp, bottom = 24.dp)
                .height(56.dp),
            text = stringResource(StringIds.processingFailButton),
            onClick = onButtonClick
        )
    }
}
