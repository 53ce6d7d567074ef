/*
 * Visible only inside its module, this binds the feature name "tripReportAvailableFlag" to
 * TripReportButtonConfig, with a default whose isEnabled is false rather than null.
 */
package ru.altavan.core_flagr.api.entity

import ru.altavan.core_flagr.api.FlagrConfigInfo

internal class TripReportButtonConfigInfo : FlagrConfigInfo<TripReportButtonConfig>() {

    override suspend fun getDefaultValue(): TripReportButtonConfig = TripReportButtonConfig(false)

    override fun getFeatureName(): String = "tripReportAvailableFlag"
}
