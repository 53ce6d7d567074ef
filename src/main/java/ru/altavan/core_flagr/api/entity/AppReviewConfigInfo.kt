/*
 * Names the review feature; its fallback relies on the constructor defaults, so review is off with
 * no rates.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class AppReviewConfigInfo: FlagrConfigInfo<AppReviewConfig>() {
    override fun getFeatureName(): String = "app_review_config"

    override suspend fun getDefaultValue(): AppReviewConfig {
        return AppReviewConfig()
    }
}
