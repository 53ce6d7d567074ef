/*
 * Shows a success screen: a column with a loader in its success state, a centered headline and a
 * description in the secondary text color, plus a full-width button pinned to the bottom of the
 * same box. The button only forwards taps to the caller's onButtonClick, so what follows a tap is
 * up to the caller.
 */
package subscription.processing

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.resources2.ResourceIds
import app.ui.topbar.ProcessingState
import app.ui.topbar.ProcessingLoader
import ui.compose.DefaultButton

@Composable
fun SuccessContent(
    onButtonClick: () -> Unit
) {
    // Navigation-bar padding keeps the bottom-aligned button above the system navigation bar; the
    // box has no size modifier, so its size follows the fill-max column inside it.
    Box(
        modifier = Modifier
            .background(DesignSystem.colors.background.primary)
            .navigationBarsPadding(),
        contentAlignment = Alignment.TopCenter
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            ProcessingLoader(state = ProcessingState.Success())
            // Both texts share 20dp side and 16dp top padding so they line up under the loader.
            Text(
                text = stringResource(id = ResourceIds.successTitle),
                modifier = Modifier.padding(start = 20.dp, top = 16.dp, end = 20.dp),
                style = DesignSystem.typography.headline,
                textAlign = TextAlign.Center
            )
            Text(
                text = stringResource(id = ResourceIds.successDescription),
                modifier = Modifier.padding(start = 20.dp, top = 16.dp, end = 20.dp),
                color = DesignSystem.colors.text.secondary,
                style = DesignSystem.typography.body,
                textAlign = TextAlign.Center
            )
        }
        // Padding is applied before height, so the slot is 56 + 24 = 80dp tall while the visible
        // button stays 56dp.
        DefaultButton(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(start = 20.dp, end = 20.dp, bottom = 24.dp)
                .height(56.dp),
            text = stringResource(id = ResourceIds.successButtonText),
            onClick = onButtonClick
        )
    }
}
