package ru.altavan.core_flagr.impl.request

import s8.c_2

/**
 * entityID and entityContext have no defaults, so callers must pass them, even as null.
 */
internal data class EntityItem(
    @c_2("entityID")
    val entityID: String?,
    @c_2("entityType")
    val entityType: String? = null,
    @c_2("entityContext")
    val entityContext: Map<String, Any?>?,
)
