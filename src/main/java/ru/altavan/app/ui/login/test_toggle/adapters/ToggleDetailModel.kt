/*
 * Immutable list item holding a sub-feature's display name and flag.
 */
package ru.altavan.app.ui.login.test_toggle.adapters

import ru.altavan.app.ui.base.list.RecyclerAdapterItem

data class ToggleDetailModel(
    val name: String,
    val flag: Boolean
) : RecyclerAdapterItem
