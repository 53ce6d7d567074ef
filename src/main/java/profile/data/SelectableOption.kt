package profile.data

import s8.c_2

/**
 * isSelected is a required String, not a Boolean; value may be null.
 */
internal class SelectableOption(
    @c_2("isSelected")
    val isSelected: String,
    @c_2("value")
    val value: String?
)
