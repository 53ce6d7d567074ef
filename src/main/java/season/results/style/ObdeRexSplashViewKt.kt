/*
 * Lays out a full-screen splash over the style's background colour. It has a full-width image
 * anchored at the bottom, an upper-cased centred title near the top, and a second image in the
 * top-left corner. Box children are drawn in order, so the top-left image is painted over anything
 * it overlaps.
 */
package season.results.style

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.config.DesignSystem
import app.obderex.ObdeRexDrawables
import app.obderex.ObdeRexTheme

@Composable
public fun ObdeRexSplashView(modifier: Modifier = Modifier) {
    val style = LocalStyle.current
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(style.colors.background)
    ) {
        // FillWidth scales the image to the padded width and keeps its aspect ratio, so its height
        // follows the screen width. The two padding calls add the bottom inset and the horizontal
        // inset separately.
        Image(
            painter = painterResource(ObdeRexDrawables.splash),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(bottom = DesignSystem.shapes.spacing.imageBottom)
                .padding(horizontal = style.dimen.imageHorizontalPadding),
            contentScale = ContentScale.FillWidth
        )

        // The string resource is upper-cased in code before it is shown, so the resource text
        // itself can be stored in any case.
        Text(
            text = stringResource(ObdeRexTheme.ResourceIds.contentDescription).uppercase(),
            modifier = Modifier
                .padding(horizontal = DesignSystem.shapes.spacing.textHorizontal)
                .padding(top = style.dimen.titleTopPadding)
                .align(Alignment.TopCenter),
            color = style.colors.text,
            textAlign = TextAlign.Center,
            style = style.typography.title
        )

        Image(
            painter = painterResource(ObdeRexTheme.background),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(DesignSystem.shapes.spacing.logo)
        )
    }
}
