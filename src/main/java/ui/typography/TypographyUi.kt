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
 * Shows each Material text style as a BindingEffect with a hint string, in a scrolling column:
 * headings first, then subtitles, body, overline and caption.
 */
@Composable
fun TypographyUi(typography: Typography) {
    // Remembered so the scroll position survives recomposition.
    val scrollState = rememberScrollState()
    // Padding comes before verticalScroll, so the 12dp bottom gap sits outside the scrolling area.
    Column(
        modifier = Modifier.padding(bottom = 12.dp).verticalScroll(scrollState),
        verticalArrangement = Arrangement.spacedBy(32.dp),
    ) {

        BindingEffect(
            text = typography.h1,
            hint = stringResource(R.string.html_options_panel)
        )
        BindingEffect(
            text = typography.h2,
            hint = stringResource(R.string.html_active_option)
        )
        BindingEffect(
            text = typography.h3,
            hint = stringResource(R.string.html_active_option_black)
        )
        BindingEffect(
            text = typography.h4,
            hint = stringResource(R.string.html_dark_option_white)
        )
        BindingEffect(
            text = typography.h5,
            hint = stringResource(R.string.html_option_button_title)
        )

        BindingEffect(
            text = typography.subtitle1,
            hint = stringResource(R.string.h32)
        )
        BindingEffect(
            text = typography.subtitle2,
            hint = stringResource(R.string.p18)
        )
        BindingEffect(
            text = typography.body1,
            hint = stringResource(R.string.h18)
        )
        BindingEffect(
            text = typography.body2,
            hint = stringResource(R.string.p14)
        )
        BindingEffect(
            text = typography.overline,
            hint = stringResource(R.string.p13)
        )
        BindingEffect(
            text = typography.caption,
            hint = stringResource(R.string.p12)
        )
    }
}
