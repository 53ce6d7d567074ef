package profile.data

import s8.c_2

/**
 * Only bill, image and phone may be null; the rest are required.
 */
internal class SlaveAccount(
    @c_2("bill")
    val bill: String?,
    @c_2("image")
    val image: String?,
    @c_2("phone")
    val phone: String?,
    @c_2("subTitle")
    val subTitle: String,
    @c_2("title")
    val title: String,
    @c_2("type")
    val type: String
)
