/*
 * Declares a contract that builds an Intent and launches from a coroutine.
 */
package app.deeplink2

import android.content.Intent

interface IntentLauncher {
    suspend fun launch()
    fun createIntent(): Intent
}
