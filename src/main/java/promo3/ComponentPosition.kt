/*
 * Maps an optional name to a position, matching case-insensitively and falling back to DEFAULT for
 * null, empty or unknown names.
 */
package promo3

import java.util.Locale

enum class ComponentPosition {
  DEFAULT,
  INVERT;

  companion object {

    @JvmStatic
    fun fromName(name: String?) = when {
      name.isNullOrEmpty() -> DEFAULT

      else -> {
        entries.firstOrNull {
          name.lowercase(Locale.ROOT) == it.name.lowercase(Locale.ROOT)
        } ?: DEFAULT
      }
    }
  }
}
