/*
 * Describes one entity for a Gson-serialized request, with each field written under the JSON key
 * in its annotation.
 */
package ru.altavan.core_flagr.impl.request

import com.google.gson.annotations.SerializedName

data class EntityItem(
    @SerializedName("entityID")
    val entityID: String?,
    @SerializedName("entityType")
    val entityType: String? = null,
    @SerializedName("entityContext")
    val entityContext: Map<String, Any?>?,
)
