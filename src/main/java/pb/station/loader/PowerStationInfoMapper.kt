/*
 * Turns a power-station response, plus optional model and subscription data, into one
 * SollaTraInfoView for the station screen. toStationInfo is the single entry point. It derives
 * each view field from the response on its own, filling in defaults for nulls, and then builds the
 * view in one constructor call. The only shared state is the injected AuthRepository, whose
 * getRefreshToken result is joined to each relative image path. Warning and promo statuses are
 * built separately, and a warning takes the main status slot ahead of a promo.
 */
package pb.station.loader

import com.redmadrobot.inputmask.helper.Mask
import com.redmadrobot.inputmask.model.CaretString
import app.auth2.AuthRepository
import ru.altavan.base_pb.api.entity.TariffItem
import ru.altavan.data_powerbank.api.entity.PowerStationResponse
import ru.altavan.feature_main_screen.pb_station.api.entity.SollaTraOffer
import ru.altavan.feature_main_screen.pb_station.api.entity.SollaTraTimetable
import app.station2.SollaTraModelItem
import app.subscription4.SubscriptionTier
import app.config.DesignSystem

class PowerStationInfoMapper(
    private val endpointResolver: AuthRepository
) {

    // The braces end the declaration, so the next line's suspend stays the function's modifier.
    private companion object {}

    /**
     * Missing strings, counts and flags become empty text, zero or false. Optional parts such as
     * photos, timetable and coordinates stay null when they are absent.
     */
    suspend fun toStationInfo(
        responseData: PowerStationResponse.Data,
        modelInfo: SollaTraModelItem?,
        subscriptionCode: SubscriptionTier?,
        isOfferEnabled: Boolean,
    ): SollaTraInfoView {
        // Only the first rate group is used. With no rates, the tariff list is empty rather than
        // null.
        val tariffItems = responseData.rates?.firstOrNull()?.rateItems?.mapIndexed { index, rateItem ->
            var itemStyle = TariffItem.ItemStyle.DEFAULT
            // Only the first item gets a tier style, and only when its subscription discount is
            // positive. A null discount counts as 0, so that item stays DEFAULT.
            if (
                index == 0
                && (rateItem.discountSubscriptionPercent ?: 0) > 0
            ) {
                // Any tier other than PLUS or MTS_PRIME, including a null tier, falls back to
                // DEFAULT.
                itemStyle = when (subscriptionCode) {
                    SubscriptionTier.PLUS -> TariffItem.ItemStyle.PLUS
                    SubscriptionTier.MTS_PRIME -> TariffItem.ItemStyle.MTS
                    else -> TariffItem.ItemStyle.DEFAULT
                }
            }
            TariffItem(
                period = rateItem.name.orEmpty(),
                cost = rateItem.debit?.smartFormatted.orEmpty(),
                discount = rateItem.discountSubscriptionPercent,
                itemStyle = itemStyle,
            )
        }.orEmpty()

        // Name and address are joined only when both are non-empty, so "A" and "B" give "A • B".
        // Otherwise only the address is used, or an empty string if it is null.
        val title = if (!responseData.name.isNullOrEmpty() && !responseData.address.isNullOrEmpty())
                        "${responseData.name} \u2022 ${responseData.address}"
                    else responseData.address ?: ""

        val phone = responseData.number?.let {
            // Only seven-character numbers are masked, so "1234567" becomes "1-234-567". Numbers
            // of any other length pass through unchanged.
            if (it.length == 7) Mask("[0]-[000]-[000]").apply(CaretString(it, it.length, CaretString.CaretGravity.FORWARD(false))).formattedText.string
            else it
        }.orEmpty()

        // Built even when parts are missing, so an absent phone still leaves the leading comma and
        // space.
        val contactInfo = "$phone, ${responseData.name.orEmpty()}\n${responseData.address.orEmpty()}"

        val timetable = responseData.schedule?.let { schedule ->
            SollaTraTimetable(
                timetable = schedule.map { day ->
                    SollaTraTimetable.PbTimetableItem(
                        dayName = day.dayName.orEmpty(),
                        workTime = day.workTime,
                        breakTime = day.breakTime,
                        isCurrentDay = day.isCurrentDay ?: false,
                        isFullDay = day.isFullDay ?: false
                    )
                }
            )
        }

        // The schedule status wins over the top-level fields. Alarm falls back to the inverse of
        // working, and if both are null it becomes false when the view is built.
        val description = responseData.scheduleStatus?.description ?: responseData.tip
        val alarmEnabled = responseData.scheduleStatus?.alarm ?: responseData.working?.not()

        val warningData = responseData.warningStatus
        val warningStatus = warningData?.let { warning ->
            val type = warning.type
            val warningDescription = warning.description
            // A warning needs both a type and a description; if either is missing, no warning is
            // made. The when has no else branch, so every Type value needs its own colour branch
            // for this to compile.
            if (type != null && warningDescription != null) {
                val backgroundColor = when (type) {
                    PowerStationResponse.Data.WarningStatus.Type.Closed ->
                        DesignSystem.current.colors.warningColors.closed
                    PowerStationResponse.Data.WarningStatus.Type.Offline ->
                        DesignSystem.current.colors.warningColors.offline
                    PowerStationResponse.Data.WarningStatus.Type.NoPowerbanks ->
                        DesignSystem.current.colors.warningColors.noPowerbanks
                }
                SollaTraInfoView.Status.Warning(
                    backgroundColor = backgroundColor,
                    description = warningDescription,
                )
            } else null
        }

        val externalOfferData = responseData.externalOffer
        // A promo appears only when the offer flag is on and a main title exists. The title check
        // also lets mainTitle pass as non-null below.
        val externalOffer = externalOfferData?.let { extOffer ->
            if (extOffer.mainTitle != null && isOfferEnabled) SollaTraInfoView.Status.Promo(
                title = extOffer.title.orEmpty(),
                iconUrl = extOffer.iconPhoto?.let { endpointResolver.getRefreshToken() + it },
                offer = SollaTraOffer(
                    imageUrl = extOffer.mainPhoto?.let { endpointResolver.getRefreshToken() + it },
                    title = extOffer.mainTitle,
                    description = extOffer.description,
                    erid = extOffer.erid,
                )
            ) else null
        }
        // A warning takes the status slot ahead of a promo. With neither, the status is null.
        val stationStatus = warningStatus ?: externalOffer

        val stationName = responseData.name.orEmpty()
        // Only the first character is capitalised, so "abc" becomes "Abc".
        val address = responseData.address.orEmpty().replaceFirstChar { it.titlecase() }

        val powerbankCount = responseData.devices ?: 0
        val slotCount = responseData.slots ?: 0
        // At most five photos are kept, and each is prefixed after the cut.
        val photoUrls = responseData.photoUrls?.take(5)?.map { endpointResolver.getRefreshToken() + it }
        val guideInfo = responseData.guide
        val brandLabelUrl = modelInfo?.brand?.labelImageUrl
        val brandColor = modelInfo?.brand?.color
        // Missing coordinates count as 0.0; a location at (0, 0) is treated as absent
        val coordinates = responseData.location?.let {
            SollaTraInfoView.Coordinates(
                latitude = it.latitude ?: 0.0,
                longitude = it.longitude ?: 0.0
            ).takeIf { coords -> coords.latitude != 0.0 || coords.longitude != 0.0 }
        }
        // Both flags must be explicitly true. A null in either one marks the station offline.
        val isOnline = responseData.isOnline == true && responseData.working == true
        return SollaTraInfoView(
            phone = phone,
            title = title,
            name = stationName,
            address = address,
            powerbankCount = powerbankCount,
            slotCount = slotCount,
            description = description,
            alarmEnabled = alarmEnabled == true,
            guide = guideInfo,
            photos = photoUrls,
            tariffItems = tariffItems,
            brandLabelUrl = brandLabelUrl,
            brandColor = brandColor,
            contactInfo = contactInfo,
            timetable = timetable,
            coordinates = coordinates,
            stationStatus = stationStatus,
            onlineStatus = isOnline,
            offerWarning = (stationStatus as? SollaTraInfoView.Status.Warning)?.let { _ ->
                externalOffer?.let {
                    // When a warning holds the status slot, any promo built above is still passed
                    // on here, so it is not lost. Otherwise this field is null.
                    SollaTraInfoView.Offer(
                        title = it.title,
                        iconUrl = it.iconUrl,
                        offer = it.offer,
                    )
                }
            },
        )
    }
}
