/*
 * Builds receipt URLs for ReceiptSource, picking the base from the feature settings and the stored
 * locale on every call.
 */
package app.url

import android.app.Application
import app.datastore.AppDataStore
import app.datastore.UrlStringRes
import configuration.api.FlagrSettings
import core.cards.ReceiptSource

internal class ReceiptUrlBuilder(
    private val dataStoreRepository: AppDataStore,
    private val configurationRepository: FlagrSettings,
    private val application: Application
) : ReceiptSource {

    private suspend fun buildUrl(): String {
        val appEnvironment = configurationRepository.isActive
        val regionEnabled = configurationRepository.isEnabled

        val domain = dataStoreRepository.getLocale()
        val baseDomain = regionEnabled.toBaseDomain()

        return if (appEnvironment) {
            "https://$domain"
        } else {
            application.getString(UrlStringRes.urlPrefix) + baseDomain
        }

    }

    /**
     * A null receiptId returns null without building the base. Id "42" yields
     * "<base>/receipt/api/receipt?newReceiptId=42", with the id inserted unencoded.
     */
    override suspend fun fetchReceipt(receiptId: String?): String? {
        return receiptId?.let {
            "${buildUrl()}/receipt/api/receipt?newReceiptId=$it"
        }
    }


    private fun Boolean.toBaseDomain(): String {
        return this.run {
            if (this) {
                application.getString(UrlStringRes.enabledDomain)
            } else {
                application.getString(UrlStringRes.defaultDomain)
            }
        }
    }

}
