/*
 * Gson maps JSON keys Pem and Version onto nullable fields.
 */
package ru.altavan.data_cloudpayments.api.entity

import com.google.gson.annotations.SerializedName

data class PublicKeyResponse(

	@SerializedName("Pem")
	val publicKey: String?,

	@SerializedName("Version")
	val version: Int?
)
