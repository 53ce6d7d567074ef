/*
 * Request body carrying a single otp value, serialized by Gson.
 */
package ru.altavan.data_connect_biometric.api.entity

import com.google.gson.annotations.SerializedName

data class BribeZaConfirmRequest(

	@SerializedName("otp")
	val otp: String?
)
