/*
 * Wraps a caller-supplied rating composable in a column and closes it with a divider and a
 * blockGap spacer, so the rating content itself is supplied from outside.
 */
package profile.view.block

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.topbar.SectionDivider
import app.config.DesignSystem

@Composable
fun ProfileBlockUserRatingView(
    modifier: Modifier = Modifier,
    userRating: @Composable () -> Unit,
) {
    Column(
        modifier = modifier,
    ) {
        userRating()

        SectionDivider()
        Spacer(Modifier.height(DesignSystem.dimens.spacing.blockGap))
    }
}
