/*
 * Shows an error screen for the promotion: the same top bar as the landing content, then an image
 * with a message centred below it, and a 56dp spacer at the end. Only the top bar receives
 * onEvent, so it is the only place user actions leave this screen.
 */
package promotion.landing.view

import app.resources2.DrawableIds
import app.resources2.StringIds
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ru.altavan.feature_subscription.mts_premium.impl.promotion.presentation.landing.PromotionAction
import modifier2.testId
import ui.compose.title4Style as title4

@Composable
fun BrabeRoPromotionErrorView(
    onEvent: (PromotionAction) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        BrabeRoPromotionTopBar(
            onEvent = onEvent
        )
        // The image and message are centred inside this Box, which takes the area below the top
        // bar.
        Box(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier.align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A null contentDescription marks the image as decorative for accessibility. The
                // testId values let UI tests find the image and the text.
                Image(
                    painter = painterResource(DrawableIds.brabeRoPromotionErrorImage),
                    contentDescription = null,
                    modifier = Modifier.testId("MtsPromotionErrorImage")
                )

                // The message sits 24dp below the image, and its lines are centred to match the
                // column alignment.
                Text(
                    text = stringResource(StringIds.brabeRoPromotionErrorText),
                    modifier = Modifier.padding(top = 24.dp).testId("MtsPromotionErrorText"),
                    style = title4(),
                    textAlign = TextAlign.Center
                )
            }
        }

        // Bottom space of the same 56dp height that ends the landing content.
        Spacer(modifier = Modifier.height(56.dp))
    }
}
