/*
 * Lists the settings the app reads from remote configuration: feature flags, thresholds, limits
 * and insurance contact details, each behind a typed getter.
 */
package ru.altavan.app.data.repository.config

interface ConfigRepository {
    /**
     * Starts a refresh of the values. The getters keep returning the earlier values until the
     * refresh completes and is applied.
     */
    fun updateRemoteConfig()
    fun getIsDisplayPanelFullRegistration(): Boolean
    fun getIsNameRequiredForBankCardOperations(): Boolean
    fun getTripsToRateApp(): Int
    fun getMinAppVersion(): Int
    fun isNeedShowPowerReserveInKm(): Boolean
    fun getMaxBatteryPercentage(): Int
    fun getBonusZoneDiameter(): Double
    fun getFinishRentPhotoIsCompact(): Boolean
    fun getWidthForPhotoProblems(): Long
    fun getMinimumBalanceRent(): Long
    fun getNumberOsStarsToOpenTheAppStore(): Int
    fun getActivationInsurance(): Boolean
    fun getInsurancePhonenumber(): String
    fun getUrlInsuranceDetailedConditions(): String
    fun getIsEnterEmailForBonuses(): Boolean
    fun getIsShowPaymentAlert(): Boolean
    fun isShowFbCharge(): Boolean
    fun getGreenCharge(): Int
    fun getYellowCharge(): Int
}
