/*
 * Gson request body with a placement id and a context map, written under the JSON key
 * userEnrichedContext; both fields are nullable.
 */
package ru.altavan.data_evsanix.api.entity

import com.google.gson.annotations.SerializedName

data class EvsaNixContentRequest(
    @SerializedName("placementId") val placementId: String?,
    @SerializedName("userEnrichedContext") val userContext: Map<String, Any>?
)
