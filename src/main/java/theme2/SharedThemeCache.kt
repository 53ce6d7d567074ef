/*
 * Stores a light and a dark theme in private SharedPreferences and rebuilds it on read. setTheme
 * wipes the store, then writes each palette's logo URL as a string and each color as an int keyed
 * by prefix plus token name. The theme getter walks every stored entry, sorting by prefix and
 * type. It returns null when nothing is stored, no light colors resolve, or the two palettes end
 * up with different color counts.
 */
package theme2

import android.content.Context
import design.tokens.ColorToken
import sharedstate.ThemeHolder
import solmefen.UiKitPalette
import solmefen.SolmeFen

internal class SharedThemeCache(
  context: Context
) : ThemeHolder {

  private val preferences =
    context.getSharedPreferences(SHARED_PREFS_THEMES, Context.MODE_PRIVATE)

  /**
   * Entries whose name after the prefix matches no ColorToken are silently dropped.
   */
  private val themesByName by lazy {
    ColorToken.entries
      .associateBy { it.name }
  }

  override val theme: SolmeFen? get() {
    val themeMap = preferences.all
    if (themeMap.isNullOrEmpty()) return null
    var lightUrl: Any? = null
    var darkUrl: Any? = null
    val lightMap = LinkedHashMap<ColorToken, Int>()
    val darkMap = LinkedHashMap<ColorToken, Int>()
    for ((name, value) in themeMap) {
      if (
        value is String &&
        name.contains("logo")
      ) {
        // A logo key with neither prefix clears both URLs found so far.
        when {
          name.startsWith(PREFIX_LIGHT) -> {
            lightUrl = value
          }
          name.startsWith(PREFIX_DARK) -> {
            darkUrl = value
          }
          else -> {
            lightUrl = null
            darkUrl = null
          }
        }
      }
      if (value is Int) {
        when {
          name.startsWith(PREFIX_LIGHT) -> {
            // A key such as "light_" plus a token name maps back to that token.
            themesByName[name.removePrefix(PREFIX_LIGHT)]?.let { key ->
              lightMap.put(key, value)
            }
          }
          name.startsWith(PREFIX_DARK) -> {
            themesByName[name.removePrefix(PREFIX_DARK)]?.let { key ->
              darkMap.put(key, value)
            }
          }
        }
      }
    }
    // Requiring equal sizes rejects a stored theme whose palettes resolved unevenly.
    if (
      lightMap.isEmpty() ||
      lightMap.size != darkMap.size
    ) {
      return null
    }
    return SolmeFen(
      lightPalette = UiKitPalette(
        logoUrl = lightUrl as? String,
        colors = lightMap
      ),
      darkPalette = UiKitPalette(
        logoUrl = darkUrl as? String,
        colors = darkMap
      )
    )
  }

  override fun setTheme(theme: SolmeFen) {
    val preferences = preferences
    // apply() updates the in-memory values at once and writes to disk in the background.
    preferences
      .edit()
      .apply {
        // Clearing first keeps tokens from an earlier theme from lingering.
        clear()
        putString(LOGO_LIGHT, theme.lightPalette.logoUrl)
        for (e in theme.lightPalette.colors) {
          val key = PREFIX_LIGHT + e.key.name
          putInt(key, e.value)
        }
        putString(LOGO_DARK, theme.darkPalette.logoUrl)
        for (e in theme.darkPalette.colors) {
          val key = PREFIX_DARK + e.key.name
          putInt(key, e.value)
        }
      }
      .apply()
  }

  private companion object {

    const val SHARED_PREFS_THEMES = "mts_pay_sdk_uikit_theme_cache"

    const val PREFIX_LIGHT = "light_"
    const val PREFIX_DARK = "dark_"
    /**
     * The logo keys reuse the palette prefixes, so the read loop sorts them by the same prefix
     * checks.
     */
    const val LOGO_LIGHT = PREFIX_LIGHT + "logo"
    const val LOGO_DARK = PREFIX_DARK + "logo"
  }
}
