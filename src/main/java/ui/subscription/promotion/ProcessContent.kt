/*
 * Renders the in-progress state: a loading loader with a fixed title and message, centered on the
 * background. It has no button and no callbacks, so the user cannot act from it.
 */
package ui.subscription.promotion

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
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
import ui.compose.subTitleStyle
import ui.compose.title2Style as titleTextStyle
import resources.Colors
import resources.Strings

@Composable
internal fun ProcessContent() {
    // Unlike FailContent, the background is painted on the full-size Column itself and no system
    // bar padding is applied. The content is therefore centered over the whole area it is given,
    // bars included.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(Colors.background)),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        ProcessingLoader(ProcessingState.Loading)

        // The 28dp gap under the loader is larger than the 16dp gap used between the two texts and
        // in FailContent.
        Text(
            text = stringResource(Strings.processTitle),
            modifier = Modifier.padding(start = 20.dp, top = 28.dp, end = 20.dp),
            textAlign = TextAlign.Center,
            style = titleTextStyle(colorResource(Colors.textPrimary))
        )
        Text(
            text = stringResource(Strings.processMessage),
            modifier = Modifier
                .padding(start = 20.dp, top = 16.dp, end = 20.dp),
            textAlign = TextAlign.Center,
            style = subTitleStyle(colorResource(Colors.textSecondary))
        )
    }
}
