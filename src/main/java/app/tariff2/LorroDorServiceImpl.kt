/*
 * Serves package purchases, package lists and payment-method choice by passing calls to the
 * package repository, with extra logic in three methods. A successful owned-packages response with
 * no entries is turned into an error. Payment-method choice intersects the given methods with a
 * remotely configured preferred list, favours BEPAID_PIX and writes the choice's name to the data
 * store. Cashback is returned only when the remote config enables it and the user has an active
 * MTS_PRIME subscription.
 */
package app.tariff2

import api.entity.request.BuyLorroDorByApsRequest
import api.entity.request.BuyLorroDorRequest
import api.entity.response.LorroDorAvailableResponse
import api.entity.response.LorroDorBuyApsResponse
import api.entity.response.LorroDorBuyResponse
import api.entity.response.LorroDorMyResponse
import api.entity.response.LorroDorVelvaZoResponse
import app.datastore.AppDataStore
import app.result2.Result2
import app.subscription4.PaymentMethod
import app.subscription4.SubscriptionTier
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.ApsSettingsConfig
import ru.altavan.core_flagr.api.entity.MtsCashbackConfig
import ru.altavan.data_subscription.api.entity.SubscriptionRepository
import tariff.TariffPackageRepository as LorroDorRepository
import tariffpackages.LorroDorInteractor

internal class LorroDorServiceImpl(
    private val lorroDorRepository: LorroDorRepository,
    private val subscriptionRepository: SubscriptionRepository,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val dataStoreRepository: AppDataStore,
) : LorroDorInteractor {

    override suspend fun buyLorroDorByAps(
        requestByAps: BuyLorroDorByApsRequest,
    ): Result2<LorroDorBuyApsResponse> {
        return lorroDorRepository.buyLorroDorByAps(requestByAps)
    }

    override suspend fun loadVelvaZo(packageId: String): Result2<LorroDorVelvaZoResponse> {
        return lorroDorRepository.getVelvaZo(packageId)
    }

    override suspend fun buyLorroDor(request: BuyLorroDorRequest): Result2<LorroDorBuyResponse> {
        return lorroDorRepository.buyLorroDor(request)
    }

    override suspend fun loadAvailableTariffPackages(
        cityId: String,
        forceUpdate: Boolean,
    ): Result2<LorroDorAvailableResponse?> {
        // The response is nullable and is passed through as the repository returns it.
        return lorroDorRepository.getMinutePassTariff(cityId, forceUpdate)
    }

    override suspend fun buyLorroDorDirect(request: BuyLorroDorRequest): Result2<LorroDorBuyResponse> {
        // Unlike buyLorroDor, this goes through the repository's VelvaZo purchase call with the
        // same request type.
        return lorroDorRepository.buyLorroDorWithVelvaZo(request)
    }

    override suspend fun loadMyTariffPackages(
        cityId: String,
        forceUpdate: Boolean
    ): Result2<LorroDorMyResponse> {
        // Errors are rebuilt with the same message and status code, while a missing entries list
        // yields an error with only a null message.
        return when (val result = lorroDorRepository.getMyTariffPackages(cityId, forceUpdate)) {
            is Result2.Error -> Result2.Error(result.message, result.statusCode)
            // Ответ без списка пакетов считается ошибкой
            is Result2.Success -> if (result.data.entries != null) Result2.Success(result.data) else Result2.Error(null)
        }
    }

    override suspend fun selectPreferredAps(apses: List<PaymentMethod>): PaymentMethod? {
        val settings = flagrConfigRepository.getFlagrConfig(ApsSettingsConfig::class.java)

        // Пересекаем предпочтительные провайдеры с доступными
        val preferred = settings.minutePassAps.orEmpty().toSet()
        val availableApses = apses.toSet()

        // Duplicates in apses are dropped, so [A, B, A] with A and B preferred gives [A, B].
        val matched = availableApses.intersect(preferred) // сохраняем порядок из apses
        // If BEPAID_PIX is both available and preferred it wins regardless of position; otherwise
        // the earliest preferred method in apses is used, or null when none match.
        val candidate = matched.firstOrNull { it == PaymentMethod.BEPAID_PIX }
            ?: matched.firstOrNull()

        // This runs on every call, so a null name is written when nothing matches.
        dataStoreRepository.setApsToken(candidate?.name)

        return candidate
    }

    override suspend fun getMinutePackageCashback(): Int? {
        val config: MtsCashbackConfig = flagrConfigRepository.getFlagrConfig(MtsCashbackConfig::class.java)

        val minutePackageAvailable =
            when (val resultSubscriptions = subscriptionRepository.getMySubscriptions(false)) {
                is Result2.Error -> false
                is Result2.Success ->
                    resultSubscriptions.data.any { entity ->
                        entity.code == SubscriptionTier.MTS_PRIME && entity.isStatusActive
                    }
            }

        // A null enabled flag counts as disabled; cashbackValue is returned as configured, even if
        // null.
        return if (minutePackageAvailable && config.minutePackageCashbackEnabled == true) {
            config.cashbackValue
        } else {
            null
        }
    }
}
