/*
 * Holds three fixed composable lambdas that draw built-in drawables and hands them out through
 * read-only getters. Two draw an Image, and the third draws an Icon sized to the button icon size.
 * The getters return the stored lambdas, so callers reuse the same instances.
 */
package ui.compose

import androidx.compose.material3.ButtonDefaults
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import app.resources2.ColorIds
import app.resources2.DrawableIds

object DefaultComponentSingletons {

    /**
     * A null contentDescription marks the image as decorative, so accessibility services skip it.
     */
    private var defaultComponentLambda1: @Composable () -> Unit = {
        Image(
            painter = painterResource(DrawableIds.defaultComponentIcon),
            contentDescription = null,
        )
    }

    /**
     * Same shape as the first lambda, but it draws the extra icon drawable.
     */
    private var defaultComponentLambda2: @Composable () -> Unit = {
        Image(
            painter = painterResource(DrawableIds.defaultComponentExtraIcon),
            contentDescription = null,
        )
    }

    /**
     * Icon recolors the drawable with ColorIds.iconTint, while the two Image lambdas keep the
     * drawable's own colors.
     */
    private var defaultComponentLambda3: @Composable () -> Unit = {
        Icon(
            painter = painterResource(DrawableIds.defaultComponentTintedIcon),
            contentDescription = null,
            modifier = Modifier.size(ButtonDefaults.IconSize),
            tint = colorResource(ColorIds.iconTint),
        )
    }

    /**
     * The getters have no setters, so the private vars can only be changed inside this object.
     */
    val defaultComponentLambda2Value: @Composable () -> Unit
        get() = defaultComponentLambda2

    val defaultComponentLambda3Value: @Composable () -> Unit
        get() = defaultComponentLambda3

    val defaultComponentLambda1Value: @Composable () -> Unit
        get() = defaultComponentLambda1

}
