/*
 * List row grouping a list of NpsEstimateRatingModel items into one entry.
 */
package ru.altavan.app.ui.main.survey.model

import ru.altavan.app.ui.base.list.RecyclerAdapterItem

data class NpsEstimateModel(
    val data: List<NpsEstimateRatingModel>
) : RecyclerAdapterItem
