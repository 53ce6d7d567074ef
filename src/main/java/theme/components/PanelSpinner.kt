/*
 * Shows a full-size overlay in the panel colour with a centred spinner, fading it in and out.
 * isVisible is only a request: a LaunchedEffect copies it into local state, after an 800 ms wait
 * when showWithDelay is true. Loads that finish within that time therefore never flash the
 * overlay.
 */
package theme.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import kotlinx.coroutines.delay

@Composable
fun PanelSpinner(
    modifier: Modifier = Modifier,
    isVisible: Boolean,
    showWithDelay: Boolean=true
){
    // Starts false, so the overlay is not drawn on the first frame even when isVisible is already
    // true.
    var isContentVisible by remember {
        mutableStateOf(false)
    }
    AnimatedVisibility(visible = isContentVisible,
        enter = fadeIn(),
        exit = fadeOut()) {
        Box(
            modifier = modifier
                .fillMaxSize()
                .background(DesignSystem.colors.palette.panelBackground),
            contentAlignment = Alignment.Center
        ){
            Box(
                modifier = Modifier
                    .size(DesignSystem.dimensions.sizes.spinnerContainer)
                    .background(
                        DesignSystem.colors.palette.panelBackground,
                        RoundedCornerShape(10.dp)
                    ),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(modifier = Modifier.size(44.dp), color = DesignSystem.colors.palette.spinner)
            }
        }
    }
    // Keyed on isVisible, so a change cancels a pending delay. Going true and then false within
    // 800 ms leaves the overlay hidden. Hiding happens at once, with no delay.
    LaunchedEffect(isVisible) {
        if(!isVisible) isContentVisible = false
        else {
            if (showWithDelay) delay(800)
            isContentVisible = true
        }
    }
}
