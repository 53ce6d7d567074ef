/*
 * Keeps the large location icon, tinted with the system accent colour, as a single composable
 * lambda. Living in an object, the lambda is created once and reused on every recomposition.
 */
package gpspermission3

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import app.config.DesignSystem

internal object GpsPermissionViewSingletons {
    /**
     * The null contentDescription marks the image as decorative for accessibility services.
     */
    val viewLambda: @Composable () -> Unit = {
        Image(
            painter = painterResource(DesignSystem.icons.outline.large.accessLocation),
            contentDescription = null,
            colorFilter = ColorFilter.tint(
                color = DesignSystem.colors.fill.systemAccent
            )
        )
    }
}
