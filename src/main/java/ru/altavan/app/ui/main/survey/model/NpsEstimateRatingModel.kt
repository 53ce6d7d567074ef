/*
 * Rating item whose selected and indicator flags change in place; equals ignores onClick.
 */
package ru.altavan.app.ui.main.survey.model

import ru.altavan.app.ui.base.list.RecyclerAdapterItem

data class NpsEstimateRatingModel(
    val rating: String,
    var selected: Boolean,
    var indicator: Boolean
) : RecyclerAdapterItem {
    var onClick: ((Int) -> Unit)? = null
}
