/*
 * Profile display fields plus flags; phone is private and nothing here reads it.
 */
package app.auth.user

class ProfileInfo(
    private val phone: String,
    val title: String,
    val subTitle: String,
    val image: String?,
    val showProfile: Boolean,
    val isLogoutSupported: Boolean,
)
