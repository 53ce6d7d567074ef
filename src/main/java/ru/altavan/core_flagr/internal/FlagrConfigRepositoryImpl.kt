/*
 * Fetches feature-flag configuration in one batch evaluation request and turns each named flag
 * into a typed config object with a fallback. updateConfigs chooses the authorized or unauthorized
 * flag list. Both fetchers build the same request body through createFlagrRequestBody, post it to
 * the resolved endpoint and replace the shared flagrFeatures list with the result. Each getter
 * then searches that list by flag name, parses the flag's dataJson with Gson into its config class
 * and wraps it in Feature. When the name is absent or parsing throws, a getter returns either a
 * built-in default or null, depending on the getter. Getters only see what the last fetch or
 * setTestFeatures stored, so until one of those runs, every getter takes its fallback path.
 */
package ru.altavan.core_flagr.internal

import android.app.Application
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.ActivationCardsConfig
import ru.altavan.core_flagr.api.entity.ActivationTimeConfig
import ru.altavan.core_flagr.api.entity.ApmConfig
import ru.altavan.core_flagr.api.entity.AuthMethodConfig
import ru.altavan.core_flagr.api.entity.BuildConfig
import ru.altavan.core_flagr.api.entity.ChargeLevelsConfig
import ru.altavan.core_flagr.api.entity.CityRectangle
import ru.altavan.core_flagr.api.entity.SolteTiaConfig
import ru.altavan.core_flagr.api.entity.DoXGetYConfig
import ru.altavan.core_flagr.api.entity.FadeLevelsConfig
import ru.altavan.core_flagr.api.entity.FakeTariffConfig
import ru.altavan.core_flagr.api.entity.Feature
import ru.altavan.core_flagr.api.entity.FeatureFlagrResponse
import ru.altavan.core_flagr.api.entity.FixTariffChargeConfig
import ru.altavan.core_flagr.api.entity.GooglePayConfig
import ru.altavan.core_flagr.api.entity.InsuranceOffer
import ru.altavan.core_flagr.api.entity.InsuranceSaleFrequencyConfig
import ru.altavan.core_flagr.api.entity.LinksConfig
import ru.altavan.core_flagr.api.entity.MapParkingLevelConfig
import ru.altavan.core_flagr.api.entity.MapZoomConfig
import ru.altavan.core_flagr.api.entity.MapZoomLevelsConfig
import ru.altavan.core_flagr.api.entity.MapsConfig
import ru.altavan.core_flagr.api.entity.MinAppVersionConfig
import ru.altavan.core_flagr.api.entity.MelsaLioConfig
import ru.altavan.core_flagr.api.entity.MtsCashbackConfig
import ru.altavan.core_flagr.api.entity.MtsCashbackRidePaymentConfig
import ru.altavan.core_flagr.api.entity.MtsUrlsConfig
import ru.altavan.core_flagr.api.entity.PddConfig
import ru.altavan.core_flagr.api.entity.PenaltyRentFinishConfig
import ru.altavan.core_flagr.api.entity.PowerbankConfig
import ru.altavan.core_flagr.api.entity.PreferredAcquiringConfig
import ru.altavan.core_flagr.api.entity.PromoConfig
import ru.altavan.core_flagr.api.entity.ReferralConfig
import ru.altavan.core_flagr.api.entity.SberPayCardBindingConfig
import ru.altavan.core_flagr.api.entity.SeamlessAuthAvailabilityConfig
import ru.altavan.core_flagr.api.entity.ObdeRexConfig
import ru.altavan.core_flagr.api.entity.MelvoTorConfig
import ru.altavan.core_flagr.api.entity.SubscriptionFreezeConfig
import ru.altavan.core_flagr.api.entity.SubscriptionPromoBannerConfig
import ru.altavan.core_flagr.api.entity.SubscriptionsCarouselConfig
import ru.altavan.core_flagr.api.entity.SubscriptionsConfig
import ru.altavan.core_flagr.api.entity.SupportAddressConfig
import ru.altavan.core_flagr.api.entity.SupportAddressConfig.JetTg
import ru.altavan.core_flagr.api.entity.SupportAddressConfig.JetViber
import ru.altavan.core_flagr.api.entity.SupportAddressConfig.JetWhatsapp
import ru.altavan.core_flagr.api.entity.SupportSubscriptionsConfig
import ru.altavan.core_flagr.api.entity.SurveyHappinessCauseConfig
import ru.altavan.core_flagr.api.entity.SurveyNpsCauseConfig
import ru.altavan.core_flagr.api.entity.SurveyTypeConfig
import ru.altavan.core_flagr.api.entity.TakeChargeAvailabilityConfig
import ru.altavan.core_flagr.api.entity.TelvoFenConfig
import ru.altavan.core_flagr.api.entity.TinkoffPayCardBindingConfig
import ru.altavan.core_flagr.api.entity.YookassaOpeningMethodConfig
import ru.altavan.core_flagr.api.entity.mapFadeLevels
import ru.altavan.core_flagr.api.entity.mockMapZoomConfig
import ru.altavan.core_flagr.internal.request.EntityItem
import ru.altavan.core_flagr.internal.request.EntityItemData
import ru.altavan.core_flagr.internal.request.FlagrRequestBody
import java.util.ArrayList

/**
 * Backs FlagrConfigRepository with one in-memory list of evaluated flags. sessionId serves two
 * roles: it is sent as the sessionId field of the request, and updateConfigs also passes it as the
 * entity id. dispatcher is the context that both fetchers switch to before they do network and
 * data-store work.
 */
internal class FlagrConfigRepositoryImpl(
    private val service: FlagrService,
    private val dataStoreRepository: DataStoreRepository,
    private val endpointResolver: EndpointResolver,
    private val buildConfig: BuildConfig,
    private val sessionId: String,
    private val application: Application,
    private val dispatcher: CoroutineDispatcher
) : FlagrConfigRepository {

    /**
     * Holds the flags from the last successful fetch, or from setTestFeatures. It is always
     * replaced by a fresh ArrayList and never appended to. Every getter searches it by exact name,
     * so if the response held two entries with the same name, only the first would be used.
     */
    private var flagrFeatures: ArrayList<FeatureFlagrResponse> = arrayListOf()

    /**
     * Builds a new default on every call, so the first argument reflects DeviceCapabilities at the
     * moment the fallback is taken. The arguments are positional: the three pattern constants go
     * in this order, and the last four slots are null.
     */
    private fun createDefaultPowerbankConfig() = PowerbankConfig(
        DeviceCapabilities.isPowerbankEnabled(),
        listOf(
            POWERBANK_GET_ENERGY_REGEX,
            POWERBANK_JET_REGEX,
            POWERBANK_BATTOMAT_REGEX
        ),
        null,
        null,
        null,
        null
    )

    /**
     * Any exception is swallowed, and so is a response with null features. In both cases the
     * previous flagrFeatures is kept, so flags from an earlier fetch stay in effect. This differs
     * from getUnauthorizedFlagrData, which clears the list. Callers cannot tell whether the fetch
     * succeeded.
     */
    suspend fun getAuthorizedFlagrData(entityId: String) {
        withContext(dispatcher) {
            try {
                // Each name must match the string its getter searches for exactly, including case
                // and odd forms such as pddConfig or
                // frequencyAdditionalInsuranceSalesMilliseconds. Renaming one side only sends that
                // getter to its fallback. A getter whose name is missing here, such as
                // auth_config, sees data only if the response carries it anyway or setTestFeatures
                // supplied it.
                val features = listOf(
                    "cards_texts",
                    "activation_timings",
                    "map_zoom_levels",
                    "map_zoom_config",
                    "map_parking_level",
                    "auth_method",
                    "fade_levels",
                    "support_addresses",
                    "subscriptions",
                    "out_of_zone_fine",
                    "fix_tarif_charge_warning",
                    "legal_urls",
                    "daily_pass",
                    "survey_happiness",
                    "survey_nps",
                    "survey_type",
                    "subscriptions",
                    "use_apple_google_pay",
                    "preferred_acquiring",
                    "charge_levels",
                    "promo_map_subscriptions",
                    "subscriptions_carousel",
                    "cities_without_clusters",
                    "insurance_offer",
                    "min_app_version",
                    "available_map_name",
                    "available_map_name_without_google_service",
                    "test_toggles",
                    "use_yookassa_web_view",
                    "promo_banner_subscriptions",
                    "mts_cashback",
                    "feature_toggle_beri_zaryad",
                    "frequencyAdditionalInsuranceSalesMilliseconds",
                    "fake_tariff_plus",
                    "referral_config",
                    "subscription_freeze",
                    "sberpay_card_binding",
                    "tinkoff_pay_card_binding",
                    "season_results",
                    "powerbank_config",
                    "selecting_payment_method",
                    "mts_cashback_ride_payment",
                    "pddConfig",
                    "do_x_get_y_config",
                    "mts_urls",
                )

                // The phone number is read twice: once as stored, and once with every non-digit
                // character removed. For example, "+1 (555) 010-2030" becomes "15550102030". A
                // number with no digits becomes an empty string.
                val requestBody = createFlagrRequestBody(
                    entityId = entityId,
                    features = features,
                    phoneNumber = dataStoreRepository.getPhoneNumber(),
                    phoneNumberFormatted = dataStoreRepository.getPhoneNumber().replace("[^0-9]".toRegex(), "")
                )

                // The base URL is resolved on every call, so an endpoint change applies to the
                // next fetch without recreating the repository.
                val url = "${endpointResolver.resolve()}/flagr/api/v1/evaluation/batch"
                val bundle = service.getFlagrData(url, requestBody)

                // Copying into a new ArrayList means the later clear() in setTestFeatures empties
                // this repository's own copy and not the list held by the response object.
                val responseFeatures = bundle.features
                if (responseFeatures != null) {
                    flagrFeatures = ArrayList(responseFeatures)
                }
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * Unlike the authorized fetch, this resets flagrFeatures to empty when the response has no
     * features or the request throws. Flags from a previous authorized session do not survive a
     * failed unauthorized fetch, and every getter drops to its fallback.
     */
    suspend fun getUnauthorizedFlagrData(entityId: String) {
        withContext(dispatcher) {
            try {
                // This list includes auth_config, isAvailableHHE and apm_configuration, which the
                // authorized list does not request. After an authorized fetch, getMelsaLioConfig,
                // getSeamlessAuthAvailabilityConfig and getApmConfig fall back unless the response
                // includes those names anyway.
                val features = listOf(
                    "legal_urls",
                    "min_app_version",
                    "test_toggles",
                    "available_map_name",
                    "auth_method",
                    "auth_config",
                    "isAvailableHHE",
                    "apm_configuration"
                )

                val requestBody = createFlagrRequestBody(
                    entityId = entityId,
                    features = features,
                    phoneNumber = dataStoreRepository.getPhoneNumber(),
                    phoneNumberFormatted = dataStoreRepository.getPhoneNumber().replace("[^0-9]".toRegex(), "")
                )

                val url = "${endpointResolver.resolve()}/flagr/api/v1/evaluation/batch"
                val bundle = service.getFlagrData(url, requestBody)

                if (bundle.features != null) {
                    flagrFeatures = ArrayList(bundle.features)
                } else flagrFeatures = arrayListOf()
            } catch (ex: Exception) {
                // Swallows the failure after clearing, so a failed call leaves the same empty
                // state as a response with no features.
                flagrFeatures = arrayListOf()
            }
        }
    }

    /**
     * Wraps a single EntityItem carrying device, build and account attributes together with the
     * requested flag names. Every value is read fresh on each call, so changes to the stored
     * email, push token or advertising id show up in the next fetch.
     */
    private suspend fun createFlagrRequestBody(
        entityId: String,
        features: List<String>,
        phoneNumber: String,
        phoneNumberFormatted: String
    ): FlagrRequestBody {
        // The email is lowercased, so stored addresses that differ only in case send the same
        // value. deviceType is the flavor's name, and vc and id come from buildConfig.
        return FlagrRequestBody(
            listOf(
                EntityItem(
                    entityId = entityId,
                    entityItemData = EntityItemData(
                        imei = AppInfo.getImei(),
                        androidId = AppInfo.getAndroidId(),
                        brand = DeviceIdProvider.getAndroidId(application),
                        buildDate = AppInfo.getBuildDate(application),
                        defaultInitialUrl = AppInfo.getDefaultInitialUrl(application),
                        email = dataStoreRepository.getEmail().lowercase(),
                        vc = buildConfig.versionCode,
                        sessionId = sessionId,
                        paymentMethod = AppInfo.getPaymentMethod(),
                        os = AppInfo.getOs(),
                        capabilities = AppInfo.getCapabilities(),
                        deviceId = dataStoreRepository.getDeviceId(),
                        id = buildConfig.clientId,
                        deviceType = buildConfig.flavor.name,
                        phoneNumber = phoneNumber,
                        phoneToFilter = phoneNumberFormatted,
                        pushToken = dataStoreRepository.getPushToken(),
                        advertisementId = dataStoreRepository.getAdvertisingId()
                    )
                )
            ),
            features = features
        )
    }

    /**
     * This getter shows the pattern most getters follow. It finds the flag by name, parses
     * dataJson with Gson and takes isEnabled from the response, where a null isEnabled counts as
     * false. A missing flag and a thrown exception both yield the same enabled default, so a
     * malformed payload is indistinguishable from an absent one.
     */
    override fun getActivationTimeConfig(): Feature<ActivationTimeConfig?> {
        return try {
            val flagrFeature = flagrFeatures.find { it.name == "activation_timings" }
            if (flagrFeature != null) {
                val config = Gson().fromJson(flagrFeature.dataJson, ActivationTimeConfig::class.java)
                Feature(isEnabled = flagrFeature.isEnabled ?: false, data = config)
            } else {
                Feature(isEnabled = true, data = ActivationTimeConfig(10, 30, 10))
            }
        } catch (ex: Exception) {
            Feature(isEnabled = true, data = ActivationTimeConfig(10, 30, 10))
        }
    }

    /**
     * Returns only the cards for one transport type. If Gson yields null for the payload, reading
     * config.cards throws, and the catch returns the enabled empty default.
     */
    override fun getActivationCardsConfig(vehicleType: String): Feature<ActivationCardsConfig?> {
        return try {
            val flagrFeature = flagrFeatures.firstOrNull { it.name == "cards_texts" }

            if (flagrFeature != null) {
                val config = Gson().fromJson(flagrFeature.dataJson, ActivationCardsConfig::class.java)
                // Only the exact string "FreeFloat" maps to "bike". Any other vehicleType,
                // including an unknown or misspelled one, selects "scooter" cards.
                val transportType = if (vehicleType == "FreeFloat") "bike" else "scooter"

                // A null cards list becomes empty. Matching cards are sorted ascending by order,
                // so orders 3, 1, 2 come out as 1, 2, 3, and cards with equal order keep their
                // server order because sortedBy is stable. The result is a new
                // ActivationCardsConfig built from these cards only.
                val cards = config.cards?.filter { it.transportType == transportType }?.sortedBy { it.order } ?: emptyList()

                Feature(isEnabled = flagrFeature.isEnabled ?: false, data = ActivationCardsConfig(cards = cards))
            } else {
                Feature(isEnabled = true, data = ActivationCardsConfig(cards = listOf()))
            }
        } catch (ex: Exception) {
            Feature(isEnabled = true, data = ActivationCardsConfig(cards = listOf()))
        }
    }

    /**
     * The fallback passes six Int constants positionally, in this order: city, district, streets,
     * world, start, bubble. The compiler cannot catch a reordering of either the constants or the
     * constructor parameters.
     */
    override fun getMapZoomLevelsConfig(): Feature<MapZoomLevelsConfig> {
        return try {
            val flagrFeature = flagrFeatures.find { it.name == "map_zoom_levels" }
            if (flagrFeature != null) {
                val config = Gson().fromJson(flagrFeature.dataJson, MapZoomLevelsConfig::class.java)
                Feature(isEnabled = flagrFeature.isEnabled ?: false, data = config)
            } else {
                Feature(
                    isEnabled = true,
                    data = MapZoomLevelsConfig(
                        MAP_LEVEL_CITY,
                        MAP_LEVEL_DISTRICT,
                        MAP_LEVEL_STREETS,
                        MAP_LEVEL_WORLD,
                        START_MAP_LEVEL,
                        ZOOM_CITY_BUBBLE
                    )
                )
            }
        } catch (ex: Exception) {
            Feature(
                isEnabled = true,
                data = MapZoomLevelsConfig(
                    MAP_LEVEL_CITY,
                    MAP_LEVEL_DISTRICT,
                    MAP_LEVEL_STREETS,
                    MAP_LEVEL_WORLD,
                    START_MAP_LEVEL,
                    ZOOM_CITY_BUBBLE
                )
            )
        }
    }

    /**
     * A parsed payload goes through mapFadeLevels before it is returned. The fallback uses
     * FadeLevelsConfig.initDefaultFade instead, so it is not passed through that mapping.
     */
    override fun getFadeLevelsConfig(): Feature<FadeLevelsConfig?> {
        return try {
            val flagrFeature = flagrFeatures.firstOrNull { it.name == "fade_levels" }

            if (flagrFeature != null) {
                val fadeLevelsConfig = Gson().fromJson(flagrFeature.dataJson, FadeLevelsConfig::class.java)
                Feature(isEnabled = flagrFeature.isEnabled ?: false, data = mapFadeLevels(fadeLevelsConfig))
            } else {
                Feature(
                    isEnabled = true,
                    data = FadeLevelsConfig.initDefaultFade()
                )
            }
        } catch (ex: Exception) {
            Feature(
                isEnabled = true,
                data = FadeLevelsConfig.initDefaultFade()
            )
        }
    }

    /**
     * Unlike the map-related getters, the fallback here is disabled while still carrying the
     * companion's green and yellow levels.
     */
    override fun getChargeLevelsConfig(): Feature<ChargeLevelsConfig> {
        return try {
            val flagrFeature = flagrFeatures.find { it.name == "charge_levels" }
            if (flagrFeature != null) {
                val config = Gson().fromJson(flagrFeature.dataJson, ChargeLevelsConfig::class.java)
                Feature(isEnabled = flagrFeature.isEnabled ?: false, data = config)
            } else {
                Feature(
                    isEnabled = false,
                    data = ChargeLevelsConfig(
                        greenLevel = CHARGE_GREEN_LEVEL,
                        yellowLevel = CHARGE_YELLOW_LEVEL
                    )
                )
            }
        } catch (ex: Exception) {
            Feature(
                isEnabled = false,
                data = ChargeLevelsConfig(
                    greenLevel = CHARGE_GREEN_LEVEL,
                    yellowLevel = CHARGE_YELLOW_LEVEL
                )
            )
        }
    }

    /**
     * The fallback is enabled and uses PARKING_LEVEL, which equals the default street and start
     * zoom levels.
     */
    override fun getMapParkingLevelConfig(): Feature<MapParkingLevelConfig> {
        return try {
            val flagrFeature = flagrFeatures.find { it.name == "map_parking_level" }
            if (flagrFeature != null) {
                val config = Gson().fromJson(flagrFeature.dataJson, MapParkingLevelConfig::class.java)
                Feature(isEnabled = flagrFeature.isEnabled ?: false, data = config)
            } else {
                Feature(
                    isEnabled = true,
                    data = MapParkingLevelConfig(
                        parkingLevel = PARKING_LEVEL
                    )
                )
            }
        } catch (ex: Exception) {
            Feature(
                isEnabled = true,
                data = MapParkingLevelConfig(
                    parkingLevel = PARKING_LEVEL
                )
            )
        }
    }

    /**
     * When the flag is absent or unparseable, the data comes from mockMapZoomConfig, and the
     * result is still marked enabled.
     */
    override fun getMapZoomConfig(): Feature<MapZoomConfig> {
        return try {
            val flagrFeature = flagrFeatures.find { it.name == "map_zoom_config" }
            if (flagrFeature != null) {
                val config = Gson().fromJson(flagrFeature.dataJson, MapZoomConfig::class.java)
                Feature(isEnabled = flagrFeature.isEnabled ?: false, data = config)
            } else {
                Feature(isEnabled = true, data = mockMapZoomConfig())
            }
        } catch (ex: Exception) {
            Feature(isEnabled = true, data = mockMapZoomConfig())
        }
    }

    /**
     * The fallback fills every address field with an empty string: JetTg and JetWhatsapp each get
     * nine, and JetViber gets two. Callers should therefore treat an empty string as "no address"
     * rather than expect null.
     */
    override suspend fun getSupportAddressesConfig(): Feature<SupportAddressConfig> {
        return try {
            val flagrFeature = flagrFeatures.firstOrNull { it.name == "support_addresses" }

            if (flagrFeature != null) {
                val config = Gson().fromJson(flagrFeature.dataJson, SupportAddressConfig::class.java)
                Feature(isEnabled = flagrFeature.isEnabled ?: false, data = config)
            } else {
                Feature(
                    isEnabled = true,
                    data = SupportAddressConfig(
                        urentUrl = "",
                        urentPhone = "",
                        jetUrl = "",
                        jetPhone = "",
                        jetTg = JetTg("", "", "", "", "", "", "", "", ""),
                        jetWhatsapp = JetWhatsapp("", "", "", "", "", "", "", "", ""),
                        jetViber = JetViber("", ""),
                        mssSite = "",
                    )
                )
            }
        } catch (ex: Exception) {
            Feature(
                isEnabled = true,
                data = SupportAddressConfig(
                    urentUrl = "",
                    urentPhone = "",
                    jetUrl = "",
                    jetPhone = "",
                    jetTg = JetTg("", "", "", "", "", "", "", "", ""),
                    jetWhatsapp = JetWhatsapp("", "", "", "", "", "", "", "", ""),
                    jetViber = JetViber("", ""),
                    mssSite = "",
                )
            )
        }
    }

    /**
     * Reads the same "subscriptions" flag that getSupportSubscriptionsConfig parses into a
     * different class. The fallback is disabled, with featureEnabled false and no onboarding link.
     */
    override fun getSubscriptionsConfig(): Feature<SubscriptionsConfig> {
        return try {
            val flagrFeature = flagrFeatures.find { it.name == "subscriptions" }
            if (flagrFeature != null) {
                val config = Gson().fromJson(flagrFeature.dataJson, SubscriptionsConfig::class.java)
                Feature(isEnabled = flagrFeature.isEnabled ?: false, data = config)
            } else {
                Feature(
                    isEnabled = false,
                    data = SubscriptionsConfig(
                        featureEnabled = false,
                        onboardingLink = null
                    )
                )
            }
        } catch (ex: Exception) {
            Feature(
                isEnabled = false,
                data = SubscriptionsConfig(
                    featureEnabled = false,
                    onboardingLink = null
                )
            )
        }
    }

    /**
     * Parses the shared "subscriptions" flag and saves its three booleans to the data store on
     * every successful read. As a result, the fallback branch and the catch both return whatever
     * the last successful read saved, rather than fixed values.
     */
    override suspend fun getSupportSubscriptionsConfig(): Feature<SupportSubscriptionsConfig> {
        try {
            val flagrFeature = flagrFeatures.find { it.name == "subscriptions" }
            if (flagrFeature != null) {
                val config = Gson().fromJson(flagrFeature.dataJson, SupportSubscriptionsConfig::class.java)
                // The saves happen before the return. If one of them throws, the catch rebuilds
                // the config from the data store, which may then hold a mix of new and old flags.
                dataStoreRepository.saveCancelFlag(config.cancelEnabled)
                dataStoreRepository.saveRenewFlag(config.renewEnabled)
                dataStoreRepository.saveFeatureFlag(config.featureEnabled)
                return Feature(isEnabled = flagrFeature.isEnabled ?: false, data = config)
            }

            return Feature(
                isEnabled = true,
                data = SupportSubscriptionsConfig(
                    cancelEnabled = dataStoreRepository.getCancelFlag(),
                    renewEnabled = dataStoreRepository.getRenewFlag(),
                    featureEnabled = dataStoreRepository.getFeatureFlag()
                )
            )
        } catch (ex: Exception) {
            // Falls back to the flags last saved in the data store
            return Feature(
                isEnabled = true,
                data = SupportSubscriptionsConfig(
                    cancelEnabled = dataStoreRepository.getCancelFlag(),
                    renewEnabled = dataStoreRepository.getRenewFlag(),
                    featureEnabled = dataStoreRepository.getFeatureFlag()
                )
            )
        }
    }

    /**
     * The fallback is enabled with amount 0 and empty text, so callers cannot distinguish it from
     * a configured zero fine by value alone.
     */
    override fun getPenaltyRentFinishingConfig(): Feature<PenaltyRentFinishConfig?> {
        return try {
            val flagrFeature = flagrFeatures.firstOrNull { it.name == "out_of_zone_fine" }

            if (flagrFeature != null) {
                val config = Gson().fromJson(flagrFeature.dataJson, PenaltyRentFinishConfig::class.java)
                Feature(isEnabled = flagrFeature.isEnabled ?: false, data = config)
            } else {
                Feature(isEnabled = true, data = PenaltyRentFinishConfig(amount = 0, text = ""))
            }
        } catch (ex: Exception) {
            Feature(isEnabled = true, data = PenaltyRentFinishConfig(amount = 0, text = ""))
        }
    }

    /**
     * The fallback amount is 40 and the result is enabled, so the warning behaves as configured
     * even without the flag.
     */
    override fun getFixTariffChargeConfig(): Feature<FixTariffChargeConfig?> {
        return try {
            val flagrFeature = flagrFeatures.firstOrNull { it.name == "fix_tarif_charge_warning" }

            if (flagrFeature != null) {
                val config = Gson().fromJson(flagrFeature.dataJson, FixTariffChargeConfig::class.java)
                Feature(isEnabled = flagrFeature.isEnabled ?: false, data = config)
            } else {
                Feature(isEnabled = true, data = FixTariffChargeConfig(amount = 40))
            }
        } catch (ex: Exception) {
            Feature(isEnabled = true, data = FixTariffChargeConfig(amount = 40))
        }
    }

    /**
     * The fallback is an enabled LinksConfig built with its no-argument constructor.
     */
    override fun getLinksConfig(): Feature<LinksConfig?> {
        return try {
            val flagrFeature = flagrFeatures.firstOrNull { it.name == "legal_urls" }

            if (flagrFeature != null) {
                val config = Gson().fromJson(flagrFeature.dataJson, LinksConfig::class.java)
                Feature(isEnabled = flagrFeature.isEnabled ?: false, data = config)
            } else {
                Feature(
                    isEnabled = true,
                    data = LinksConfig()
                )
            }
        } catch (ex: Exception) {
            Feature(
                isEnabled = true,
                data = LinksConfig()
            )
        }
    }

    /**
     * Enablement comes from the parsed payload's featureEnabled, with null counting as false, and
     * not from the flag's own isEnabled.
     */
    override fun getSolteTiaConfig(): Feature<SolteTiaConfig?> {
        return try {
            val flagrFeature = flagrFeatures.find { it.name == "daily_pass" }
            if (flagrFeature != null) {
                val config = Gson().fromJson(flagrFeature.dataJson, SolteTiaConfig::class.java)
                Feature(isEnabled = config.featureEnabled ?: false, data = config)
            } else {
                Feature(isEnabled = false, data = SolteTiaConfig(featureEnabled = false, solteTiaData = null))
            }
        } catch (ex: Exception) {
            Feature(isEnabled = false, data = SolteTiaConfig(featureEnabled = false, solteTiaData = null))
        }
    }

    /**
     * The flag's isEnabled is never consulted, and every path returns an enabled Feature. The
     * provider falls back to LIBVERIFY when DeviceCapabilities reports it, and to SMS otherwise.
     */
    override fun getAuthProvider(): Feature<AuthMethodConfig?> {
        return try {
            val flagrFeature = flagrFeatures.firstOrNull { it.name == "auth_method" }

            if (flagrFeature != null) {
                val config = Gson().fromJson(flagrFeature.dataJson, AuthMethodConfig::class.java)
                // A payload whose type is null is replaced whole by the default, so its
                // needEmailVerification value is discarded. If Gson yields null for the payload,
                // it.type throws, and the catch builds the same default.
                val safeConfig = config.takeIf { it.type != null }
                    ?: AuthMethodConfig(
                        type = if (DeviceCapabilities.isLibverifyEnabled()) {
                            AuthMethodConfig.AuthProvider.LIBVERIFY
                        } else {
                            AuthMethodConfig.AuthProvider.SMS
                        },
                        needEmailVerification = true
                    )
                Feature(isEnabled = true, data = safeConfig)
            } else {
                Feature(
                    isEnabled = true,
                    data = AuthMethodConfig(
                        type = if (DeviceCapabilities.isLibverifyEnabled()) {
                            AuthMethodConfig.AuthProvider.LIBVERIFY
                        } else {
                            AuthMethodConfig.AuthProvider.SMS
                        },
                        needEmailVerification = true
                    )
                )
            }
        } catch (ex: Exception) {
            Feature(
                isEnabled = true,
                data = AuthMethodConfig(
                    type = if (DeviceCapabilities.isLibverifyEnabled()) {
                        AuthMethodConfig.AuthProvider.LIBVERIFY
                    } else {
                        AuthMethodConfig.AuthProvider.SMS
                    },
                    needEmailVerification = true
                )
            )
        }
    }

    /**
     * Both survey-cause getters fall back to a disabled Feature holding the class's no-argument
     * instance.
     */
    override fun getSurveyHappinessCauseConfig(): Feature<SurveyHappinessCauseConfig?> {
        return try {
            val flagrFeature = flagrFeatures.firstOrNull { it.name == "survey_happiness" }
            if (flagrFeature != null) {
                Feature(
                    data = Gson().fromJson(flagrFeature.dataJson, SurveyHappinessCauseConfig::class.java),
                    isEnabled = flagrFeature.isEnabled ?: false
                )
            } else {
                Feature(data = SurveyHappinessCauseConfig(), isEnabled = false)
            }
        } catch (ex: Exception) {
            Feature(data = SurveyHappinessCauseConfig(), isEnabled = false)
        }
    }

    override fun getSurveyNpsCauseConfig(): Feature<SurveyNpsCauseConfig?> {
        return try {
            val flagrFeature = flagrFeatures.firstOrNull { it.name == "survey_nps" }
            if (flagrFeature != null) {
                Feature(
                    data = Gson().fromJson(flagrFeature.dataJson, SurveyNpsCauseConfig::class.java),
                    isEnabled = flagrFeature.isEnabled ?: false
                )
            } else {
                Feature(data = SurveyNpsCauseConfig(), isEnabled = false)
            }
        } catch (ex: Exception) {
            Feature(data = SurveyNpsCauseConfig(), isEnabled = false)
        }
    }

    /**
     * The fallback is disabled and names TYPE_HAPPINESS, so a caller that ignores isEnabled still
     * gets the happiness survey type.
     */
    override fun getSurveyTypeConfig(): Feature<SurveyTypeConfig?> {
        return try {
            val flagrFeature = flagrFeatures.firstOrNull { it.name == "survey_type" }
            if (flagrFeature != null) {
                Feature(
                    data = Gson().fromJson(flagrFeature.dataJson, SurveyTypeConfig::class.java),
                    isEnabled = flagrFeature.isEnabled ?: false
                )
            } else {
                Feature(data = SurveyTypeConfig(TYPE_HAPPINESS), isEnabled = false)
            }
        } catch (ex: Exception) {
            Feature(data = SurveyTypeConfig(TYPE_HAPPINESS), isEnabled = false)
        }
    }

    /**
     * The fallback is disabled with useForAllUsers false.
     */
    override fun getGooglePayConfig(): Feature<GooglePayConfig?> {
        return try {
            val flagrFeature = flagrFeatures.find { it.name == "use_apple_google_pay" }
            if (flagrFeature != null) {
                val config = Gson().fromJson(flagrFeature.dataJson, GooglePayConfig::class.java)
                Feature(isEnabled = flagrFeature.isEnabled ?: false, data = config)
            } else {
                Feature(isEnabled = false, data = GooglePayConfig(useForAllUsers = false))
            }
        } catch (ex: Exception) {
            Feature(isEnabled = false, data = GooglePayConfig(useForAllUsers = false))
        }
    }

    /**
     * The fallback names CLOUDPAYMENTS but is disabled with useForAllUsers false.
     */
    override fun getPreferredAcquiringConfig(): Feature<PreferredAcquiringConfig?> {
        return try {
            val flagrFeature = flagrFeatures.find { it.name == "preferred_acquiring" }
            if (flagrFeature != null) {
                val config = Gson().fromJson(flagrFeature.dataJson, PreferredAcquiringConfig::class.java)
                Feature(isEnabled = flagrFeature.isEnabled ?: false, data = config)
            } else {
                Feature(
                    isEnabled = false,
                    data = PreferredAcquiringConfig(
                        acquiring = PreferredAcquiringConfig.Acquiring.CLOUDPAYMENTS,
                        useForAllUsers = false
                    )
                )
            }
        } catch (ex: Exception) {
            Feature(
                isEnabled = false,
                data = PreferredAcquiringConfig(
                    acquiring = PreferredAcquiringConfig.Acquiring.CLOUDPAYMENTS,
                    useForAllUsers = false
                )
            )
        }
    }

    /**
     * From here on, most getters return a nullable Feature. Null means the flag is missing or
     * failed to parse, which differs from a present but disabled flag, so callers must handle both
     * cases.
     */
    override fun getPromoConfig(): Feature<PromoConfig?>? {
        return try {
            val flagrFeature = flagrFeatures.find { it.name == "promo_map_subscriptions" }
            if (flagrFeature != null) {
                val config = Gson().fromJson(flagrFeature.dataJson, PromoConfig::class.java)
                Feature(isEnabled = flagrFeature.isEnabled ?: false, data = config)
            } else {
                null
            }
        } catch (ex: Exception) {
            null
        }
    }

    override fun getSubscriptionsCarouselConfig(): Feature<SubscriptionsCarouselConfig?>? {
        return try {
            val flagrFeature = flagrFeatures.find { it.name == "subscriptions_carousel" }
            if (flagrFeature != null) {
                val config = Gson().fromJson(flagrFeature.dataJson, SubscriptionsCarouselConfig::class.java)
                Feature(isEnabled = flagrFeature.isEnabled ?: false, data = config)
            } else {
                null
            }
        } catch (ex: Exception) {
            null
        }
    }

    override fun getInsuranceOfferConfig(): Feature<InsuranceOffer?>? {
        return try {
            val flagrFeature = flagrFeatures.find { it.name == "insurance_offer" }
            if (flagrFeature != null) {
                val config = Gson().fromJson(flagrFeature.dataJson, InsuranceOffer::class.java)
                Feature(isEnabled = flagrFeature.isEnabled ?: false, data = config)
            } else {
                null
            }
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * isEnabled is forced to true whenever the flag exists, whatever the response says. The same
     * holds for each getter below that builds Feature(isEnabled = true, ...).
     */
    override fun getMinAppVersion(): Feature<MinAppVersionConfig?>? {
        return try {
            val flagrFeature = flagrFeatures.find { it.name == "min_app_version" }
            if (flagrFeature != null) {
                val config = Gson().fromJson(flagrFeature.dataJson, MinAppVersionConfig::class.java)
                Feature(isEnabled = true, data = config)
            } else {
                null
            }
        } catch (ex: Exception) {
            null
        }
    }

    override fun getMtsCashbackConfig(): Feature<MtsCashbackConfig?>? {
        return try {
            val flagrFeature = flagrFeatures.find { it.name == "mts_cashback" }
            if (flagrFeature != null) {
                val config = Gson().fromJson(flagrFeature.dataJson, MtsCashbackConfig::class.java)
                Feature(isEnabled = true, data = config)
            } else {
                null
            }
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * The string searched for is feature_toggle_beri_zaryad, and it must match the entry in the
     * authorized request list.
     */
    override fun getTakeChargeAvailabilityConfig(): Feature<TakeChargeAvailabilityConfig?>? {
        return try {
            val flagrFeature = flagrFeatures.find { it.name == "feature_toggle_beri_zaryad" }
            if (flagrFeature != null) {
                val config = Gson().fromJson(flagrFeature.dataJson, TakeChargeAvailabilityConfig::class.java)
                Feature(isEnabled = true, data = config)
            } else {
                null
            }
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * The fallback URL is chosen by flavor before the try block. The when is exhaustive over the
     * Jet and Urent flavors, so a new flavor must be added here for this to compile.
     */
    override fun getDoXGetYConfig(): Feature<DoXGetYConfig?>? {
        val url = when (buildConfig.flavor) {
            is BuildConfig.Flavor.Jet -> {
                "https://scooter-a.example/rules/dxgy.html"
            }

            is BuildConfig.Flavor.Urent -> {
                "https://scooter-b.example/rules/dxgy.html"
            }
        }
        // Every path returns an enabled Feature. The flavor URL is used only when the flag is
        // missing or its parse throws.
        return try {
            val flagrFeature = flagrFeatures.find { it.name == "do_x_get_y_config" }
            if (flagrFeature != null) {
                val config = Gson().fromJson(flagrFeature.dataJson, DoXGetYConfig::class.java)
                Feature(isEnabled = true, data = config)
            } else {
                Feature(isEnabled = true, data = DoXGetYConfig(url))
            }
        } catch (ex: Exception) {
            Feature(isEnabled = true, data = DoXGetYConfig(url))
        }
    }

    override fun getFakeTariffConfig(): Feature<FakeTariffConfig>? {
        return try {
            val flagrFeature = flagrFeatures.find { it.name == "fake_tariff_plus" }
            if (flagrFeature != null) {
                val config = Gson().fromJson(flagrFeature.dataJson, FakeTariffConfig::class.java)
                Feature(isEnabled = true, data = config)
            } else {
                null
            }
        } catch (ex: Exception) {
            null
        }
    }

    override fun getSubscriptionPromoBannerConfig(): Feature<SubscriptionPromoBannerConfig>? {
        return try {
            val flagrFeature = flagrFeatures.find { it.name == "promo_banner_subscriptions" }
            if (flagrFeature != null) {
                val config = Gson().fromJson(flagrFeature.dataJson, SubscriptionPromoBannerConfig::class.java)
                Feature(isEnabled = true, data = config)
            } else {
                null
            }
        } catch (ex: Exception) {
            null
        }
    }

    override fun getYookassaOpeningMethodConfig(): Feature<YookassaOpeningMethodConfig>? {
        return try {
            val flagrFeature = flagrFeatures.find { it.name == "use_yookassa_web_view" }
            if (flagrFeature != null) {
                val config = Gson().fromJson(flagrFeature.dataJson, YookassaOpeningMethodConfig::class.java)
                Feature(isEnabled = true, data = config)
            } else {
                null
            }
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * Returns the parsed map directly, with no Feature wrapper. The flag's isEnabled is ignored,
     * and null means the flag is absent or unparseable.
     */
    override fun getCitiesWithoutClustersConfig(): Map<String, CityRectangle>? {
        return try {
            val flagrFeature = flagrFeatures.find { it.name == "cities_without_clusters" }
            if (flagrFeature != null) {
                // A TypeToken is needed because a plain Map class would not carry the
                // CityRectangle value type, so Gson would not produce CityRectangle values. The
                // return exits the function from inside the try, so a parse failure still reaches
                // the catch.
                return Gson().fromJson<Map<String, CityRectangle>>(
                    flagrFeature.dataJson,
                    object : TypeToken<Map<String, CityRectangle>>() {}.type
                )
            } else {
                null
            }
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * Parses the available_map_name flag. Its unrequested sibling
     * available_map_name_without_google_service is not read here. The fallback is enabled with
     * both fields null.
     */
    override fun getMapsConfig(): Feature<MapsConfig> {
        return try {
            val flagrFeature = flagrFeatures.find { it.name == "available_map_name" }
            if (flagrFeature != null) {
                val config = Gson().fromJson(flagrFeature.dataJson, MapsConfig::class.java)
                Feature(isEnabled = flagrFeature.isEnabled ?: false, data = config)
            } else {
                Feature(isEnabled = true, data = MapsConfig(null, null))
            }
        } catch (ex: Exception) {
            Feature(isEnabled = true, data = MapsConfig(null, null))
        }
    }

    /**
     * Reads the test_toggles flag, which both fetchers request, so this is one of the few flags
     * available in either session state.
     */
    override fun getTelvoFen(): Feature<TelvoFenConfig>? {
        return try {
            val flagrFeature = flagrFeatures.find { it.name == "test_toggles" }
            if (flagrFeature != null) {
                val config = Gson().fromJson(flagrFeature.dataJson, TelvoFenConfig::class.java)
                Feature(isEnabled = true, data = config)
            } else {
                null
            }
        } catch (ex: Exception) {
            null
        }
    }

    override fun getMtsCashbackRidePaymentConfig(): Feature<MtsCashbackRidePaymentConfig>? {
        return try {
            val flagrFeature = flagrFeatures.find { it.name == "mts_cashback_ride_payment" }
            if (flagrFeature != null) {
                val config = Gson().fromJson(flagrFeature.dataJson, MtsCashbackRidePaymentConfig::class.java)
                Feature(isEnabled = true, data = config)
            } else {
                null
            }
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * Never returns null. The fallback is an enabled InsuranceSaleFrequencyConfig built with its
     * no-argument constructor.
     */
    override fun getInsuranceSaleFrequency(): Feature<InsuranceSaleFrequencyConfig> {
        return try {
            val flagrFeature = flagrFeatures.find { it.name == "frequencyAdditionalInsuranceSalesMilliseconds" }

            if (flagrFeature != null) {
                val config = Gson().fromJson(flagrFeature.dataJson, InsuranceSaleFrequencyConfig::class.java)
                Feature(isEnabled = true, data = config)
            } else {
                Feature(isEnabled = true, data = InsuranceSaleFrequencyConfig())
            }
        } catch (ex: Exception) {
            Feature(isEnabled = true, data = InsuranceSaleFrequencyConfig())
        }
    }

    /**
     * isAvailableHHE is requested only by the unauthorized fetch.
     */
    override fun getSeamlessAuthAvailabilityConfig(): Feature<SeamlessAuthAvailabilityConfig>? {
        return try {
            val flagrFeature = flagrFeatures.find { it.name == "isAvailableHHE" }
            if (flagrFeature != null) {
                val config = Gson().fromJson(flagrFeature.dataJson, SeamlessAuthAvailabilityConfig::class.java)
                Feature(isEnabled = true, data = config)
            } else {
                null
            }
        } catch (ex: Exception) {
            null
        }
    }

    override fun getTinkoffPayCardBingingConfig(): Feature<TinkoffPayCardBindingConfig>? {
        return try {
            val flagrFeature = flagrFeatures.find { it.name == "tinkoff_pay_card_binding" }
            if (flagrFeature != null) {
                val config = Gson().fromJson(flagrFeature.dataJson, TinkoffPayCardBindingConfig::class.java)
                Feature(isEnabled = true, data = config)
            } else {
                null
            }
        } catch (ex: Exception) {
            null
        }
    }

    override fun getSberpayCardBingingConfig(): Feature<SberPayCardBindingConfig>? {
        return try {
            val flagrFeature = flagrFeatures.find { it.name == "sberpay_card_binding" }
            if (flagrFeature != null) {
                val config = Gson().fromJson(flagrFeature.dataJson, SberPayCardBindingConfig::class.java)
                Feature(isEnabled = true, data = config)
            } else {
                null
            }
        } catch (ex: Exception) {
            null
        }
    }

    override fun getSubscriptionFreezeConfig(): Feature<SubscriptionFreezeConfig>? {
        return try {
            val flagrFeature = flagrFeatures.find { it.name == "subscription_freeze" }
            if (flagrFeature != null) {
                val config = Gson().fromJson(flagrFeature.dataJson, SubscriptionFreezeConfig::class.java)
                Feature(isEnabled = true, data = config)
            } else {
                null
            }
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * Catches Throwable rather than Exception, so Errors raised during parsing also lead to the
     * enabled no-argument default.
     */
    override fun getReferralConfig(): Feature<ReferralConfig?> {
        return try {
            val flagrFeature = flagrFeatures.find { it.name == "referral_config" }
            if (flagrFeature != null) {
                val config = Gson().fromJson(flagrFeature.dataJson, ReferralConfig::class.java)
                Feature(isEnabled = true, data = config)
            } else {
                Feature(isEnabled = true, data = ReferralConfig())
            }
        } catch (e: Throwable) {
            Feature(isEnabled = true, data = ReferralConfig())
        }
    }

    override fun getObdeRexConfig(): Feature<ObdeRexConfig>? {
        return try {
            val flagrFeature = flagrFeatures.find { it.name == "season_results" }
            if (flagrFeature != null) {
                val config = Gson().fromJson(flagrFeature.dataJson, ObdeRexConfig::class.java)
                Feature(isEnabled = true, data = config)
            } else {
                null
            }
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * Never returns null. A present flag is always enabled, while the fallback is disabled but
     * still carries the device-dependent default built by createDefaultPowerbankConfig.
     */
    override fun getPowerbankConfig(): Feature<PowerbankConfig> {
        return try {
            val flagrFeature = flagrFeatures.firstOrNull { it.name == "powerbank_config" }
            if (flagrFeature != null) {
                val config = Gson().fromJson(
                    flagrFeature.dataJson,
                    PowerbankConfig::class.java
                )
                Feature(isEnabled = true, data = config)
            } else {
                Feature(
                    isEnabled = false,
                    data = createDefaultPowerbankConfig()
                )
            }
        } catch (ex: Exception) {
            Feature(
                isEnabled = false,
                data = createDefaultPowerbankConfig()
            )
        }
    }

    override fun getMelvoTorConfig(): Feature<MelvoTorConfig>? {
        return try {
            val flagrFeature = flagrFeatures.find { it.name == "selecting_payment_method" }
            if (flagrFeature != null) {
                val config = Gson().fromJson(flagrFeature.dataJson, MelvoTorConfig::class.java)
                Feature(isEnabled = true, data = config)
            } else {
                null
            }
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * The fallback is disabled and passes false and null positionally.
     */
    override fun getPddConfig(): Feature<PddConfig> {
        return try {
            val flagrFeature = flagrFeatures.find { it.name == "pddConfig" }
            if (flagrFeature != null) {
                val config = Gson().fromJson(flagrFeature.dataJson, PddConfig::class.java)
                Feature(isEnabled = true, data = config)
            } else {
                Feature(isEnabled = false, data = PddConfig(false, null))
            }
        } catch (ex: Exception) {
            Feature(isEnabled = false, data = PddConfig(false, null))
        }
    }

    /**
     * auth_config is requested only by the unauthorized fetch.
     */
    override fun getMelsaLioConfig(): Feature<MelsaLioConfig>? {
        return try {
            val flagrFeature = flagrFeatures.find { it.name == "auth_config" }
            if (flagrFeature != null) {
                val config = Gson().fromJson(flagrFeature.dataJson, MelsaLioConfig::class.java)
                Feature(isEnabled = true, data = config)
            } else {
                null
            }
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * The fallback is disabled, with two empty strings and false passed positionally.
     */
    override fun getApmConfig(): Feature<ApmConfig?> {
        return try {
            val flagrFeature = flagrFeatures.find { it.name == "apm_configuration" }
            if (flagrFeature != null) {
                val config = Gson().fromJson(flagrFeature.dataJson, ApmConfig::class.java)
                Feature(isEnabled = true, data = config)
            } else {
                Feature(isEnabled = false, data = ApmConfig("", "", false))
            }
        } catch (ex: Exception) {
            Feature(isEnabled = false, data = ApmConfig("", "", false))
        }
    }

    override fun getMtsUrlsConfig(): Feature<MtsUrlsConfig>? {
        return try {
            val flagrFeature = flagrFeatures.find { it.name == "mts_urls" }
            if (flagrFeature != null) {
                val config = Gson().fromJson(flagrFeature.dataJson, MtsUrlsConfig::class.java)
                Feature(isEnabled = true, data = config)
            } else {
                null
            }
        } catch (ex: Exception) {
            null
        }
    }

    /**
     * clear() empties the list object currently held, and the field is then pointed at a copy of
     * features. Later changes to the caller's list do not reach the repository. Test data stays in
     * place until the next fetch replaces it.
     */
    override fun setTestFeatures(features: List<FeatureFlagrResponse>) {
        flagrFeatures.clear()
        flagrFeatures = ArrayList(features)
    }

    /**
     * The session id is passed as the entity id, so the entity that flags are evaluated for is the
     * current session. Each fetcher switches to the same dispatcher again, which has no further
     * effect.
     */
    override suspend fun updateConfigs(isAuthenticated: Boolean) {
        withContext(dispatcher) {
            if (isAuthenticated) {
                getAuthorizedFlagrData(sessionId)
            } else {
                getUnauthorizedFlagrData(sessionId)
            }
        }
    }

    /**
     * The map and charge constants are private and feed only the fallbacks above. The powerbank
     * patterns and TYPE_HAPPINESS are public.
     */
    companion object {

        /**
         * Several levels share values: district and city bubble are both 13, and streets, start
         * and parking are all 17. Changing one does not change the others.
         */
        private const val MAP_LEVEL_WORLD = 0

        private const val MAP_LEVEL_CITY = 11

        private const val ZOOM_CITY_BUBBLE = 13

        private const val MAP_LEVEL_DISTRICT = 13

        private const val MAP_LEVEL_STREETS = 17

        private const val START_MAP_LEVEL = 17

        private const val PARKING_LEVEL = 17

        /**
         * The green level is set above the yellow level, and both go to ChargeLevelsConfig by
         * parameter name.
         */
        private const val CHARGE_GREEN_LEVEL = 41

        private const val CHARGE_YELLOW_LEVEL = 21

        /**
         * The backslashes are doubled for Kotlin, so the regex engine sees an escaped dot and
         * matches only a literal dot.
         */
        const val POWERBANK_GET_ENERGY_REGEX = "https://getenergy\\.app\\.link/[A-Za-z0-9]+"

        const val POWERBANK_JET_REGEX = "https://short-link\\.example/j/p/[0-9]+"

        const val POWERBANK_BATTOMAT_REGEX = "[0-9]{15}"
        /**
         * The survey type used by getSurveyTypeConfig's fallback.
         */
        const val TYPE_HAPPINESS = "happiness"

        const val INSURANCE_SALE_FREQUENCY_DURATION_DAYS: Long = 30
    }
}
