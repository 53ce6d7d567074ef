/*
 * Exposes a ru-RU Locale, rebuilt by the getter on each read.
 */
package ui2

import java.util.Locale

val russianLocale: Locale get() = Locale.forLanguageTag("ru-RU")
