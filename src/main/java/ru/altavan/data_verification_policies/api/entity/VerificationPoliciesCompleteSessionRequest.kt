/*
 * Gson request body pairing an authorization code with the session id it completes; both nullable.
 */
package ru.altavan.data_verification_policies.api.entity

import com.google.gson.annotations.SerializedName

data class VerificationPoliciesCompleteSessionRequest(
    @SerializedName("authorizationCode")
    val authorizationCode: String?,
    @SerializedName("sessionId")
    val sessionId: String?
)
