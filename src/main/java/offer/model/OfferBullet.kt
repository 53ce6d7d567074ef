package offer.model

import s8.c_2

/**
 * order is the only non-nullable field and is stored as text, not a number.
 */
class OfferBullet (
    @c_2("body")
    val body: String?,
    @c_2("icon")
    val icon: String?,
    @c_2("order")
    val order: String,
    @c_2("title")
    val title: String?,
)
