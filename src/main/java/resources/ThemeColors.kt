package resources

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource

/**
 * The theme's colours by resource id (the ids of app.resources2.StringIds' colour entries), read
 * from the current configuration's resources.
 */
object ThemeColors {

    /** The surface behind the subscription management list. */
    val surfaceColor: Int get() = R.color.surface

    @Composable
    fun color(id: Int): Color = colorResource(id)
}
