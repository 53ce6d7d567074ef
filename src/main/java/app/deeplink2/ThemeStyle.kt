/*
 * Closed set of theme styles, each a singleton whose String id matches its object name exactly.
 */
package app.deeplink2

sealed class ThemeStyle(val id: String) {
    data object Default : ThemeStyle("Default")
    data object UrentSpring : ThemeStyle("UrentSpring")
    data object UrentStars : ThemeStyle("UrentStars")
    data object UrentGlitch : ThemeStyle("UrentGlitch")
    data object UrentGame : ThemeStyle("UrentGame")
    data object UrentNeon : ThemeStyle("UrentNeon")
}
