/*
 * Assembles a UserContext snapshot from the last stored location, preferences, build config, the
 * session id and device, SIM and network state read through SubscriptionAction. Nothing is cached,
 * so each get call reads every value afresh.
 */
package ru.altavan.core_flagr.impl

import android.app.Application
import app.datastore.AppDataStore
import app.datetime.DeviceIdProvider
import app.datetime.PhoneHelper
import device.SubscriptionAction
import core.subscription.UserPreferences
import java.util.Locale
import ru.altavan.core_datastore.api.entity.GeoLocation
import ru.altavan.core_flagr.api.UserContextRepository
import ru.altavan.core_flagr.api.entity.BuildConfig
import ru.altavan.core_flagr.api.entity.UserContext

class UserContextRepositoryImpl(
    private val dataStoreRepository: AppDataStore,
    private val encryptedSettingsRepository: UserPreferences,
    private val buildConfig: BuildConfig,
    private val sessionId: String,
    private val application: Application,
    private val phoneNumberManager: PhoneHelper,
) : UserContextRepository {
    override suspend fun get(
        phoneNumber: String?
    ): UserContext {
        // The location may be null; every field derived from it below handles that.
        val location: GeoLocation? = dataStoreRepository.getLastLocation()
        // When no phone number is passed, the value from getLocale is used in its place. The
        // digits-only variant below strips every non-digit, so "+7 (900) 123" becomes "7900123".
        val fPhoneNumber = phoneNumber ?: encryptedSettingsRepository.getLocale()

        // Arguments are positional, so their order must match UserContext's constructor. The first
        // flag is true when either city name is non-empty. The country code falls back to the
        // phone helper's ISO3 value when the location is missing or its code is blank. The city
        // prefers the English name, then the local one, else null. The promo code is lowercased
        // with Locale.ROOT, so the result does not depend on the device locale.
        return UserContext(
            !location?.cityName.isNullOrEmpty() || !location?.cityNameEng.isNullOrEmpty(),
            SubscriptionAction.getOs(),
            "android",
            SubscriptionAction.getPlatform(),
            DeviceIdProvider.getDeviceId(application),
            SubscriptionAction.getWifiConnected(application),
            SubscriptionAction.getSimEstablished(application),
            dataStoreRepository.getPromoCode()?.lowercase(Locale.ROOT),
            buildConfig.versionCode,
            sessionId,
            SubscriptionAction.getSimCode(),
            SubscriptionAction.getProviderName(),
            SubscriptionAction.getNfcExist(),
            encryptedSettingsRepository.getAppsFlyerUid(),
            buildConfig.clientId,
            buildConfig.flavor.name,
            fPhoneNumber,
            fPhoneNumber.replace("[^0-9]".toRegex(), ""),
            location?.countryCode?.takeIf { it.isNotBlank() } ?: phoneNumberManager.getCountryIso3(),
            location?.cityNameEng?.takeIf { it.isNotEmpty() } ?: location?.cityName,
            SubscriptionAction.getBluetoothPermissions(application),
            SubscriptionAction.getGoogleAid()
        )
    }
}
