/*
 * Loads startup data for a signed-in session and caches it in the storage repositories.
 * initializeData refreshes remote config, loads the profile and passes it to analytics, then
 * fetchMainData runs the remaining requests one after another on the IO dispatcher. Bank cards,
 * vehicle models, payment zones, end-of-order rules and zone uses are stored along the way. Model
 * order rules and the features config are requested only after the zone data has been written. An
 * exception from any call skips all later steps and reaches the caller of initializeData.
 */
package ru.altavan.app.domain

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import ru.altavan.app.data.api.model.EndRulesEntriesResponse
import ru.altavan.app.data.api.model.PaymentZoneEntriesResponse
import ru.altavan.app.data.api.model.PaymentZoneResponse
import ru.altavan.app.data.api.model.RuleEndOrderResponse
import ru.altavan.app.data.api.model.ZonesResponse
import ru.altavan.app.data.interactor.LocationInteractor
import ru.altavan.app.data.interactor.ProfileInteractor
import ru.altavan.app.data.repository.analytic.AnalyticService
import ru.altavan.app.data.repository.bikes.BikesRepository
import ru.altavan.app.data.repository.ordering.OrderingRepository
import ru.altavan.app.data.repository.payment.PaymentRepository
import ru.altavan.app.data.storage.StorageRepository
import ru.altavan.app.data.storage.StorageSplashRepository
import ru.altavan.app.domain.feature_toggle.ConfigInteractor

class MainDataInitializerInteractor(
    private val configInteractor: ConfigInteractor,
    private val profileInteractor: ProfileInteractor,
    private val analyticService: AnalyticService,
    private val storageSplashRepository: StorageSplashRepository,
    private val paymentRepository: PaymentRepository,
    private val bikesRepository: BikesRepository,
    private val storageRepository: StorageRepository,
    private val locationInteractor: LocationInteractor,
    private val orderingRepository: OrderingRepository
) {
    /**
     * Returns only after every step, including the zone combination, has finished; the config
     * update always runs before the profile request.
     */
    suspend fun initializeData() {
        withContext(Dispatchers.IO) {
            configInteractor.updateRemoteConfig()
            val response = profileInteractor.getProfile()

            Log.d(
                "LogAY",
                "initializeProfileData (getProfile()) success ...",
            )
            analyticService.setupUserProperties(response)

            Log.d("LogAY", "getProfile() finished...")
            fetchMainData()
        }
    }

    private suspend fun fetchMainData() {
        withContext(Dispatchers.IO) {
            Log.d("LogAY", "initializeOtherData()")
            // The last known location is sent with the device info.
            val locationData = locationInteractor.getLastKnownLocation()
            profileInteractor.sendDeviceInfo(locationData)
            paymentRepository.getProfileBonuses()
            Log.d("LogAY", "getProfile() finished...")
            saveBankCards()
            saveBikeModel()
            combineZones()
        }
    }

    private suspend fun saveBikeModel() {
        val response = bikesRepository.getBikeModelSuspend()
        storageRepository.vehicleModels = response.entries
        Log.d("LogAY", "getBikeModel() finished...")
    }

    private suspend fun saveBankCards() {
        val response = paymentRepository.getCards()
        storageSplashRepository.putBankCards(response.entries)
        Log.d("LogAY", "getCards() finished...")
    }


    private suspend fun combineZones() {
        // flowOf takes a ready value, so these three requests run one after another right here,
        // before any flow exists; combine only pairs results already fetched.
        val zonesFlow = flowOf(paymentRepository.getZones())
        val ruleEndOrderFlow = flowOf(paymentRepository.getRuleEndOrder())
        val usesFlow = flowOf(locationInteractor.getZonesUsesSuspend())

        // Each source emits exactly one value, so the lambda runs once, and collect() with no
        // collector just waits for that run to finish.
        combine(
            zonesFlow,
            ruleEndOrderFlow,
            usesFlow,
        ) { zones, rules, uses ->
            putZonesAndRules(zones, rules, uses)
            withContext(Dispatchers.IO) {
                orderingRepository.getModelOrderRulesSuspend()
                Log.d("LogAY", "getModelOrderRules() finished...")
                configInteractor.fetchFeaturesConfig()
                Log.d("FLAGR", "Flagr init for authorized user finished...")
            }


        }.collect()
    }


    private fun putZonesAndRules(
        zones: PaymentZoneEntriesResponse,
        rules: RuleEndOrderResponse,
        uses: ZonesResponse
    ) {
        // associateByTo keys each rule by its id; when two entries share an id, the later one
        // replaces the earlier.
        storageSplashRepository.putMapRules(
            rules.entries.associateByTo(HashMap<String, EndRulesEntriesResponse>()) {
                it.id
            }
        )
        // Payment zones are keyed by zoneId, and a later duplicate replaces an earlier one in the
        // same way.
        storageSplashRepository.putMapPaymentZones(
            zones.entries.associateByTo(HashMap<String, PaymentZoneResponse>()) {
                it.zoneId
            }
        )
        storageSplashRepository.putUsesZones(
            uses.entries
        )
        Log.d("LogAY", "Flow.combine() finished...")
    }

}
