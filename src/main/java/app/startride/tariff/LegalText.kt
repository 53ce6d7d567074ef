/*
 * Shows the legal caption as clickable text. It builds the annotated string, cross-fades when that
 * string changes, and maps a tap at a character offset to a LegalTagClicked event carrying the
 * annotation's item. A spacer below supplies the vertical gap, since the column's own bottom
 * padding is zero.
 */
package app.startride.tariff

import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import modifier2.testId
import ru.altavan.feature_new_start_ride.impl.presentation.screens.start.StartRideEvent
import ui.compose.captionStyle

@Composable
fun LegalText(
    withInsurance: Boolean,
    onEvent: (StartRideEvent) -> Unit,
    isFull: Boolean = false,
) {
    // The text is rebuilt on each recomposition; a change in withInsurance or isFull yields a
    // different string and starts the cross-fade.
    val text = buildInsuranceText(withInsurance, isFull)

    Column(
        modifier = Modifier
            .background(DesignSystem.colors.background.primary)
            .padding(
                start = DesignSystem.shapes.spacing.horizontal,
                top = 0.dp,
                end = DesignSystem.shapes.spacing.horizontal,
                bottom = 0.dp
            )
            .testId("StartRideLegalText"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Crossfade(
            text,
            modifier = Modifier.fillMaxWidth().animateContentSize()
        ) {
            ClickableText(
                text = it,
                style = captionStyle(),
                onClick = remember(onEvent, text) {
                    { offset ->
                        text
                            .getStringAnnotations(
                                start = offset,
                                end = offset,
                            )
                            .firstOrNull()
                            ?.item
                            ?.let { tag ->
                                onEvent(
                                    StartRideEvent.LegalTagClicked(tag)
                                )
                            }
                    }
                }
            )
        }
        Spacer(Modifier.height(DesignSystem.shapes.spacing.vertical))
    }
}
