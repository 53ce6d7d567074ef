/*
 * Holds the splash text image as a composable lambda, which LogoView passes as the
 * AnimatedVisibility content so it slides in beside the logo.
 */
package splash.view

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import theme.AppTheme
import modifier2.testId

object SplashComposables {
    /**
     * Padding comes after size, so the spacing is taken from inside the fixed 180 by 30 dp box,
     * and Fit scales the image into what remains while keeping its aspect ratio.
     */
    val animatedVisibilityContent: @Composable (AnimatedVisibilityScope.() -> Unit) =
        {
            Image(
                painter = painterResource(AppTheme.images.illustrations.splash.text),
                contentDescription = null,
                modifier = Modifier
                    .size(180.dp, 30.dp)
                    .padding(start = AppTheme.dimensions.spacings.logoTextSpacing)
                    .testId("SplashText"),
                contentScale = ContentScale.Fit
            )
        }
}
