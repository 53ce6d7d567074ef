/*
 * Shows the Plus promotion error state as a full-size column: the shared top bar, then an error
 * image and a centered message centered in the remaining space. The only interaction is through
 * the top bar, and every event from it reaches onEvent as a close click, so this screen offers no
 * retry.
 */
package app.promotion.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import modifier2.testId
import ui.compose.title4Style
import ru.altavan.feature_subscription.plus.impl.promotion.presentation.landing.PromotionEvent

@Composable
fun PlusPromotionErrorView(onEvent: (PromotionEvent) -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.SpaceAround,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Any event coming from the top bar is forwarded as a single top bar click
        val onTopBarEvent = remember(onEvent) {
            { _: PromotionEvent -> onEvent(PromotionEvent.OnCloseClicked) }
        }
        PlusPromotionTopBar(onTopBarEvent)

        Box(
            modifier = Modifier.fillMaxSize(),
        ) {
            Column(
                modifier = Modifier.align(Alignment.Center),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // With no content description, accessibility services skip the image and rely on
                // the text below for the message.
                Image(
                    modifier = Modifier.testId("PlusPromotionErrorImage"),
                    painter = painterResource(DrawableIds.errorImage),
                    contentDescription = null,
                )

                // Set 24 dp below the image, and tagged with a test id like the image, so UI tests
                // can find each element on its own.
                Text(
                    modifier = Modifier
                        .padding(top = 24.dp)
                        .testId("PlusPromotionErrorText"),
                    text = stringResource(ResourceIds.errorMessage),
                    style = title4Style(),
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}
