package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

/**
 * Информация с флагра для обновления ссылки пдд
 *
 */
class PddConfigInfo : FlagrConfigInfo<PddConfig>() {

    /**
     * Fallback is disabled with no url, so url may be null.
     */
    override suspend fun getDefaultValue() = PddConfig(
        isEnabled = false,
        url = null
    )

    override fun getFeatureName() = "pddConfig"
}
