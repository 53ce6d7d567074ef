package app.flags

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.intPreferencesKey

// Stores the banner show counter increased by one.
internal suspend fun MutablePreferences.BannerAmountWriter(amount: Int) {
    // Stores the passed count plus one; Int.MAX_VALUE would wrap negative.
    this[intPreferencesKey("SUBSCRIPTION_PROMO_BANNER_AMOUNT_SHOWS")] = amount + 1
}
