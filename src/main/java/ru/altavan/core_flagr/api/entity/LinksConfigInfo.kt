/*
 * Supplies the legal_urls feature key and a fallback links config.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class LinksConfigInfo(private val isJet: Boolean) : FlagrConfigInfo<LinksConfig>() {
    override fun getFeatureName(): String {
        return "legal_urls"
    }

    override suspend fun getDefaultValue(): LinksConfig? {
        // The flag is negated, so isJet true passes isUrent false and gets the JET rules link.
        return LinksConfig.getDefaultLinksConfig(!isJet)
    }
}
