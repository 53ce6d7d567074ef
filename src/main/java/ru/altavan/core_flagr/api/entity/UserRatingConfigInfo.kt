/*
 * Names the user_rating_config feature and supplies a fallback UserRatingConfig that keeps both
 * the feature and its menu badge switched off.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class UserRatingConfigInfo : FlagrConfigInfo<UserRatingConfig>() {
    override fun getFeatureName(): String
        = "user_rating_config"

    override suspend fun getDefaultValue(): UserRatingConfig {
        return UserRatingConfig(
            isEnabled = false,
            isShowMenuBadge = false
        )
    }
}
