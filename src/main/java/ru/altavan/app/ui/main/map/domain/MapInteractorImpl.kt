/*
 * Turns the feature-config JSON for zoom levels, parking level and fade levels into map display
 * decisions: which markers and zones to show at a given zoom, how large vehicle markers are, and
 * what alpha the fog and zone fill take. The three configs are read through
 * flaggerConfigInteractor and parsed with Gson once, when the instance is built. Any parse failure
 * is replaced by the companion constants or by initDefaultFade. Subscription flags take a
 * different path: they are re-read on every call, and each successful parse is copied into
 * storageRepository so that a later failed parse can fall back to the last stored values.
 */
package ru.altavan.app.ui.main.map.domain

import com.google.gson.Gson
import ru.altavan.app.data.api.model.plus.UserSubscriptionsResponse
import ru.altavan.app.data.storage.StorageRepository
import ru.altavan.app.data.storage.StorageRepositoryProvider
import ru.altavan.app.domain.feature_toggle.ConfigInteractor
import ru.altavan.app.ui.main.map.data.FadeLevel
import ru.altavan.app.ui.main.map.data.MapZoomLevel
import ru.altavan.app.ui.main.map.data.SupportSubscriptions
import ru.altavan.app.ui.main.map.data.VehicleMarkerState
import ru.altavan.app.ui.main.map.data.initDefaultFade
import ru.altavan.app.ui.main.map.data.mapFadeLevels

/**
 * Бизнес-логика для работы с картой.
 *
 * @property flaggerConfigInteractor конфиг-репозиторий с уровнями для отображения
 *
 */
class MapInteractorImpl(private val flaggerConfigInteractor: ConfigInteractor) : MapInteractor {

    private val storageRepository: StorageRepository = StorageRepositoryProvider.getInstance()
    /**
     * Declared above the three config fields because property initializers run in declaration
     * order and each parser they call uses gson.
     */
    private val gson: Gson by lazy { Gson() }
    /**
     * These three are parsed only at construction, and no method here reassigns them. The
     * null-safe reads below fall back to companion constants whenever a field is null.
     */
    private var mapZoomLevel: MapZoomLevel? = getMapZoomLevels()
    private var parkingLevel: MapParkingLevel? = getMapParkingLevel()
    private var fadeLevels: FadeLevel? = getFadeLevels()

    /**
     * Стартовый уровень приближения карты
     *
     */
    override fun getMapStartLevel(): Int =
        mapZoomLevel?.startMapLevel ?: START_MAP_LEVEL

    /**
     * Уровень приближения карты города, отображение кластеров с количеством ТС в городе
     *
     */
    override fun getCityZoomLevel(): Int =
        mapZoomLevel?.zoomCityBubble ?: ZOOM_CITY_BUBBLE

    /**
     * Необходимость отображения маркеров с количеством ТС в городе
     *
     * @param zoomLevel текущий зум карты
     */
    override fun isNeedShowCityMarkers(zoomLevel: Float): Boolean {
        // The lower bound is inclusive and the upper exclusive. With world 0 and city 11, zoom
        // 10.9 gives true and 11 gives false. Without a parsed city level the bound falls back to
        // MAP_LEVEL_CITY.
        val zoomWorld = mapZoomLevel?.mapLevelWorld ?: MAP_LEVEL_WORLD
        val zoomCity = mapZoomLevel?.mapLevelCity ?: MAP_LEVEL_CITY
        return zoomLevel >= zoomWorld && zoomLevel < zoomCity
    }

    /**
     * Необходимость отображения маркеров с платными парковками
     *
     * @param zoomLevel текущий зум карты
     */
    override fun isEndZonesVisible(zoomLevel: Float): Boolean {
        // Uses the fixed MAP_LEVEL_CITY, not the configured city level, so any zoom of 11 or more
        // returns true.
        return zoomLevel >= MAP_LEVEL_CITY
    }

    /**
     * Необходимость отображения маркеров с платными парковками
     *
     * @param zoomLevel текущий зум карты
     */
    override fun isNeedShowEndZoneMarkers(zoomLevel: Float): Boolean {
        // Both bounds are inclusive: with the default level of 15, zooms 15 through 20 return
        // true.
        val parkingLevel = parkingLevel?.parkingLevel ?: PARKING_LEVEL
        return zoomLevel >= parkingLevel && zoomLevel <= MAP_MAX_ZOOM
    }

    /**
     * Необходимость отображения маркеров ограничивающих зон
     *
     * @param zoomLevel текущий зум карты
     */
    override fun isNeedShowAlarmAndRestrictedZones(zoomLevel: Float): Boolean {
        // This threshold is fixed rather than configured: the result is true from zoom 13 upward.
        return zoomLevel >= MAP_LEVEL_DISTRICT
    }

    /**
     * Отображение alpha для прозрачности зон на карте
     *
     * @param zoomLevel текущий зум карты
     */
    override fun getHoldAndFogAlpha(zoomLevel: Float): FadeLevel.Fade {
        // Picks one of eight bands by comparing the zoom with each band's zoomLevel threshold,
        // treating a missing threshold as 0. Zooms below zoom1's threshold also get zoom1, so
        // zoom1 covers everything under zoom2's threshold. With rising thresholds 10, 12 and 14,
        // zoom 13 falls in [12, 14) and takes zoom2. A zoom at or past zoom8's threshold takes
        // zoom8.
        val fade = when {
            zoomLevel < fadeLevels?.zoom1?.zoomLevel ?: 0f -> {
                fadeLevels?.zoom1
            }
            zoomLevel >= fadeLevels?.zoom1?.zoomLevel ?: 0f && zoomLevel < fadeLevels?.zoom2?.zoomLevel ?: 0f -> {
                fadeLevels?.zoom1
            }
            zoomLevel >= fadeLevels?.zoom2?.zoomLevel ?: 0f && zoomLevel < fadeLevels?.zoom3?.zoomLevel ?: 0f -> {
                fadeLevels?.zoom2
            }
            zoomLevel >= fadeLevels?.zoom3?.zoomLevel ?: 0f && zoomLevel < fadeLevels?.zoom4?.zoomLevel ?: 0f -> {
                fadeLevels?.zoom3
            }
            zoomLevel >= fadeLevels?.zoom4?.zoomLevel ?: 0f && zoomLevel < fadeLevels?.zoom5?.zoomLevel ?: 0f -> {
                fadeLevels?.zoom4
            }
            zoomLevel >= fadeLevels?.zoom5?.zoomLevel ?: 0f && zoomLevel < fadeLevels?.zoom6?.zoomLevel ?: 0f -> {
                fadeLevels?.zoom5
            }
            zoomLevel >= fadeLevels?.zoom6?.zoomLevel ?: 0f && zoomLevel < fadeLevels?.zoom7?.zoomLevel ?: 0f -> {
                fadeLevels?.zoom6
            }
            zoomLevel >= fadeLevels?.zoom7?.zoomLevel ?: 0f && zoomLevel < fadeLevels?.zoom8?.zoomLevel ?: 0f -> {
                fadeLevels?.zoom7
            }
            else -> {
                fadeLevels?.zoom8
            }
        }

        // Only the two alphas come from the chosen band, and both are 0 when fadeLevels or the
        // band is null. The returned zoomLevel is always 11.
        val alphaInside = fade?.alphaInside ?: 0
        val alphaOut = fade?.alphaOut ?: 0
        return FadeLevel.Fade(alphaInside = alphaInside, alphaOut = alphaOut, zoomLevel = 11f)
    }

    /**
     * Получить значение alpha при запуске
     *
     */
    override fun getStartWarForAlpha(): Int =
        fadeLevels?.zoom1?.alphaOut ?: START_WAR_FOG_ALPHA

    /**
     * Определение стейта и размера маркера
     *
     * @param zoomLevel текущий зум карты
     */
    override fun getVehicleMarkersState(zoomLevel: Float): VehicleMarkerState {
        // The thresholds are fixed: below 13 gives None, 13 up to but not including 17 gives
        // Minimized, and 17 or more gives FullSize. For example, 16.5 gives Minimized.
        return when {
            zoomLevel < MAP_LEVEL_DISTRICT -> {
                VehicleMarkerState.None
            }
            zoomLevel >= MAP_LEVEL_DISTRICT && zoomLevel < MAP_LEVEL_STREETS -> {
                VehicleMarkerState.Minimized
            }
            else -> {
                VehicleMarkerState.FullSize
            }
        }
    }

    /**
     * This is the same configured city bound that ends the city-marker range in
     * isNeedShowCityMarkers.
     */
    override fun getUseZoneLevel(): Int = mapZoomLevel?.mapLevelCity ?: MAP_LEVEL_CITY

    override fun getSupportPlusSubscription(): SupportSubscriptions {
        // Unlike the zoom configs, this value is fetched and parsed on every call, including every
        // call to isNeedShowPlus.
        val data = flaggerConfigInteractor.getFeatureData("subscriptions")
        return try {
            gson.fromJson(data, SupportSubscriptions::class.java).also {
                // Each successful parse is stored so that the catch branch can rebuild the last
                // known flags.
                storageRepository.subCancelEnabled = it.cancelEnabled
                storageRepository.subRenewEnabled = it.renewEnabled
                storageRepository.subSupportEnabled = it.featureEnabled
            }
        } catch (ex: Exception) {
            // Any exception during the parse or the storage writes falls back to the flags last
            // saved in storageRepository.
            SupportSubscriptions(
                storageRepository.subCancelEnabled,
                storageRepository.subSupportEnabled,
                storageRepository.subRenewEnabled
            )
        }
    }

    override fun isNeedShowPlus(subs: List<UserSubscriptionsResponse.Subscription>?): Boolean {
        // Returns true only when the feature is enabled and subs is a non-null empty list. Null
        // subs gives false.
        if (getSupportPlusSubscription().featureEnabled.not()) return false
        return subs != null && subs.isEmpty()
    }

    private fun getMapZoomLevels(): MapZoomLevel {
        val data = flaggerConfigInteractor.getFeatureData("map_zoom_levels")
        return try {
            gson.fromJson(data, MapZoomLevel::class.java)
        } catch (ex: Exception) {
            // This fallback is built entirely from companion constants, with START_MAP_LEVEL
            // passed in two positions.
            MapZoomLevel(
                MAP_LEVEL_CITY,
                ZOOM_CITY_BUBBLE,
                START_MAP_LEVEL,
                MAP_LEVEL_WORLD,
                START_MAP_LEVEL,
                MAP_LEVEL_DISTRICT
            )
        }
    }

    private fun getMapParkingLevel(): MapParkingLevel {
        val data = flaggerConfigInteractor.getFeatureData("map_parking_level")
        return try {
            gson.fromJson(data, MapParkingLevel::class.java)
        } catch (ex: Exception) {
            MapParkingLevel(PARKING_LEVEL)
        }
    }

    private fun getFadeLevels(): FadeLevel {
        val data = flaggerConfigInteractor.getFeatureData("fade_levels")
        return try {
            val fade = gson.fromJson(data, FadeLevel::class.java)
            // The parsed value goes through mapFadeLevels before use. Any exception from parsing
            // or mapping yields initDefaultFade instead.
            mapFadeLevels(fade)
        } catch (ex: Exception) {
            initDefaultFade()
        }
    }

    /**
     * These defaults apply whenever a config value is missing. MAP_MAX_ZOOM is the only public one
     * and caps end-zone marker display.
     */
    companion object {
        const val MAP_MAX_ZOOM = 20f
        private const val START_MAP_LEVEL = 17
        private const val PARKING_LEVEL = 15
        private const val MAP_LEVEL_WORLD = 0
        private const val MAP_LEVEL_CITY = 11
        private const val MAP_LEVEL_DISTRICT = 13
        private const val MAP_LEVEL_STREETS = 17
        private const val ZOOM_CITY_BUBBLE = 13
        private const val START_WAR_FOG_ALPHA = 0
    }
}
