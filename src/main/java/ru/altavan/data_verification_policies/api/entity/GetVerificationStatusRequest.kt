/*
 * Gson request body holding a nullable device id and a nullable free-form entity context map.
 */
package ru.altavan.data_verification_policies.api.entity

import com.google.gson.annotations.SerializedName

data class GetVerificationStatusRequest(
    @SerializedName("deviceId")
    val deviceId: String?,
    @SerializedName("entityContext")
    val entityContext: Map<String, Any>?
)
