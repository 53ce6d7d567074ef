package ui.result

import androidx.annotation.StringRes

/**
 * One row of the result screen's details list: a title and its value, given as a string resource
 * (valueRes) or as text (valueText); ItemViewHolder shows valueRes when it is set.
 */
data class ResultInfoItem(
    val title: String,
    @StringRes val valueRes: Int? = null,
    val valueText: String? = null
)
