/*
 * Draws the screen's top bar: a full-width, surface-coloured box with 20 dp padding that holds
 * only a close icon, and tapping it calls onCrossClick.
 */
package subscription2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import modifier2.testId
import app.ui.compose.unboundedClickable
import designsystem.R

@Composable
fun Toolbar(
    onCrossClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.surface))
            .padding(20.dp)
    ) {
        // The icon has no content description and uses unboundedClickable, so the tap target is
        // the icon image itself.
        Image(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = null,
            modifier = Modifier
                .unboundedClickable(onClick = onCrossClick)
                .testId("SubscriptionManagementCloseButton")
        )
    }
}
