/*
 * Binds the feature "hcaptcha_config" to HCaptchaConfig, whose default value has the switch turned
 * off.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class HCaptchaConfigInfo : FlagrConfigInfo<HCaptchaConfig>() {

    override suspend fun getDefaultValue(): HCaptchaConfig = HCaptchaConfig(isEnabled = false)

    override fun getFeatureName(): String = "hcaptcha_config"
}
