package comment

/**
 * What the support chat is told about the app and device, sent as JSON in the chat page's
 * "comment" parameter (ChatViewModel); the field names are the JSON keys.
 */
data class CommentRequest(
    val os: String,
    val deviceId: String,
    val appsFlyerId: String?,
    val vers: String,
    val src: String,
    val locale: String?,
)
