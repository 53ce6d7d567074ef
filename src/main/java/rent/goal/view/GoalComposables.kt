/*
 * Holds two composable lambdas, each taking a String and drawing a design-system icon tinted with
 * the primary icon colour.
 */
package rent.goal.view

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.config.DesignSystem

object GoalComposables {

    /**
     * A null contentDescription marks the icon as decorative, so accessibility services skip it.
     */
    val lambdaFirst = @Composable { from: String ->
        Icon(
            painter = painterResource(DesignSystem.resources.images.icons.icCarWithWrench),
            contentDescription = null,
            tint = DesignSystem.colors.icons.primary
        )
    }
    /**
     * Same layout and tint as lambdaFirst, but with the plain car icon.
     */
    val lambdaSecond = @Composable { from: String ->
        Icon(painter = painterResource(DesignSystem.resources.images.icons.icCar), contentDescription = null, tint = DesignSystem.colors.icons.primary)
    }
}
