package app.payment.confirm

import s8.c_2

/**
 * ConfirmMethod variant holding the authUrl string; no public accessor exposes it.
 */
internal class AuthUrlMethod(
    @c_2("authUrl")
    private val authUrl: String
) : ConfirmMethod()
