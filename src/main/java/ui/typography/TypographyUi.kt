/*
 * Renders whatever Typography it is given as a list of samples, so one layout can preview the
 * theme's typography or a converted one. The order of the calls sets the order on screen.
 */
package ui.typography

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import resources.R

/**
 * Shows each Material text style as an ItemTypography with a hint string, in a scrolling column:
 * headings first, then subtitles, body, overline and caption.
 */
@Composable
fun TypographyUi(typography: Typography) {
    // Remembered so the scroll position survives recomposition.
    val scrollState = rememberScrollState()
    // Bottom padding is applied before verticalScroll, so it sits outside the scrolling area, and
    // the 32 dp spacing separates every pair of samples.
    Column(
        modifier = Modifier.padding(bottom = 12.dp).verticalScroll(scrollState),
        verticalArrangement = Arrangement.spacedBy(32.dp),
    ) {

        // Each sample's title comes from a string resource, so the shown text follows the device
        // locale.
        ItemTypography(
            textStyle = typography.h1,
            title = stringResource(R.string.html_options_panel)
        )
        ItemTypography(
            textStyle = typography.h2,
            title = stringResource(R.string.html_active_option)
        )
        ItemTypography(
            textStyle = typography.h3,
            title = stringResource(R.string.html_active_option_black)
        )
        ItemTypography(
            textStyle = typography.h4,
            title = stringResource(R.string.html_dark_option_white)
        )
        ItemTypography(
            textStyle = typography.h5,
            title = stringResource(R.string.html_option_button_title)
        )

        // The string resource named next to each remaining style is kept as it is.
        ItemTypography(
            textStyle = typography.subtitle1,
            title = stringResource(R.string.h32)
        )
        ItemTypography(
            textStyle = typography.subtitle2,
            title = stringResource(R.string.p18)
        )
        ItemTypography(
            textStyle = typography.body1,
            title = stringResource(R.string.h18)
        )
        ItemTypography(
            textStyle = typography.body2,
            title = stringResource(R.string.p14)
        )
        ItemTypography(
            textStyle = typography.overline,
            title = stringResource(R.string.p13)
        )
        // Caption is the last sample, so the bottom padding comes straight after it.
        ItemTypography(
            textStyle = typography.caption,
            title = stringResource(R.string.p12)
        )
    }
}
