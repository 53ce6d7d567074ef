/*
 * Holds the Gson-parsed reply to starting a verification session: a data wrapper with the session
 * id and session data that carries an authorization URL.
 */
package ru.altavan.data_verification_policies.api.entity

import com.google.gson.annotations.SerializedName

data class VerificationPoliciesStartSessionResponse(
	@field:SerializedName("data")
	val data: Data?
) {
	data class Data(
		@field:SerializedName("sessionId")
		val sessionId: String?,
		@field:SerializedName("sessionData")
		val sessionData: SessionData?
	) {
		data class SessionData(
			@field:SerializedName("authorizationUrl")
			val authorizationUrl: String?
		)
	}
}
