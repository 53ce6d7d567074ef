package pb.station.loader

import analytics.AnalyticsLogger
import app.powerbank.PowerStationApi
import result.ApiResult
import app.station2.SollaTraModelDataSource
import app.subscription4.SubscriptionTier

class SollaTraInfoLoader(
    private val sollaTraModelsInteractor: SollaTraModelDataSource,
    private val powerbankRepository: PowerStationApi,
    private val sollaTraMapper: PowerStationInfoMapper,
    private val analyticsLogger: AnalyticsLogger,
) {

    suspend fun loadPowerStation(
        sollaTraId: String,
        subscriptionCode: SubscriptionTier?,
        isOfferEnabled: Boolean,
    ): ApiResult<SollaTraInfoView> {
        val response = powerbankRepository
            .getPowerStationInfo(id = sollaTraId, skipBookingLogin = "info")

        // Errors keep their status code and throwable. A success whose responseData is null
        // becomes a bare Error.
        val data = when (response) {
            is ApiResult.Error -> return ApiResult.Error(
                code = response.statusCode,
                throwable = response.throwable,
            )

            is ApiResult.Success -> response.data.responseData
        } ?: return ApiResult.Error()

        // Logged only once data has been received, so failed loads are never counted as card
        // views.
        analyticsLogger.logEvent(
            name = "powerbank_card",
            params = mapOf("pb_station_number" to sollaTraId),
        )

        // This event needs both the flag and an offer in the data. A missing erid is sent as an
        // empty string.
        if (isOfferEnabled && data.externalOffer != null) {
            analyticsLogger.logEvent(
                name = "offer_on_powerstation_card",
                params = mapOf(
                    "pb_station_number" to sollaTraId,
                    "offer_erid" to data.externalOffer?.erid.orEmpty(),
                ),
            )
        }

        // The model is loaded only when the station has a modelId; otherwise rateModel stays null.
        val rateModel = data.modelId?.let { sollaTraModelsInteractor.loadModel(it) }

        // hasOffer passes the flag itself, even when the data carries no offer.
        val stationInfo = sollaTraMapper.toStationInfo(
            response = data,
            rateModel = rateModel,
            subscriptionCode = subscriptionCode,
            hasOffer = isOfferEnabled,
        )

        return ApiResult.Success(stationInfo)
    }

    private companion object
}
