/*
 * @Parcelize generates the parcel code from the constructor properties. The defaults let callers
 * pass only ratingId, text and needComment, with fixed resource ids, keys and an empty comment
 * filling the rest.
 */
package ru.altavan.feature_rent_rate.api

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import app.resources2.ResourceIds

@Parcelize
data class SurveyCauseModel(
    val ratingId: String,
    val text: String,
    val needComment: Boolean,
    val comment: String = "",
    val title: Int = ResourceIds.surveyCauseCommentTitle,
    val placeholder: Int = ResourceIds.surveyCauseCommentPlaceholder,
    val resultKey: String = "rent rate comment result",
    val code: String = "rent rate comment code"
) : Parcelable {
    companion object
}
