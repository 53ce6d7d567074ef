/*
 * Requests station info for a scanned code and maps the response into a SollaTra result.
 */
package powerbank.scan

import app.result2.Result2
import app.powerbank.PowerStationApi
import ru.altavan.feature_pb_rent_start.api.entity.SollaTra
import ru.altavan.feature_qr_scanner.impl.domain.mapper.mapToPowerStationInfo

/**
 * Loads the [SollaTra] for a scanned code from the powerbank repository.
 */
class PowerbankStationLookup(
    private val powerbankRepository: PowerStationApi,
) {

    /**
     * Repository errors pass through unchanged, while a success whose responseData is null becomes
     * Result2.Error(null), so callers treat an empty payload as a failure.
     */
    suspend fun lookupSollaTra(scannedData: String): Result2<SollaTra> =
        when (val result = powerbankRepository.getPowerStationInfo(scannedData, "tariff")) {
            is Result2.Error -> result
            is Result2.Success -> result.data.responseData
                ?.let { Result2.Success(it.mapToPowerStationInfo()) }
                ?: Result2.Error(null)
        }
}
