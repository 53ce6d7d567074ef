/*
 * Wraps an entity's id and context data; the type string is optional.
 */
package ru.altavan.app.data.api.model

data class EntityItem(
    val entityID: String,
    val entityType: String? = null,
    val entityContext: EntityItemData
)
