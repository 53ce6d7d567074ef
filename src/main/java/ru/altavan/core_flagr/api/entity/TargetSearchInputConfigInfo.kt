/*
 * Binds TargetSearchInputConfig to the "targetSearchInputConfig" feature name.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

class TargetSearchInputConfigInfo(
    private val isJet: Boolean
): FlagrConfigInfo<TargetSearchInputConfig>() {
    override fun getFeatureName(): String = "targetSearchInputConfig"
    /**
     * !isJet is passed as allowLetters, so the default allows letters only when isJet is false.
     */
    override suspend fun getDefaultValue(): TargetSearchInputConfig? = TargetSearchInputConfig(!isJet)
}
