/*
 * Pairs an entity ID and optional type with its context data.
 */
package ru.altavan.core_flagr.internal.request

data class EntityItem(val entityID: String, val entityType: String? = null, val entityContext: EntityItemData)
