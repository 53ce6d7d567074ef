package ru.altavan.app.data.interactor

import com.google.gson.Gson

import ru.altavan.app.data.storage.StorageRepository
import ru.altavan.app.domain.feature_toggle.ConfigInteractor
import ru.altavan.app.ui.main.map.data.SupportAddress

class SupportAddressInteractor(
        private val flaggerConfigInteractor: ConfigInteractor,
        private val storageRepository: StorageRepository,
) {

    /**
     * Each successful parse is copied into storage, so a later failed parse can fall back to the
     * last stored addresses.
     */
    fun getSupportAddresses(): SupportAddress {
        val flag = flaggerConfigInteractor.getFeatureData("support_addresses")
        try {
            val address = Gson().fromJson(flag, SupportAddress::class.java)
            // Missing contact fields are stored as empty strings.
            storageRepository.setEmailSupport(address?.supportEmail.orEmpty())
            storageRepository.setTelegramSupport(address?.supportTelegram.orEmpty())
            storageRepository.setWhatsAppSupport(address?.supportWhatsapp.orEmpty())
            storageRepository.setViberSupport(address?.supportViber.orEmpty())
            // The jet values are passed on as they are and may be null.
            storageRepository.setJetTelegramSupport(address?.jetTg)
            storageRepository.setJetWhatsAppSupport(address?.jetWhatsapp)
            storageRepository.setJetViberSupport(address?.jetViber)
            // A null model fails the non-null return check and falls back to the stored values
            return address
        } catch (ignored: Exception) {
            // Any exception from parsing or from the storage writes ends up here.
            return SupportAddress(
                    supportTelegram = storageRepository.getTelegramSupport(),
                    supportEmail = storageRepository.getEmailSupport(),
                    supportWhatsapp = storageRepository.getWhatsAppSupport(),
                    supportViber = storageRepository.getViberSupport(),
                    jetTg = storageRepository.getJetTelegramSupport(),
                    jetWhatsapp = storageRepository.getJetWhatsAppSupport(),
                    jetViber = storageRepository.getJetViberSupport(),
            )
        }
    }
}
