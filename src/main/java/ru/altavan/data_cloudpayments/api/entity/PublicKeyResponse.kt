package ru.altavan.data_cloudpayments.api.entity

import s8.c_2

/**
 * Both fields are nullable, so a caller must handle a missing key or version.
 */
data class PublicKeyResponse(

	@c_2("Pem")
	val publicKey: String?,

	@c_2("Version")
	val version: Int?
)
