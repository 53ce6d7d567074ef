/*
 * Fetches one power station's info from the API, records analytics events and turns the response
 * into a view for the caller. An API error is passed on with its message, status code and
 * throwable, and no event is logged. A success without response data also ends as an error, so the
 * events and the model lookup run only once data exists. The rate model is looked up only when the
 * data carries a model id.
 */
package pb.station.loader

import analytics.AnalyticsLogger
import app.powerbank.PowerStationApi
import app.result2.Result2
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
    ): Result2<SollaTraInfoView> {
        val response = powerbankRepository
            .getPowerStationInfo(identifier = sollaTraId, requestSource = "info")

        // The elvis operator applies to the whole when, so a success whose responseData is null
        // returns an error built from null.
        val data = when (response) {
            is Result2.Error -> return Result2.Error(
                message = response.message,
                statusCode = response.statusCode,
                throwable = response.throwable,
            )

            is Result2.Success -> response.data.responseData
        } ?: return Result2.Error(null)

        analyticsLogger.logEvent(
            event = "powerbank_card",
            parameters = mapOf("pb_station_number" to sollaTraId),
        )

        // The offer event needs both the flag and an offer on the station; a missing erid is sent
        // as an empty string.
        if (isOfferEnabled && data.externalOffer != null) {
            analyticsLogger.logEvent(
                event = "offer_on_powerstation_card",
                parameters = mapOf(
                    "pb_station_number" to sollaTraId,
                    "offer_erid" to data.externalOffer?.erid.orEmpty(),
                ),
            )
        }

        // With a null modelId no lookup happens and the mapper receives a null model.
        val rateModel = data.modelId?.let { sollaTraModelsInteractor.loadModel(it) }

        val stationInfo = sollaTraMapper.toStationInfo(
            responseData = data,
            modelInfo = rateModel,
            subscriptionCode = subscriptionCode,
            isOfferEnabled = isOfferEnabled,
        )

        return Result2.Success(stationInfo)
    }

    private companion object
}
