package profile.data

import s8.c_2

/**
 * Same keys as ContactInfo, each wrapped in a SelectableOption.
 */
internal class ContactSettings(
    @c_2("phone")
    val phone: SelectableOption? = null,
    @c_2("email")
    val email: SelectableOption? = null
)
