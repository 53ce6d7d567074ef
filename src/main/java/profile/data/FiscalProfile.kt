package profile.data

import s8.c_2

/**
 * fiscalTools and isAuthUser are required; fiscal and profile default to null.
 */
internal class FiscalProfile(
    @c_2("fiscal")
    val fiscal: ContactInfo? = null,
    @c_2("fiscalTools")
    val fiscalTools: ContactSettings,
    @c_2("isAuthUser")
    val isAuthUser: Boolean,
    @c_2("profile")
    val profile: ProfileDetails? = null
)
