/*
 * Draws a loading spinner in the accent colour, centred in a round backdrop whose size comes from
 * the design system and whose colour comes from a colour resource.
 */
package activation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import resources.R

@Composable
internal fun ActivationProgressIndicator() =
    Box(
        modifier = Modifier
            .size(DesignSystem.dimens.sizes.loader)
            .background(
                color = colorResource(id = R.color.loader_background),
                shape = CircleShape
            ),
        contentAlignment = Alignment.Center
    ) {
        // No modifier is passed, so the spinner keeps its own default size and contentAlignment
        // centres it within the loader-sized circle.
        CircularProgressIndicator(
            color = DesignSystem.colors.accent.primary,
            strokeWidth = 5.dp
        )
    }
