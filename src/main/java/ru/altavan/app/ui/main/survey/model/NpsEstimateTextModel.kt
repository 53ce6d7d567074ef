/*
 * List row holding a mutable integer estimate, updatable in place.
 */
package ru.altavan.app.ui.main.survey.model

import ru.altavan.app.ui.base.list.RecyclerAdapterItem

data class NpsEstimateTextModel(
    var estimate: Int
) : RecyclerAdapterItem
