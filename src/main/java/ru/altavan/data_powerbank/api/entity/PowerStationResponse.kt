/*
 * Describes the JSON body of a power station reply for Gson to fill in. The top level wraps one
 * Data object, and the nested types hold the station's rates, schedule, location, outside offer
 * and warning status. Every property here is nullable, so a key the server leaves out comes
 * through as null rather than failing the parse, and callers must check each value before use.
 */
package ru.altavan.data_powerbank.api.entity

import ru.altavan.core_entities.ValueMoney
import com.google.gson.annotations.SerializedName

data class PowerStationResponse(
    @SerializedName("data") val responseData: Data?,
) {

    /**
     * Several Kotlin names differ from their JSON keys: shortCode is read into number,
     * emptySlotsCount into slots, availableDevicesCount into devices and photos into photoUrls.
     * When matching fields against the API, search by the SerializedName string, not by the
     * property name.
     */
    data class Data(
        @SerializedName("shortCode") val number: String?,
        @SerializedName("address") val address: String?,
        @SerializedName("name") val name: String?,
        @SerializedName("rates") val rates: List<RateResponse>?,
        @SerializedName("emptySlotsCount") val slots: Int?,
        @SerializedName("availableDevicesCount") val devices: Int?,
        @SerializedName("guide") val guide: String?,
        @SerializedName("photos") val photoUrls: List<String>?,
        @SerializedName("scheduleStatus") val scheduleStatus: ScheduleStatus?,
        @SerializedName("tip") val tip: String?,
        @SerializedName("modelId") val modelId: String?,
        @SerializedName("working") val working: Boolean?,
        @SerializedName("isOnline") val isOnline: Boolean?,
        @SerializedName("schedule") val schedule: List<ScheduleItem>?,
        @SerializedName("externalOffer") val externalOffer: ExternalOffer?,
        @SerializedName("location") val location: MapCoordinatesResponse?,
        @SerializedName("warningStatus") val warningStatus: WarningStatus?
    ) {

        data class ExternalOffer(
            @SerializedName("description") val description: String?,
            @SerializedName("title") val title: String?,
            @SerializedName("mainTitle") val mainTitle: String?,
            @SerializedName("code") val code: String?,
            @SerializedName("mainPhoto") val mainPhoto: String?,
            @SerializedName("iconPhoto") val iconPhoto: String?,
            @SerializedName("erid") val erid: String?
        )

        data class WarningStatus(
            @SerializedName("description") val description: String?,
            @SerializedName("type") val type: Type?
        ) {

            /**
             * Each constant is bound to its exact JSON string, so matching is case-sensitive. Gson
             * reads any type string outside these three as null rather than raising an error, so a
             * new server value shows up as a null type.
             */
            enum class Type {
                @SerializedName("Closed") Closed,
                @SerializedName("Offline") Offline,
                @SerializedName("NoPowerbanks") NoPowerbanks
            }
        }

        /**
         * Latitude comes from the lat key and longitude from lng; each is null on its own when
         * missing, so code placing the station needs both checked.
         */
        data class MapCoordinatesResponse(
            @SerializedName("lat") var latitude: Double?,
            @SerializedName("lng") var longitude: Double?,
        )

        data class ScheduleStatus(
            @SerializedName("description") val description: String?,
            @SerializedName("alarm") val alarm: Boolean?
        )

        data class ScheduleItem(
            @SerializedName("dayName") val dayName: String?,
            @SerializedName("workTime") val workTime: String?,
            @SerializedName("breakTime") val breakTime: String?,
            @SerializedName("isCurrentDay") val isCurrentDay: Boolean?,
            @SerializedName("isFullDay") val isFullDay: Boolean?
        )

        /**
         * The items key is read into rateItems, id into rateId and periodMinute into period, so
         * these names must stay paired with their keys.
         */
        data class RateResponse(
            @SerializedName("items") val rateItems: List<RateItemResponse>?,
            @SerializedName("id") val rateId: String?,
            @SerializedName("verifyCost") val verifyCost: ValueMoney?,
            @SerializedName("debit") val debit: ValueMoney?,
            @SerializedName("periodMinute") val period: Int?
        ) {
            data class RateItemResponse(
                @SerializedName("debit") val debit: ValueMoney?,
                @SerializedName("name") val name: String?,
                @SerializedName("isRepeat") val isRepeat: Boolean?,
                @SerializedName("isActive") val isActive: Boolean?,
                @SerializedName("discountSubscriptionPercent") val discountSubscriptionPercent: Int?,
            )
        }
    }
}
