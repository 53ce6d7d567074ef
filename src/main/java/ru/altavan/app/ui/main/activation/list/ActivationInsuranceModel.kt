/*
 * Insurance list item. Because onClick is declared in the body, it is excluded from equals,
 * hashCode and copy.
 */
package ru.altavan.app.ui.main.activation.list

import ru.altavan.app.ui.base.list.RecyclerAdapterItem

data class ActivationInsuranceModel(var insurance: Boolean) : RecyclerAdapterItem {
    var onClick: ((Boolean) -> Unit)? = null
}
