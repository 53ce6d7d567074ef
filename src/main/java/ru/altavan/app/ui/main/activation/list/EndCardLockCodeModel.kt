/*
 * Carries one lock code string as a list item for its renderer.
 */
package ru.altavan.app.ui.main.activation.list

import ru.altavan.app.ui.base.list.RecyclerAdapterItem

data class EndCardLockCodeModel(val lockCode: String) : RecyclerAdapterItem
