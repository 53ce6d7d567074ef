/*
 * Supplies AnimatedVisibility content: a MapLabel with the localized no_scooters text,
 * DesignSystem bottom padding and the "MapNoScootersButton" test tag.
 */
package app.mapbuttons

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import modifier2.testId as tag
import resources.R
import widgets.MapLabel

internal object MapBottomButtonsSingletons {
    /**
     * Kept in an object val, so the lambda is created once and passed as the same instance on
     * every recomposition.
     */
    val content: @Composable AnimatedVisibilityScope.() -> Unit = {
        MapLabel(
            modifier = Modifier
                .padding(bottom = DesignSystem.dimens.spacing.bottomPadding)
                .tag(tag = "MapNoScootersButton"),
            text = stringResource(R.string.no_scooters),
        )
    }
}
