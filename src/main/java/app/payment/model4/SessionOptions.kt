package app.payment.model4

import java.io.Serializable

/**
 * No equals override, so MtsPayInitOptions equality compares instances by identity.
 */
class SessionOptions(
  /**
   * Session/payment id
   */
  val sessionId: String,
  /**
   * The preset of arguments that can be used to generate initial theme
   * See [InitThemePreset]
   */
  initThemePreset: InitThemePreset? = null
) : Serializable {
  // Retained from the constructor argument
  val initThemePreset: InitThemePreset? = initThemePreset
}
