/*
 * Reports which product flavor the build was compiled with, by comparing BuildConfig.FLAVOR with
 * fixed names.
 */
package ru.altavan.app.utils

import ru.altavan.app.BuildConfig

object FlavorUtil {

    fun isUrentApp(): Boolean {
        return BuildConfig.FLAVOR == "urent"
    }

    fun isJetApp(): Boolean {
        return BuildConfig.FLAVOR == "jet"
    }
}
