/*
 * Carries an auth flag with an optional ssoUserId and optional ProfileInfo.
 */
package app.auth.user

class AuthUserInfo(
    val isAuthUser: Boolean,
    val ssoUserId: String?,
    val profile: ProfileInfo?,
)
