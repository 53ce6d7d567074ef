/*
 * List row with mutable selectedIndex; onClick stays outside equals and copy.
 */
package ru.altavan.app.ui.main.survey.model

import ru.altavan.app.ui.base.list.RecyclerAdapterItem

data class HappinessEstimateModel(
    var selectedIndex: Int
) : RecyclerAdapterItem {
    var onClick: ((Int) -> Unit)? = null
}
