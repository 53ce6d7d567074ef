/*
 * Reads the support contacts from a feature-config JSON value and copies every field into
 * persistent storage. If reading or parsing fails, it rebuilds the contacts from what storage last
 * held. Storage is only written after a successful parse, so a bad config leaves the previously
 * saved contacts intact.
 */
package ru.altavan.app.data.interactor

import com.google.gson.Gson

import ru.altavan.app.data.storage.StorageRepository
import ru.altavan.app.domain.feature_toggle.ConfigInteractor
import ru.altavan.app.ui.main.map.data.SupportAddress

class SupportAddressInteractor(
        private val flaggerConfigInteractor: ConfigInteractor,
        private val storageRepository: StorageRepository,
) {

    fun getSupportAddresses(): SupportAddress {
        val flag = flaggerConfigInteractor.getFeatureData("support_addresses")
        try {
            val address = Gson().fromJson(flag, SupportAddress::class.java)
            // The four general contacts are stored as empty strings when missing. The jet fields
            // below keep null instead.
            storageRepository.emailSupport = address?.supportEmail.orEmpty()
            storageRepository.telegramSupport = address?.supportTelegram.orEmpty()
            storageRepository.whatsAppSupport = address?.supportWhatsapp.orEmpty()
            storageRepository.viberSupport = address?.supportViber.orEmpty()
            storageRepository.jetTelegramSupport = address?.jetTg
            storageRepository.jetWhatsAppSupport = address?.jetWhatsapp
            storageRepository.jetViberSupport = address?.jetViber
            // A null model fails the non-null return check and falls back to the stored values
            return address
        } catch (ignored: Exception) {
            return SupportAddress(
                    supportTelegram = storageRepository.telegramSupport,
                    supportEmail = storageRepository.emailSupport,
                    supportWhatsapp = storageRepository.whatsAppSupport,
                    supportViber = storageRepository.viberSupport,
                    jetTg = storageRepository.jetTelegramSupport,
                    jetWhatsapp = storageRepository.jetWhatsAppSupport,
                    jetViber = storageRepository.jetViberSupport,
            )
        }
    }
}
