package ru.altavan.app.data.api.model

/**
 * Body of the app review sent to api/Comment/evaluation: the star rating and the user's comment.
 */
data class ReviewRequestBody(
    val rating: Int,
    val comment: String?
)
