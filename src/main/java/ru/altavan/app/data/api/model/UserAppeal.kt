package ru.altavan.app.data.api.model

/** A support request as listed: its number, when it was made, its state (UserRequestsView.State), reasons and comment. */
data class UserEntries(
    val requestNumber: Int? = null,
    val requestNumberFormat: String? = null,
    val createDateTimeUtc: String? = null,
    val state: String? = null,
    val reasonDescriptions: List<String>? = null,
    val comment: String? = null,
)

/** One support request with its attachments (photo file ids, audio file id) and the messages on it. */
data class UserAppeal(
    val requestNumber: Int? = null,
    val requestNumberFormat: String? = null,
    val createDateTimeUtc: String? = null,
    val state: String? = null,
    val reasonDescriptions: List<String>? = null,
    val comment: String? = null,
    val photos: List<String>? = null,
    val audioComment: String? = null,
    val posts: List<UserProblemPost>? = null,
)

/** A message on a support request: the operator's name (none for the user's own) and its photo file ids. */
data class UserProblemPost(
    val createDateTimeUtc: String? = null,
    val comment: String? = null,
    val operatorName: String? = null,
    val photos: List<String>? = null,
)

/** The user's reply: its text and photos (base64). */
data class UserComment(val comment: String, val photos: List<String>?)
