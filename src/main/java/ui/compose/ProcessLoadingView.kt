/*
 * Draws a dimmed full-screen overlay with a centred rounded badge that shows a spinner while work
 * runs, then a done icon once isComplete turns true, and calls onComplete at that point. The
 * caller drives the switch through isComplete, and the view keeps no state of its own.
 */
package ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.resources2.DrawableIds
import app.resources2.ThemeColors
import modifier2.testId

/**
 * Callers switch isComplete from false to true to end the loading phase, and onComplete then fires
 * from the effect below.
 */
@Composable
fun ProcessLoadingView(
    modifier: Modifier = Modifier,
    isComplete: Boolean,
    onComplete: () -> Unit
) {
    // The caller's modifier comes first, so fillMaxSize and the 0.6 alpha are added after anything
    // the caller sets.
    Box(
        modifier = modifier
            .fillMaxSize()
            .alpha(0.6f),
        contentAlignment = Alignment.Center
    ) {
        // Declared before the badge, so it draws underneath it and tints the whole overlay with
        // Slate900.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(ThemeColors.Slate900))
                .alpha(0.6f)
        )
        // Nested alpha layers multiply, so the spinner and done icon inside this 0.4 badge draw at
        // 0.6 × 0.4 = 0.24 opacity.
        Box(
            modifier = Modifier
                .size(98.dp)
                .alpha(0.4f)
        ) {
            // matchParentSize gives the blue rounded fill the badge's 98 dp size without changing
            // how the badge itself is measured.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(colorResource(ThemeColors.Blue), RoundedCornerShape(16.dp))
                    .alpha(0.4f)
            )
            if (!isComplete) {
                // The 44 dp spinner with a 4 dp stroke sits centred in the 98 dp badge, and the
                // testId lets UI tests find it.
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(44.dp)
                        .testId("ReplenishLoader"),
                    color = colorResource(ThemeColors.Slate900),
                    strokeWidth = 4.dp
                )
            } else {
                // onComplete runs once each time the completed state is entered, not on every
                // recomposition while isComplete stays true.
                Image(
                    painter = painterResource(DrawableIds.ic_done),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .testId("ReplenishSuccessIcon")
                )
                // Invoked once from an effect when the completed state is shown
                LaunchedEffect(Unit) { onComplete() }
            }
        }
    }
}
