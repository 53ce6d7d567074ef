/*
 * Selectable cause row; comment defaults to empty, and onClick stays outside equals, hashCode and
 * copy.
 */
package ru.altavan.app.ui.main.survey.model

import ru.altavan.app.ui.base.list.RecyclerAdapterItem

data class SurveyCauseModel(
    val ratingId: String,
    var text: String,
    val needComment: Boolean,
    var isChosen: Boolean,
    var comment: String = ""
) : RecyclerAdapterItem {
    var onClick: ((Int, SurveyCauseModel) -> Unit)? = null
}
