package profile.data

import s8.c_2

/**
 * Both fields may be absent and default to null.
 */
internal class ContactInfo(
    @c_2("phone")
    val phone: String? = null,
    @c_2("email")
    val email: String? = null
)
