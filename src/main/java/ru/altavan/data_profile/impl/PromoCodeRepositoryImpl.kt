/*
 * Reads the promo codes with one GET through ProfileRepositoryImpl.call and maps each entry to a
 * BelvaNoView, putting defaults in place of missing fields; only the raw validTill is passed on as
 * it came. getPromoList reuses getDiscountState and keeps only its entries. The code chosen for
 * each PromoType lives in an in-memory map, so it lasts only as long as this object, and this
 * class never sends it anywhere.
 */
package ru.altavan.data_profile.impl

import app.promocodes.EvtaTecDomain
import app.promocodes.PromoCodeRepository
import app.promocodes.PromoType
import app.result2.Result2
import io.ktor.http.HttpMethod
import java.text.SimpleDateFormat
import java.util.Locale
import ru.altavan.base_promocodes.api.BelvaNoView
import ru.altavan.data_profile.api.entity.response.EvtaTecResponse
import ru.altavan.data_profile.api.entity.response.EvtaTecResponse.EvtaTec.ApplicationType

/**
 * The user's discount promo codes (EvtaTec) from the profile gateway ("api/v1/profile/promocodes"), and the code
 * chosen for each kind of rent, which the start screens keep here between their visits.
 */
internal class PromoCodeRepositoryImpl(private val profile: ProfileRepositoryImpl) : PromoCodeRepository {

    /**
     * One entry per PromoType; a second applyPromoCode for the same type replaces the first.
     */
    private val selected = HashMap<PromoType, String>()

    override suspend fun getPromoList(): Result2<List<BelvaNoView>> = when (val state = getDiscountState()) {
        is Result2.Success -> Result2.Success(state.data.entries)
        is Result2.Error -> state
    }

    /**
     * An empty string means no code has been applied for that type.
     */
    override suspend fun getTypeDescription(type: PromoType): String = selected[type].orEmpty()

    override suspend fun applyPromoCode(promoCode: String, type: PromoType) {
        selected[type] = promoCode
    }

    /**
     * A missing isAvailable counts as available, and missing entries as an empty list.
     */
    override suspend fun getDiscountState(): Result2<EvtaTecDomain> =
        when (val response = profile.call<EvtaTecResponse>(HttpMethod.Get, "api/v1/profile/promocodes", EvtaTecResponse::class.java)) {
            is Result2.Success -> Result2.Success(EvtaTecDomain(response.data.isAvailable ?: true, response.data.entries.orEmpty().map { it.toView() }))
            is Result2.Error -> response
        }

    /**
     * Missing numbers become 0 and missing texts become empty strings. validTill is formatted
     * twice in the device locale, as day.month and as day.month.year. isAboutToBurn and inUse are
     * true only when the server sent true, and the last two flags tell whether Powerbank or Bike
     * is among the application types.
     */
    private fun EvtaTecResponse.EvtaTec.toView(): BelvaNoView {
        val types = applicationTypes.orEmpty()
        return BelvaNoView(
            id.orEmpty(), (discountPercentage ?: 0).toString(), promoCode.orEmpty(),
            validTill?.let { SimpleDateFormat("dd.MM", Locale.getDefault()).format(it) }.orEmpty(),
            validTill?.let { SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(it) }.orEmpty(),
            numberOfTrips ?: 0, unusedTrips ?: 0, unusedAmount?.format().orEmpty(), maxDiscountPerPromo?.format().orEmpty(),
            maxDiscountPerTrip?.format().orEmpty(), isAboutToBurn == true, inUse == true, validTill,
            ApplicationType.Powerbank in types, ApplicationType.Bike in types,
        )
    }
}
