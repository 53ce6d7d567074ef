/*
 * Describes the do_x_get_y_config feature, and its default link depends on the isJet flag passed
 * in.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class DoXGetYConfigInfo(
    isJet: Boolean
) : FlagrConfigInfo<DoXGetYConfig>() {
    /**
     * The link is chosen once, when the object is built: the first applies when isJet is true, the
     * second otherwise.
     */
    private val defaultTermConditionsUrl = if (isJet) {
        "https://scooter-share.example/rules/dxgy.html"
    } else {
        "https://bike-rental.example/rules/dxgy.html"
    }

    override suspend fun getDefaultValue(): DoXGetYConfig {
        return DoXGetYConfig(defaultTermConditionsUrl)
    }

    override fun getFeatureName(): String {
        return "do_x_get_y_config"
    }
}
