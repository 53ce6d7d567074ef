package ru.altavan.feature_menu.impl.presentation

import android.content.Intent
import android.net.Uri

/**
 * Opens the MTS Premium activation link: a browser intent for the URL MenuViewModel gets from
 * BrabeRoUrlProvider.mtsActivationUrl.
 */
internal object BrabeRoRef {
    fun createIntent(url: String): Intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
}
