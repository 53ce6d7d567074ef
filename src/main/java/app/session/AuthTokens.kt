package app.session

import s8.c_2

/**
 * The internal constructor limits creation to this module; both ids default to null.
 */
class AuthTokens internal constructor(
    @c_2("ssoTokenId")
    private val ssoTokenId: String? = null,
    @c_2("userProfileId")
    private val userProfileId: String? = null,
)
