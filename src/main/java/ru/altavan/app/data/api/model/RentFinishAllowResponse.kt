/*
 * Response model in which every field at every level is nullable, so callers must null-check
 * before reading rate or items.
 */
package ru.altavan.app.data.api.model

data class RentFinishAllowResponse(
    val transportId: String?,
    val locationState: String?,
    val rate: Rate?
) {
    data class Rate(
        val id: String?,
        val isFixed: Boolean?,
        val items: List<Item>?
    ) {
        data class Item(
            val isRepeat: Boolean?,
            val isActive: Boolean?
        )
    }
}
