package notifications

/**
 * The notification sheets; passed to the sheet in its arguments bundle, so it is Serializable as
 * every enum is.
 */
enum class NotificationType { First, Second, Dismissed }
