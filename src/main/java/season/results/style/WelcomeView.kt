/*
 * Fills the available space with the provided style's background and places the uppercased summary
 * label, centred at the top and padded by the style's titleTopPadding. It reads LocalStyle, so it
 * must sit under ProvideStyle to match the screen width; otherwise the default 375 preset applies.
 */
package season.results.style

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.obderex.ObdeRexTheme

/** The page after the splash: the season's title over the results to come. */
@Composable
internal fun WelcomeView(modifier: Modifier = Modifier) {
    val style = LocalStyle.current
    Box(modifier = modifier.fillMaxSize().background(style.colors.background)) {
        // uppercase() is locale-invariant, so the label's case does not depend on the device
        // language.
        Text(
            text = stringResource(ObdeRexTheme.ResourceIds.summaryLabel).uppercase(),
            modifier = Modifier.padding(top = style.dimen.titleTopPadding).align(Alignment.TopCenter),
            color = style.colors.text,
            textAlign = TextAlign.Center,
            style = style.typography.title,
        )
    }
}
