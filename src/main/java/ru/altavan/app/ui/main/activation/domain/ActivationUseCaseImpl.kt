/*
 * Reads feature data strings from ConfigInteractor by fixed keys and parses them with Gson into
 * activation entities, returning hard-coded defaults when parsing throws. Links are parsed once in
 * init and cached, while every other getter re-reads and re-parses its config on each call.
 */
package ru.altavan.app.ui.main.activation.domain

import com.google.gson.Gson

import ru.altavan.app.data.api.model.VehicleModel
import ru.altavan.app.domain.entity.LinksEntity
import ru.altavan.app.domain.feature_toggle.ConfigInteractor
import ru.altavan.app.ui.main.activation.data.ChargeFinishingLimitEntity
import ru.altavan.app.ui.main.activation.data.FinishPenaltyEntity

class ActivationUseCaseImpl(private val configInteractor: ConfigInteractor) : ActivationUseCase {
    private val gson by lazy { Gson() }
    /**
     * Filled once by init from the legal_urls config, so later config changes do not reach
     * getLegalLink or getInsuranceLink.
     */
    private var links: LinksEntity? = null

    init {
        links = getLinks()
    }

    override fun getCardsInfoByVehicleType(vehicleType: VehicleModel.Type): List<CardEntity> {
        val cardInfoData = configInteractor.getFeatureData("cards_texts")
        return try {
            val cards = gson.fromJson(cardInfoData, CardEntityData::class.java)
            // FreeFloat maps to "bike" and every other type to "scooter", matched against each
            // card's transportType.
            val vehicleName: String = if (vehicleType == VehicleModel.Type.FreeFloat) {
                "bike"
            } else {
                "scooter"
            }
            // priority is a String, so the sort is lexicographic: priorities "10" and "2" come out
            // as "10" then "2". A missing cards list yields an empty list.
            cards?.cards?.filter { it.transportType == vehicleName }
                ?.sortedBy { cardEntity -> cardEntity.priority } ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    override fun getActivationTimes(): ActivationTimeEntity {
        val activationTimesData = configInteractor.getFeatureData("activation_timings")
        return try {
            gson.fromJson(activationTimesData, ActivationTimeEntity::class.java)
        } catch (e: Exception) {
            ActivationTimeEntity(10, 1, 10)
        }
    }

    override fun getPenaltyRentFinishing(): FinishPenaltyEntity {
        val rentFinishPenaltyData = configInteractor.getFeatureData("out_of_zone_fine")
        return try {
            gson.fromJson(rentFinishPenaltyData, FinishPenaltyEntity::class.java)
        } catch (e: Exception) {
            FinishPenaltyEntity(0, "")
        }
    }

    override fun getChargeFinishingLimit(): ChargeFinishingLimitEntity {
        val chargeFinishingLimitData =
            configInteractor.getFeatureData("fix_tarif_charge_warning")
        return try {
            gson.fromJson(chargeFinishingLimitData, ChargeFinishingLimitEntity::class.java)
        } catch (e: Exception) {
            ChargeFinishingLimitEntity(40)
        }
    }

    override fun getLegalLink(): String {
        // Returns an empty string when the cached links or the URL field are null.
        return links?.legalUrl ?: ""
    }

    override fun getInsuranceLink(): String {
        return links?.insuranceUrl ?: ""
    }

    private fun getLinks(): LinksEntity {
        val legalUrlsData = configInteractor.getFeatureData("legal_urls")
        return try {
            gson.fromJson(legalUrlsData, LinksEntity::class.java)
        } catch (e: Exception) {
            LinksEntity()
        }
    }

}
