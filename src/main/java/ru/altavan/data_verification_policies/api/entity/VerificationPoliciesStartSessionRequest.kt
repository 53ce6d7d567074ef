/*
 * Request body that Gson serializes to start a verification session, naming the provider type and
 * the device.
 */
package ru.altavan.data_verification_policies.api.entity

import com.google.gson.annotations.SerializedName

data class VerificationPoliciesStartSessionRequest(
	@field:SerializedName("providerType")
	val providerType: String?,
	@field:SerializedName("deviceId")
	val deviceId: String?
)
