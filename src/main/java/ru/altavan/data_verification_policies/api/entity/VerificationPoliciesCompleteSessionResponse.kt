/*
 * Holds the Gson-parsed reply to completing a verification session: a data wrapper with the new
 * status and an optional restriction reason.
 */
package ru.altavan.data_verification_policies.api.entity

import com.google.gson.annotations.SerializedName

data class VerificationPoliciesCompleteSessionResponse(
	@field:SerializedName("data")
	val data: Data?
) {
	data class Data(
		@field:SerializedName("newStatus")
		val statusInfo: StatusInfo?
	) {
		data class StatusInfo(
			@field:SerializedName("status")
			val status: Status?,
			@field:SerializedName("restrictionReason")
			val restrictionReason: String?
		) {
			enum class Status { NotRequired, Required, NotVerified, Pending, Verified }
		}
	}
}
