/*
 * Pairs a string id with a map marker object as one value.
 */
package ru.altavan.order_history_impl.presentation.screens.detailOrder.entity

import ru.alneria.sdk.map.SimpleMapObject

data class GisEntity(
    val id: String,
    val marker: SimpleMapObject
)
