package ru.altavan.app.analytics.activation

import ru.altavan.app.data.api.model.VehicleResponse
import ru.altavan.app.ui.main.ride.activation.data.RentFinishAllowEntity

/**
 * Optional arguments default to absence: a null vehicle and empty identifier and cause strings.
 * Callers pass only what they know.
 */
interface ActivationAnalytics {
    /**
     * Логирует опыт пользователя поэтапного вида активации самоката.
     * @param source - источник по которому пользователь вернулся на экран.
     * @param vehicleResponse - самокат.
     */
    fun logActivationView(
        source: String,
        vehicleResponse: VehicleResponse? = null,
        identifier: String? = "",
        serverExceptionCause: String? = ""
    )

    /**
     * Сохраняем данные опыта пользователя поэтапного вида активации самоката.
     * @param source - источник по которому пользователь вернулся на экран.
     * @param vehicleResponse - самокат.
     */
    fun saveLogActivationData(
        source: String,
        vehicleResponse: VehicleResponse? = null,
        identifier: String? = "",
        serverExceptionCause: String? = ""
    )

    /**
     * Логирует успешную активацию самоката со всеми нужными данными.
     * @param source - источник по которому пользователь вернулся на экран.
     */
    fun logFullActivationView(source: String)

    /**
     * Логирует нажатие пользователем на завершение аренды.
     * @param endType - тип завершения аренды.
     * @param isFixedTariff - является ли текущий тариф фиксированным.
     * @param vehicleType - тип транспорта.
     * @param transportId - идентификатор транспорта.
     */
    fun logClickEndRent(
        endType: RentFinishAllowEntity.LocationState,
        isFixedTariff: Boolean,
        vehicleType: String,
        transportId: String
    )

    /**
     * Логирует просмотр пользователем экрана завершения аренды.
     * @param endType - тип завершения аренды.
     * @param isFixedTariff - является ли текущий тариф фиксированным.
     * @param vehicleType - тип транспорта.
     * @param transportId - идентификатор транспорта.
     */
    fun logViewEndScreen(
        endType: RentFinishAllowEntity.LocationState,
        isFixedTariff: Boolean,
        charge: String?,
        vehicleType: String,
        transportId: String
    )

    /**
     * Changing a value alters every recorded event that uses it; renaming a constant does not.
     */
    companion object {
        // These two values do not match their names, so rely on the string, not the name.
        const val EP_MAKE_ERROR = "activation_screen"
        const val EP_ACTIVATION_ERROR = "open_screen"
        const val EP_SOURCE_MAP = "map"
        const val EP_SOURCE_MANUAL = "manual"
        const val EP_SOURCE_SCANNER = "scanner"

        // The deep-link source is recorded as "link".
        const val EP_SOURCE_DEEP_LINK = "link"

        // Zone labels are lowercase phrases with spaces, unlike the underscored values above.
        const val EP_CLOSE_ZONE = "close to parking zone"
        const val EP_FAR_AWAY_ZONE = "far away parking zone"
        const val EP_ALARM_ZONE = "alarm zone"
        const val EP_RESTRICTED_ZONE = "restricted zone"
        const val EP_PARKING_ZONE = "parking zone"
        const val EP_OUT_USE_ZONE = "out of use zone"
        const val EP_END_POSSIBLE = "possible"
    }
}
