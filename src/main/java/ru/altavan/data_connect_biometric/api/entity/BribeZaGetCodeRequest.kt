package ru.altavan.data_connect_biometric.api.entity

import s8.c_2

/**
 * Both values are nullable and are carried as given, with no format checks.
 */
data class BribeZaGetCodeRequest(

	@c_2("iin")
	val iin: String?,

	@c_2("phoneNumber")
	val phoneNumber: String?
)
