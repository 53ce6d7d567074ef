/*
 * Draws a loading spinner centred in whatever space it is given. An outer full-size box holds a
 * smaller container that is clipped and filled, and the circular indicator sits centred inside
 * that container.
 */
package season.results.style

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.StrokeCap
import app.config.DesignSystem

@Composable
public fun ObdeRexLoadingView(modifier: Modifier = Modifier) {
    val style = LocalStyle.current
    Box(modifier = modifier.fillMaxSize()) {
        // Modifier order matters here: clip comes before background, so the fill takes the
        // container shape. Size comes last, which fixes the container at the style's loader size
        // no matter how large the outer box is.
        Box(
            modifier = Modifier
                .clip(DesignSystem.elevations.containerShape)
                .background(DesignSystem.colors.base.container)
                .align(Alignment.Center)
                .size(style.dimen.loaderSize)
        ) {
            CircularProgressIndicator(
                modifier = Modifier
                    .size(DesignSystem.shapes.sizes.indicator)
                    .align(Alignment.Center),
                color = DesignSystem.colors.base.indicator,
                strokeWidth = style.dimen.loaderStrokeWidth,
                strokeCap = StrokeCap.Round
            )
        }
    }
}
