package res

/**
 * Text appearance style ids read by name, each the id of the resource of that name.
 */
object TextStyleIds {
    val contactStyle = R.style.contactStyle
    val messageStyle = R.style.messageStyle
}
