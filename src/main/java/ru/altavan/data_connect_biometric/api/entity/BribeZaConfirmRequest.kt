package ru.altavan.data_connect_biometric.api.entity

import s8.c_2

/**
 * The otp is nullable, and this class does no format check on it.
 */
data class BribeZaConfirmRequest(

	@c_2("otp")
	val otp: String?
)
