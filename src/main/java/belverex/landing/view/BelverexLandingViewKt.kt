/*
 * Renders a full-screen landing page from a BelverexLandingState and reports user actions to the
 * caller as BelverexLandingEvent values through onEvent. BelverexLandingView stacks a background
 * image, a scrollable content column, the TopBar and an optional bottom button inside one Box, so
 * each later child draws over the earlier ones. All displayed data comes from
 * state.landingInfoView, which may be null. The back icon and the bottom button are the only
 * sources of events.
 */
package belverex.landing.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import ui.widgets.buttons.ButtonState2 as ButtonState
import ui.widgets.buttons.SecondaryButton
import ui.compose.NetworkImage
import ui.compose.systemBarsConfiguration
import app.config.DesignSystem
import modifier2.debouncedClickable
import ru.altavan.feature_subscription.mts_premium.impl.belverex_landing.presentation.mvi.BelverexLandingEvent
import belverex.landing.state.BelverexLandingState

@Composable
internal fun BelverexLandingView(
    state: BelverexLandingState,
    onEvent: (BelverexLandingEvent) -> Unit,
) {
    // Remembered so the scroll offset survives recomposition; it is handed to verticalScroll
    // below.
    val scrollState: ScrollState = rememberScrollState()

    Box {

        // Drawn first, so it fills the Box behind every other child; its url is null whenever
        // landingInfoView is null.
        NetworkImage(
            modifier = Modifier.fillMaxSize(),
            url = state.landingInfoView?.backgroundImageUrl,
            contentScale = ContentScale.Crop,
        )

        // Only this column scrolls; the top bar and the button are siblings in the outer Box, so
        // they stay fixed while content moves under them.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState),
        ) {
            Box(
                modifier = Modifier.fillMaxSize(),
            ) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Gets only the state and no onEvent, so nothing inside it can send events.
                    infoBlock(
                        state = state,
                    )

                    // Leaves room under the content for the bottom button
                    Spacer(
                        modifier = Modifier.height(DesignSystem.shapes.sizes.button),
                    )
                }
            }
        }

        // Placed after the scroll column so it is drawn above the content rather than scrolling
        // away with it.
        TopBar(onEvent)

        // The button is shown when there is any link to open
        if (!state.landingInfoView?.appLink.isNullOrEmpty() || !state.landingInfoView?.webViewLink.isNullOrEmpty()) {
            // Example: with appLink null and webViewLink non-empty the check still passes and the
            // button shows, pinned above the navigation bar; a null buttonText gives an empty
            // label.
            SecondaryButton(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .navigationBarsPadding()
                    .fillMaxWidth()
                    .padding(
                        start = DesignSystem.shapes.spacing.S,
                        end = DesignSystem.shapes.spacing.S,
                        bottom = DesignSystem.shapes.spacing.S,
                    ),
                text = state.landingInfoView?.buttonText.orEmpty(),
                state = ButtonState.DEFAULT,
                onClick = { onEvent(BelverexLandingEvent.OnButtonClicked) },
            )
        }

        // Makes the status bar transparent with light icons so the background image shows behind
        // it.
        systemBarsConfiguration(
            statusBarColor = Color.Transparent,
            darkStatusBarIcons = false,
        )
    }
}

@Composable
private fun TopBar(
    onEvent: (BelverexLandingEvent) -> Unit,
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(
            modifier = Modifier.height(DesignSystem.shapes.spacing.M),
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
        ) {
            // Has no content description; the debounced click sends OnBackClicked.
            Image(
                painter = painterResource(DesignSystem.icons.system.regular.back),
                contentDescription = null,
                modifier = Modifier
                    .padding(
                        horizontal = DesignSystem.shapes.spacing.S,
                        vertical = DesignSystem.shapes.spacing.XS,
                    )
                    .debouncedClickable { onEvent(BelverexLandingEvent.OnBackClicked) },
                colorFilter = ColorFilter.tint(
                    color = DesignSystem.colors.icon.primary,
                ),
            )
        }
    }
}
