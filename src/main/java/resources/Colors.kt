package resources

/**
 * Colour resource ids read by name, each the id of the resource of that name.
 */
object Colors {
    val background = R.color.background
    val emptyTitle = R.color.emptyTitle
    val errorText = R.color.errorText
    val textPrimary = R.color.text_primary
    val textSecondary = R.color.textSecondary
    val title = R.color.title
}
