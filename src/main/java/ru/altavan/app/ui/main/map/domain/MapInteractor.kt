/*
 * Contract for map display rules driven by zoom level: which city, end-zone, alarm and
 * restricted-zone markers to show, fade alpha for fog, and vehicle marker state. It also supplies
 * start and threshold zoom levels and decides whether Plus is shown for a user's subscriptions.
 */
package ru.altavan.app.ui.main.map.domain

import ru.altavan.app.data.api.model.plus.UserSubscriptionsResponse
import ru.altavan.app.ui.main.map.data.FadeLevel
import ru.altavan.app.ui.main.map.data.SupportSubscriptions
import ru.altavan.app.ui.main.map.data.VehicleMarkerState

interface MapInteractor {
    fun getMapStartLevel(): Int

    fun getCityZoomLevel(): Int

    fun getUseZoneLevel(): Int

    fun getStartWarForAlpha(): Int

    fun isNeedShowCityMarkers(zoomLevel: Float): Boolean

    fun isEndZonesVisible(zoomLevel: Float): Boolean

    fun isNeedShowEndZoneMarkers(zoomLevel: Float): Boolean

    fun isNeedShowAlarmAndRestrictedZones(zoomLevel: Float): Boolean

    /**
     * Accepts a nullable subscription list.
     */
    fun isNeedShowPlus(subs: List<UserSubscriptionsResponse.Subscription>?): Boolean

    fun getHoldAndFogAlpha(zoomLevel: Float): FadeLevel.Fade

    fun getVehicleMarkersState(zoomLevel: Float): VehicleMarkerState

    fun getSupportPlusSubscription(): SupportSubscriptions
}
