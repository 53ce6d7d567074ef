/*
 * Request body with nullable entity, flag ID, key and tag lists; enableDebug, flagIDs and flagTags
 * default to null when omitted.
 */
package ru.altavan.core_flagr.impl.request

import com.google.gson.annotations.SerializedName

data class FlagrRequestBody(
    @SerializedName("entities")
    val entities: List<EntityItem>?,
    @SerializedName("enableDebug")
    val enableDebug: Boolean? = null,
    @SerializedName("flagIDs")
    val flagIDs: List<Int>? = null,
    @SerializedName("flagKeys")
    val flagKeys: List<String>?,
    @SerializedName("flagTags")
    val flagTags: List<String>? = null
)
