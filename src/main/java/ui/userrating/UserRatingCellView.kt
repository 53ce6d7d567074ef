/*
 * Builds a titled section that shows a user's rating as a clickable cell. It has a heading, then a
 * Cell whose left part holds the rating and whose main part holds the grade title and, when
 * present, its description. Tapping the cell sends UserRatingEvent.OnClickProfileCell through the
 * caller's onEvent.
 */
package ui.userrating

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.config.DesignSystem
import app.resources2.ResourceIds
import ui.cell.Cell
import ui.cell.LeftPart as CellLeftPart
import ui.cell.MainPart as CellMainPart
import ru.altavan.feature_user_rating.impl.presentation.entity.UserRating

@Composable
fun UserRatingBaseCell(userRating: UserRating, onEvent: (UserRatingEvent) -> Unit) {
    // Both paddings come before background, so the surface colour fills only the inset area and
    // the side and bottom margins stay uncoloured.
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = DesignSystem.dimensions.spacing.medium)
            .padding(bottom = DesignSystem.dimensions.spacing.large)
            .background(DesignSystem.colors.surface.background),
    ) {
        Text(
            text = stringResource(ResourceIds.userRatingCellTitle),
            style = DesignSystem.typography.subtitle,
        )
        Spacer(Modifier.height(DesignSystem.dimensions.spacing.small))
        UserRatingInfo(userRating, onEvent)
    }
}

@Composable
private fun UserRatingInfo(rating: UserRating, onEvent: (UserRatingEvent) -> Unit) {
    // A null gradeDescription gives a single subtitle line. Otherwise the title and the
    // description, in secondary text colour, are stacked as DoubleText.
    val mainPart =
        rating.gradeDescription?.let {
            CellMainPart.DoubleText(
                CellMainPart.SimpleText(rating.gradeTitle, CellMainPart.TextStyle.Subtitle1),
                CellMainPart.SimpleText(
                    it,
                    CellMainPart.TextStyle.Body1,
                    DesignSystem.colors.text.secondary,
                ),
            )
        } ?: CellMainPart.SimpleText(rating.gradeTitle, CellMainPart.TextStyle.Subtitle1)

    // The left part uses text.primary as its background and gradeColor for the rating text.
    Cell(
        modifier = Modifier.clickable { onEvent(UserRatingEvent.OnClickProfileCell) },
        leftPart = CellLeftPart.Text(
            text = rating.rating,
            backgroundColor = DesignSystem.colors.text.primary,
            textColor = rating.gradeColor,
        ),
        mainPart = mainPart,
        backgroundColor = DesignSystem.colors.surface.element,
    )
}
