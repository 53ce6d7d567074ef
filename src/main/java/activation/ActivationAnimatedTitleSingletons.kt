/*
 * Holds one shared composable lambda that draws a single title line from a string resource id:
 * full width, centred, in the theme's primary text colour and title style.
 */
package activation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import theme.AppTheme

/**
 * Keeping the lambda in an object means every user shares one instance.
 */
internal object ActivationAnimatedTitleSingletons {
    // Animated content of the title: the target state is a string resource id
    val lambda: @Composable AnimatedContentScope.(Int) -> Unit = { textRes ->
        Text(
            text = stringResource(textRes),
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors.text.primary,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.title
        )
    }
}
