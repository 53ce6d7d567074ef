/*
 * Renders the failure state of the purchase processing flow. An error loader, a fixed title and a
 * message sit centered on the screen, with one action button pinned to the bottom. The caller
 * supplies the message and the click handler, so this composable holds no state of its own.
 */
package ui.subscription.promotion

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.topbar.ProcessingState
import app.ui.topbar.ProcessingLoader
import ui.widgets.buttons.PrimaryButton
import ui.compose.subTitleStyle
import ui.compose.title2Style as titleTextStyle
import resources.Colors
import resources.Strings

/**
 * A null errorMessage shows the stock failure text. onButtonClick is passed straight to the bottom
 * button and runs on each tap.
 */
@Composable
internal fun FailContent(
    onButtonClick: () -> Unit,
    errorMessage: String?
) {
    // The Box is the layering root. Background and system bar insets are applied once here, so
    // both the centered column and the bottom button stay clear of the status and navigation bars.
    Box(
        modifier = Modifier
            .background(colorResource(Colors.background))
            .systemBarsPadding()
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // The Error variant of the shared loader takes the place of the loading indicator that
            // ProcessContent shows.
            ProcessingLoader(ProcessingState.Error)

            Text(
                text = stringResource(Strings.failTitle),
                modifier = Modifier
                    .padding(start = 20.dp, top = 16.dp, end = 20.dp),
                textAlign = TextAlign.Center,
                style = titleTextStyle(colorResource(Colors.textPrimary))
            )

            // Falls back to the default message when no error text is provided
            Text(
                text = errorMessage ?: stringResource(Strings.failMessage),
                modifier = Modifier
                    .padding(start = 20.dp, top = 16.dp, end = 20.dp),
                textAlign = TextAlign.Center,
                style = subTitleStyle(colorResource(Colors.textSecondary))
            )
        }

        // The button is declared after the Column, so it is drawn above it. It is aligned to the
        // Box's bottom edge rather than taking part in the column's vertical centering. Its 24dp
        // bottom padding is measured from inside the system bar inset.
        PrimaryButton(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(start = 20.dp, end = 20.dp, bottom = 24.dp)
                .height(56.dp),
            text = stringResource(Strings.failButton),
            onClick = onButtonClick
        )
    }
}
