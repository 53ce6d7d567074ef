/*
 * Binds the URL config to its feature key; the default leaves both links null.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class MtsUrlsConfigInfo : FlagrConfigInfo<MtsUrlsConfig>() {
  override fun getFeatureName(): String = "mts_urls"

  override suspend fun getDefaultValue(): MtsUrlsConfig {
    return MtsUrlsConfig(null, null)
  }
}
