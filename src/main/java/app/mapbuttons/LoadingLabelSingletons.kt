/*
 * Defines the content that LoadingLabel hands to AnimatedVisibility: the localized loading text on
 * a rounded, bordered background, styled with DesignSystem colors, corner radius, spacing and
 * label typography.
 */
package app.mapbuttons

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import resources.R

/**
 * Holding the lambda in an object val creates it once, so AnimatedVisibility gets a stable
 * reference rather than a new lambda on each recomposition.
 */
internal object LoadingLabelSingletons {
    /**
     * Modifier order matters here: the background is drawn first, then the 1 dp border on the same
     * rounded shape, and the padding comes last so it sits inside both and keeps the text off the
     * border.
     */
    val content: @Composable AnimatedVisibilityScope.() -> Unit = {
        val modifier = Modifier
            .background(
                color = DesignSystem.colors.background.color,
                shape = RoundedCornerShape(DesignSystem.dimens.shapes.radius),
            )
            .border(
                width = 1.dp,
                color = DesignSystem.colors.background.border,
                shape = RoundedCornerShape(DesignSystem.dimens.shapes.radius),
            )
            .padding(
                vertical = DesignSystem.dimens.spacing.padding,
                horizontal = DesignSystem.dimens.spacing.horizontalPadding,
            )
        Text(
            text = stringResource(R.string.loading),
            modifier = modifier,
            style = DesignSystem.typography.label,
        )
    }
}
