package designsystem

/**
 * Drawable ids read by name, each the id of the resource of that name.
 */
object Drawables {
    val notificationIcon = R.drawable.notification_icon
}
