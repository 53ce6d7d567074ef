/*
 * Binds SupportAddressConfig to the "support_addresses" feature name.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class SupportAddressConfigInfo(
    private val isJet: Boolean
): FlagrConfigInfo<SupportAddressConfig>() {
    override fun getFeatureName(): String = "support_addresses"
    /**
     * The default passes the inverse of isJet, so isJet = true requests the false variant.
     */
    override suspend fun getDefaultValue(): SupportAddressConfig? = SupportAddressConfig.getDefaultSupportAddressConfig(!isJet)
}
