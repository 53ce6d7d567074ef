package app.session

import s8.c_2

/**
 * The internal constructor limits creation to this module; the id defaults to null.
 */
class UserProfileRef internal constructor(
    @c_2("userProfileId")
    private val userProfileId: String? = null,
)
