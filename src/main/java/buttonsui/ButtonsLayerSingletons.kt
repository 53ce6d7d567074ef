/*
 * Holds a composable lambda, run with an AnimatedVisibilityScope receiver, that draws the menu
 * button drawable without scaling it up.
 */
package buttonsui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import app.resources2.DrawableIds

object ButtonsLayerSingletons {

    /**
     * No content description is given, so accessibility services treat the image as decorative.
     */
    val ButtonsLayerSingleton: @Composable ( (AnimatedVisibilityScope).() -> Unit) = {
        Image(
            painter = painterResource(id = DrawableIds.btn_menu),
            contentDescription = null,
            contentScale = ContentScale.Inside
        )
    }
}
