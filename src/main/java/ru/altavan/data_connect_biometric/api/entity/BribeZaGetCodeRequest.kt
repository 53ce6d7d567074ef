/*
 * Request body pairing iin with a phone number, serialized through Gson.
 */
package ru.altavan.data_connect_biometric.api.entity

import com.google.gson.annotations.SerializedName

data class BribeZaGetCodeRequest(

	@SerializedName("iin")
	val iin: String?,

	@SerializedName("phoneNumber")
	val phoneNumber: String?
)
