/*
 * Holds the close-icon composable as one lambda in an object, so every use, such as the toolbar's
 * IconButton content, gets the same instance.
 */
package chooseCity3

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.config.DesignSystem

object ChooseCityToolbarSingletons {
    val lambda1: @Composable () -> Unit = {
        Image(
            painter = painterResource(DesignSystem.icons.common.navigation.close),
            contentDescription = null
        )
    }
}
