/*
 * Sealed screen names: a fixed Empty value, or Default carrying any given name.
 */
package app.deeplink2

sealed class ScreenName(val screenName: String) {
    data object Empty : ScreenName(screenName = "Empty")
    data class Default(val name: String) : ScreenName(screenName = name)
}
