/*
 * Screen state; userRating stays null until a rating loads, hiding the cell.
 */
package ui.userrating

import ru.altavan.feature_user_rating.impl.presentation.entity.UserRating

data class UserRatingState(
    val userRating: UserRating?,
)
