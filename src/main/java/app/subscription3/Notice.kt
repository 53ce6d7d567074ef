package app.subscription3

import s8.c_2

/**
 * Unlike the DisplayInfo fields, both properties here are declared non-null.
 */
class Notice(
    @field:c_2("descriptions")
    val descriptions: List<String>, @field:c_2("iconType") val iconType: String
)
