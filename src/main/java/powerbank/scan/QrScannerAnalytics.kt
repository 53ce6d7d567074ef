/*
 * Records QR-scanner and manual-input activity for transports and pb stations. It writes
 * structured log entries through Logger and named events with parameter maps through
 * AnalyticsLogger. Each log entry is built with createInfoLog or createWarnLog, gets fields
 * through chained withType, withAction and withField calls, and is emitted by send. Some methods
 * also fire one or two analytics events after the log. The class holds no state beyond the two
 * injected loggers and the companion constants, so its methods can be called in any order.
 */
package powerbank.scan

import activation.ActivationLogMapper
import analytics.AnalyticsLogger
import charge.ChargeState
import app.boost.error.ErrorCodeException
import ru.altavan.base_transport.api.entity.Transport
import ru.altavan.core_logger.api.Logger
import ru.altavan.core_logger.api.withAction
import ru.altavan.core_logger.api.withType

class QrScannerAnalytics(
    private val logger: Logger,
    private val analyticsLogger: AnalyticsLogger,
) {

    /**
     * entry_point is "pb_station_sheet" when isFromSollaTra is true and "map_or_active_ride"
     * otherwise. The action string has the same value as ACTION_PERMISSION but is written out
     * literally. "scan_started" is sent only after the log's send returns, because the suspend
     * calls run in sequence.
     */
    suspend fun logQrScannerOpened(isFromSollaTra: Boolean) {
        logger.createInfoLog("Qr scanner was opened by the user")
            .withType(TYPE_DEFAULT)
            .withAction("check_camera_permission")
            .withField(
                "entry_point",
                if (isFromSollaTra) "pb_station_sheet" else "map_or_active_ride"
            )
            .send()
        analyticsLogger.logEvent("scan_started")
    }

    suspend fun logCameraPermission(isPermissionGranted: Boolean) {
        logger.createInfoLog("Camera permission was checked on qr-scanner screen")
            .withType(TYPE_DEFAULT)
            .withAction(ACTION_PERMISSION)
            .withField("is_camera_access_permitted", isPermissionGranted)
            .send()
    }

    suspend fun logCameraSettingsClick() {
        logger.createInfoLog("Camera using is not permitted for scanner and user clicked on settings button")
            .withType(TYPE_DEFAULT)
            .withAction("settings_click")
            .send()
    }

    /**
     * Sets no action, only the type and the raw scanned text, so these entries can only be told
     * apart by their message.
     */
    suspend fun logQrCodeScanned(scannedData: String) {
        logger.createInfoLog("Some data from qr-code was scanned")
            .withType(TYPE_DEFAULT)
            .withField("scanned_data", scannedData)
            .send()
    }

    suspend fun logTransportIdReceived(isFromQr: Boolean, id: String) {
        logger.createInfoLog("Transport id was received through scanner or manual input")
            .withType(TYPE_DEFAULT)
            .withAction("transport_id")
            .withField("received_id", id)
            .withField("is_data_received_from_qr", isFromQr)
            .send()
    }

    /**
     * Reads identifier and type from the Transport, so the sheet event carries the resolved
     * transport rather than the raw input.
     */
    suspend fun logMelviVanOpened(transport: Transport) {
        logger.createInfoLog("Transport sheet opened after transport id was received from qr-scanning or manual input")
            .withType(TYPE_DEFAULT)
            .withAction(ACTION_TRANSPORT_SHEET_OPEN)
            .withField("transport_id", transport.identifier)
            .withField("transport_type", transport.type)
            .send()
    }

    /**
     * A null errorMessage or result becomes an empty string through orEmpty, so both the log and
     * the analytics map always get non-null text.
     */
    suspend fun logTransportInfoError(
        errorMessage: String?,
        result: String?,
        identifier: String,
        isQrCode: Boolean,
    ) {
        logger.createWarnLog(
            "Something went wrong while transport info loading, transport sheet didn't open from qr-scanner",
            errorMessage.orEmpty()
        )
            .withType(TYPE_DEFAULT)
            .withAction(ACTION_TRANSPORT_SHEET_OPEN)
            .withField("transport_id", identifier)
            .send()
        // takeUnless yields null when isQrCode is true, so the Elvis operator falls back to
        // SCAN_ERROR. For example, isQrCode = false gives "scan_manual_error", and isQrCode = true
        // gives "scan_error".
        val eventName = "scan_manual_error".takeUnless { isQrCode } ?: SCAN_ERROR
        val params = mapOf(
            "error_transport_number" to identifier,
            SCAN_ERROR_TEXT to result.orEmpty()
        )
        analyticsLogger.logEvent(eventName, params)
    }

    /**
     * isExpandedActivationView has a default but comes before charge, so a caller that omits it
     * must pass charge by name.
     */
    suspend fun trackTransportActivation(
        source: String,
        transport: Transport,
        serverExceptionCause: String?,
        isExpandedActivationView: Boolean = false,
        charge: ChargeState,
    ) {
        // transport.identifier is passed twice, once inside transport and once as number, so the
        // mapper gets the id explicitly.
        val activationTariffLogEntity = ActivationLogMapper.map(
            transport = transport,
            number = transport.identifier,
            errorType = serverExceptionCause,
            source = source,
            charge = charge
        )

        // Keys are human-readable analytics property names, and any entity value may be null.
        // Nulls are replaced just before sending.
        val params = mapOf(
            "Type" to activationTariffLogEntity.typeVehicle,
            "Tariff Activation Cost" to activationTariffLogEntity.activationCost,
            "Tariff Minute Cost" to activationTariffLogEntity.minuteCost,
            "Tariff Fix Cost" to activationTariffLogEntity.fixCost,
            "Estimate Time" to activationTariffLogEntity.estimateTime,
            "Estimate Distance" to activationTariffLogEntity.estimateDistance,
            "Model Name" to activationTariffLogEntity.modelName,
            "Transport ID" to activationTariffLogEntity.transportId,
            "Error Type" to activationTariffLogEntity.error,
            "View Tariff Types" to activationTariffLogEntity.tariffs,
            "Charge" to activationTariffLogEntity.charge,
            "Charge Level" to activationTariffLogEntity.chargeLevel,
            "Source" to activationTariffLogEntity.source
        )

        // takeIf keeps "View Full Activation Screen" only when isExpandedActivationView is true.
        // Otherwise SCAN_SCREEN is used.
        val event =
            "View Full Activation Screen".takeIf { isExpandedActivationView }
                ?: SCAN_SCREEN
        // mapValues turns each null into "", so a missing tariff or charge value arrives as an
        // empty property instead of null.
        analyticsLogger.logEvent(event, params.mapValues { it.value ?: "" })
    }

    suspend fun logManualInputTap() {
        analyticsLogger.logEvent("scan_manual_input_tap")
    }

    /**
     * Uses the same two entry_point strings as logQrScannerOpened, chosen here by
     * isSollaTraTabDefault. This log entry has no action.
     */
    suspend fun logManualInputSheetOpened(
        isPbEnabled: Boolean,
        isSollaTraTabDefault: Boolean,
    ) {
        logger.createInfoLog("Manual input sheet was opened from qr-scanner by the user")
            .withType(TYPE_DEFAULT)
            .withField(
                "entry_point",
                if (isSollaTraTabDefault) "pb_station_sheet" else "map_or_active_ride"
            )
            .withField("is_powerbanks_enabled", isPbEnabled)
            .send()
    }

    suspend fun logManualInputEntered() {
        analyticsLogger.logEvent("scan_manual_input_entered")
    }

    /**
     * This failure is logged at info level, not warn. The detail text is the throwable's
     * localizedMessage, or empty if that is null.
     */
    suspend fun logQrResolvingError(throwable: Throwable, scannedData: String) {
        logger.createInfoLog(
            "Something went wrong while qr code resolving",
            throwable.localizedMessage.orEmpty()
        )
            .withType(TYPE_DEFAULT)
            .withAction("qr_resolving")
            .withField("scanned_data", scannedData)
            .send()
        // Only ErrorCodeException is classed as "wrong domain". Any other throwable, including
        // wrapped ones, becomes "unknown code".
        val errorType = if (throwable is ErrorCodeException) "wrong domain" else "unknown code"
        // Two analytics events carry the same errorType. The scanned text goes under "QR content"
        // here and under "qr_link" in the SCAN_ERROR event below.
        analyticsLogger.logEvent(
            "Wrong QR Scan",
            mapOf(
                "Error Type" to errorType,
                "QR content" to scannedData
            )
        )
        analyticsLogger.logEvent(
            SCAN_ERROR,
            mapOf(
                SCAN_ERROR_TEXT to errorType,
                "qr_link" to scannedData
            )
        )
    }

    suspend fun logSollaTraIdReceived(isFromQr: Boolean, id: String) {
        logger.createInfoLog("Pb station id was received through scanner or manual input")
            .withType(TYPE_DEFAULT)
            .withAction("pb_station_id")
            .withField("received_id", id)
            .withField("is_data_received_from_qr", isFromQr)
            .send()
    }

    /**
     * Logged at warn level, with errorMessage passed through unchanged. It shares its action with
     * logSollaTraInfoLoaded, and only the level and message separate failure from success.
     */
    suspend fun logSollaTraInfoError(errorMessage: String) {
        logger.createWarnLog(
            "Something went wrong while pb station info loading after qr-scanning or manual input",
            errorMessage
        )
            .withType(TYPE_DEFAULT)
            .withAction("pb_station_info_fetching")
            .send()
    }

    suspend fun logSollaTraInfoLoaded(isFromQr: Boolean) {
        logger.createInfoLog("Pb station info successfully loaded after qr-scanning or manual input")
            .withType(TYPE_DEFAULT)
            .withAction("pb_station_info_fetching")
            .send()
        // "from" is "QR_app" when isFromQr is true and "code" otherwise.
        analyticsLogger.logEvent(
            "powerbank_tarrif",
            mapOf(
                "from" to if (isFromQr) "QR_app" else "code"
            )
        )
    }

    private companion object {
        /**
         * Used as the type of every log entry this class sends.
         */
        private const val TYPE_DEFAULT = "order"
        private const val ACTION_PERMISSION = "check_camera_permission"
        private const val ACTION_TRANSPORT_SHEET_OPEN = "transport_sheet_open"
        private const val SCAN_ERROR = "scan_error"
        private const val SCAN_ERROR_TEXT = "scan_error_text"
        private const val SCAN_SCREEN = "View Activation Transport Screen"
    }
}
