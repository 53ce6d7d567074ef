/*
 * Holds one shared Locale for Russian as used in Russia.
 */
package app.analytics.events

import java.util.Locale

object RussianLocaleProvider {
    val ruLocale: Locale = Locale.forLanguageTag("ru-RU")
}
