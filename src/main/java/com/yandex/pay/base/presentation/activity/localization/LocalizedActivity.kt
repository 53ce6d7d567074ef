/*
 * Rebuilds the activity's base context from saved settings before the activity uses it.
 * attachBaseContext reads the stored night mode and language strings and parses each one. It then
 * passes both to createLocalizedContext, which applies them and returns a context built from the
 * adjusted configuration.
 */
package com.yandex.pay.base.presentation.activity.localization

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import java.util.Locale
import settings.SavedSettings
import core.LanguageCode
import parsers.LanguageCodeParser
import parsers.NightModeParser

open class LocalizedActivity : AppCompatActivity() {

    private fun createLocalizedContext(context: Context, languageCode: LanguageCode?, nightMode: Int): Context {
        val configuration = context.resources.configuration

        // A null parsed language leaves the locale untouched. Night mode is still applied below.
        languageCode?.let {
            val locale = Locale(it.code)
            // This changes the process-wide default locale, not just this context's locale.
            Locale.setDefault(locale)
            configuration.setLocale(locale)
        }

        delegate.localNightMode = nightMode

        return context.createConfigurationContext(configuration)
    }

    private fun wrapWithSavedLocale(context: Context): Context {
        val modeString = SavedSettings.nightMode()
        val languageCodeString = SavedSettings.languageCode()

        val mode = NightModeParser.parse(modeString)
        val languageCode = LanguageCodeParser.parse(languageCodeString)

        return createLocalizedContext(context, languageCode, mode)
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(wrapWithSavedLocale(newBase))
    }
}
