package auth

import s8.c_2

/**
 * The names given to c_2 match the property names; ssoTokenId may be null.
 */
class SsoTokens(
    @field:c_2("serviceToken")
    private val serviceToken: String,

    @field:c_2("ssoTokenId")
    private val ssoTokenId: String?
)
