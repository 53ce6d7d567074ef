/*
 * List item for one feature: its name, a mutable on/off flag and optional sub-features.
 */
package ru.altavan.app.ui.login.test_toggle.adapters

import ru.altavan.app.ui.base.list.RecyclerAdapterItem

data class ToggleModel(
    val name: String,
    var flag: Boolean,
    val subFeaturesList: List<ToggleDetailModel>?
) : RecyclerAdapterItem
