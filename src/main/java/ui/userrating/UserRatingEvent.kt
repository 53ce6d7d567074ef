/*
 * Clicks from the rating badge and the profile rating cell.
 */
package ui.userrating

sealed class UserRatingEvent {
    data object OnClickBadge : UserRatingEvent()
    data object OnClickProfileCell : UserRatingEvent()
}
