/*
 * Lays out the full promo landing screen as a vertically scrolling column, with a primary button
 * pinned over its bottom edge. The column holds the header, an optional title, the promo code
 * block and an optional description. The button reports its measured height into elementsSize, and
 * a trailing spacer in the column grows to that height. This lets the last text scroll clear of
 * the button. User actions from the header, the code block and the button all funnel into the
 * single onEvent callback.
 */
package promo.landing.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import app.promo2.PromoEvent
import app.promo2.PromoLandingState
import app.resources2.ResourceIds
import ui.widgets.buttons.PrimaryButton

@Composable
fun PromoLandingView(
    state: PromoLandingState,
    onEvent: (PromoEvent) -> Unit
) {
    val density = LocalDensity.current

    // Holds the button's full height in dp as a plain float. It starts at 0, so the first frame
    // reserves no space until onSizeChanged fires and triggers recomposition.
    var elementsSize by remember { mutableFloatStateOf(0f) }

    // Uses the server-provided button label when present, otherwise the generic begin string.
    val buttonText = state.promoLandingDomain.button?.text ?: stringResource(id = ResourceIds.COMMON_BEGIN)

    // The Box lets the button overlay the scrolling column instead of sitting below it.
    // safeDrawingPadding keeps both clear of system bars and cutouts.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = DesignSystem.colors.background.primary)
            .safeDrawingPadding(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            PromoLandingTopContent(
                state = state,
                onEvent = { onEvent(it) }
            )

            Column(
                modifier = Modifier.fillMaxWidth()
                    .background(color = DesignSystem.colors.background.primary)
                    .padding(horizontal = DesignSystem.spacing.horizontal),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A null title emits nothing, while the spacer below still adds its gap. Long
                // titles are cut to three lines with an ellipsis.
                state.promoLandingDomain.title?.let {
                    Text(
                        text = it,
                        modifier = Modifier.fillMaxWidth(),
                        style = DesignSystem.typography.title,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3
                    )
                }

                Spacer(modifier = Modifier.height(DesignSystem.spacing.medium))

                PromoLandingCode(
                    state = state,
                    onEvent = { onEvent(it) }
                )

                Spacer(modifier = Modifier.height(DesignSystem.spacing.medium))

                // Description is capped at 15 lines and omitted entirely when null.
                state.promoLandingDomain.description?.let {
                    Text(
                        text = it,
                        modifier = Modifier.fillMaxWidth(),
                        style = DesignSystem.typography.body,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 15
                    )
                }

                // Reserves room so the bottom-aligned button doesn't cover the content
                Spacer(modifier = Modifier.height(elementsSize.dp))
            }
        }

        // onSizeChanged is the outermost modifier, so it measures the button including the padding
        // applied after it. For example, a 48dp button with 16dp vertical padding reports 80dp. At
        // density 3 that arrives as 240px and is converted back to 80dp for the spacer.
        PrimaryButton(
            modifier = Modifier
                .onSizeChanged { size ->
                    elementsSize = density.run { size.height.toDp().value }
                }
                .align(alignment = Alignment.BottomCenter)
                .padding(
                    horizontal = DesignSystem.spacing.horizontal,
                    vertical = DesignSystem.spacing.vertical
                ),
            text = buttonText,
            state = state.buttonState,
            onClick = {
                onEvent(PromoEvent.OnPromoButtonClicked)
            }
        )
    }
}
