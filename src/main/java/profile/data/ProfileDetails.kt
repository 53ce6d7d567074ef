package profile.data

import s8.c_2

/**
 * No defaults: only balance, image and slaves may be null; every other field is required.
 */
internal class ProfileDetails(
    @c_2("balance")
    val balance: String?,
    @c_2("image")
    val image: String?,
    @c_2("isLogoutSupported")
    val isLogoutSupported: Boolean,
    @c_2("isPremiumActive")
    val isPremiumActive: Boolean,
    @c_2("phone")
    val phone: String,
    @c_2("showProfile")
    val showProfile: Boolean,
    @c_2("slaves")
    val slaves: List<SlaveAccount>?,
    @c_2("subTitle")
    val subTitle: String,
    @c_2("title")
    val title: String,
    @c_2("type")
    val type: String
)
