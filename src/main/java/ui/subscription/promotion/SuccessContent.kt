/*
 * Shows a full-screen promotion success screen: a success indicator, a centred title and subtitle
 * stacked from the top, and a full-width button pinned to the bottom. It holds no state, and a
 * press on the button only calls the supplied callback.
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
import app.resources2.ResourceIds
import app.resources2.StringIds
import app.ui.topbar.ProcessingLoader
import app.ui.topbar.ProcessingState
import ui.compose.DefaultButton
import ui.compose.subTitleStyle
import ui.compose.title2Style

@Composable
fun SuccessContent(onButtonClick: () -> Unit) {
    // The background is applied before systemBarsPadding, so the colour also fills the area behind
    // the system bars while the content stays inset. The Box wraps its content, and the Column
    // fills all available space, so the Box spans the screen and the button's bottom alignment
    // reaches its lower edge.
    Box(modifier = Modifier
    .background(colorResource(ResourceIds.promotionSuccessBackground))
    .systemBarsPadding()) {
        Column(modifier = Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top) {
            ProcessingLoader(ProcessingState.Success())
            Text(
                text = stringResource(StringIds.promotionSuccessTitle),
                modifier = Modifier.padding(start = 20.dp, top = 16.dp, end = 20.dp),
                textAlign = TextAlign.Center,
                style = title2Style(colorResource(ResourceIds.successTitleText))
            )
            Text(
                text = stringResource(StringIds.promotionSuccessSubtitle),
                modifier = Modifier.padding(start = 20.dp, top = 16.dp, end = 20.dp),
                textAlign = TextAlign.Center,
                style = subTitleStyle(colorResource(ResourceIds.successSubtitleText))
            )
        }
        // Declared after the Column in the same Box, so it is drawn over the lower part of the
        // screen. Because height comes after padding, the button itself is 56dp tall with a 24dp
        // gap below it.
        DefaultButton(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(start = 20.dp, end = 20.dp, bottom = 24.dp)
                .height(56.dp),
            text = stringResource(StringIds.successButton),
            onClick = onButtonClick
        )
    }
}
