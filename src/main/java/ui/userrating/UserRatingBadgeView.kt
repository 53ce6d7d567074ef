/*
 * Draws a small clickable pill holding the user's rating text, backed by a view model that Koin
 * supplies by default. The public composable collects the view model's state and draws nothing
 * until that state holds a rating. Taps go back to the same view model as
 * UserRatingEvent.OnClickBadge.
 */
package ui.userrating

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.config.DesignSystem
import org.koin.androidx.compose.koinViewModel
import ru.altavan.feature_user_rating.impl.presentation.entity.UserRating

@Composable
fun UserRatingBadgeView(
    modifier: Modifier = Modifier,
    viewModel: UserRatingViewModel = koinViewModel(),
) {
    // The state is read through a delegate, so each new state recomposes this function.
    val rating by viewModel.collectAsState()

    // A null userRating shows no badge and takes no layout space.
    rating.userRating?.let { badge ->
        UserRatingBadge(
            rating = badge,
            modifier = modifier,
            onBadgeClick = { viewModel.onEvent(it) },
        )
    }
}

@Composable
private fun UserRatingBadge(
    rating: UserRating,
    modifier: Modifier,
    onBadgeClick: (UserRatingEvent) -> Unit
) {
    Box(
        modifier = Modifier
            .then(modifier)
            .border(1.5.dp, DesignSystem.colors.surface.background, DesignSystem.shapes.rounded.medium)
            .widthIn(min = DesignSystem.dimensions.badge.minWidth)
            .height(18.dp)
            .background(DesignSystem.colors.surface.accent, DesignSystem.shapes.rounded.medium)
            .padding(horizontal = DesignSystem.dimensions.badge.horizontalPadding)
            .clickable { onBadgeClick(UserRatingEvent.OnClickBadge) },
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = rating.rating,
            color = DesignSystem.colors.content.primary,
            style = DesignSystem.typography.caption,
        )
    }
}
