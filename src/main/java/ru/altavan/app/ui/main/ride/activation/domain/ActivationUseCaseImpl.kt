/*
 * Reads the ride activation settings from JSON strings supplied by ConfigInteractor under fixed
 * feature keys and turns them into entities with one shared Gson instance. Cards, timings, penalty
 * and charge limit are fetched and parsed again on every access. The links are parsed once, in the
 * constructor. A missing or malformed value never throws to the caller: each reader catches the
 * exception and returns an empty list, fixed defaults or empty link strings.
 */
package ru.altavan.app.ui.main.ride.activation.domain

import com.google.gson.Gson
import ru.altavan.app.data.api.model.VehicleModel
import ru.altavan.app.domain.entity.LinksEntity
import ru.altavan.app.domain.feature_toggle.ConfigInteractor
import ru.altavan.app.ui.main.ride.activation.data.ActivationTimeEntity
import ru.altavan.app.ui.main.ride.activation.data.ChargeFinishingLimitEntity
import ru.altavan.app.ui.main.ride.activation.data.FinishPenaltyEntity

class ActivationUseCaseImpl(private val configInteractor: ConfigInteractor) :
    ActivationUseCase {

    /**
     * Filled once by init, so later changes to the links config are not picked up, unlike the
     * other properties.
     */
    private var links: LinksEntity? = null
    private val gson by lazy { Gson() }

    init {
        links = getLinks()
    }

    override fun getCardsInfoByVehicleType(vehicleType: VehicleModel.Type): List<CardEntity> {
        val config = configInteractor.getFeatureData(FEATURE_SCREEN_DATA)

        return try {
            // Malformed JSON makes Gson throw, and the catch below turns that into an empty list.
            val cards = gson.fromJson(config, CardEntityData::class.java)
            // FreeFloat maps to the "bike" cards. Every other vehicle type maps to "scooter".
            val type = when (vehicleType) {
                VehicleModel.Type.FreeFloat -> "bike"
                else -> "scooter"
            }
            // Missing JSON or a missing "cards" array gives an empty list. Priority is a String,
            // so the sort is by text: "10" comes before "2".
            cards?.cards?.filter { it.transportType == type }?.sortedBy { it.priority } ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    override val activationTimes: ActivationTimeEntity
        get() {
            // No caching: each read of this property queries the config and parses it again.
            val config = configInteractor.getFeatureData(FEATURE_ACTIVATION_TIMINGS)
            return try {
                gson.fromJson(config, ActivationTimeEntity::class.java)
            } catch (e: Exception) {
                // Fixed defaults, used when the timings JSON cannot be parsed.
                ActivationTimeEntity(10, 1, 10)
            }
        }

    override val penaltyRentFinishing: FinishPenaltyEntity
        get() {
            val config = configInteractor.getFeatureData(FEATURE_OUT_OF_ZONE_FINE)
            return try {
                gson.fromJson(config, FinishPenaltyEntity::class.java)
            } catch (e: Exception) {
                // Fallback when the penalty JSON cannot be parsed: zero and an empty text.
                FinishPenaltyEntity(0, "")
            }
        }

    override val chargeFinishingLimit: ChargeFinishingLimitEntity
        get() {
            val config = configInteractor.getFeatureData(FEATURE_CHARGE_FINISHING_LIMIT)
            return try {
                gson.fromJson(config, ChargeFinishingLimitEntity::class.java)
            } catch (e: Exception) {
                ChargeFinishingLimitEntity(40)
            }
        }


    override val legalLink: String
        get() = links?.legalUrl ?: ""

    override val insuranceLink: String
        get() = links?.insuranceUrl ?: ""

    private fun getLinks(): LinksEntity {
        val config = configInteractor.getFeatureData(FEATURE_LINKS)
        return try {
            gson.fromJson(config, LinksEntity::class.java)
        } catch (e: Exception) {
            LinksEntity()
        }
    }

    private companion object {
        /**
         * Feature keys passed to ConfigInteractor.getFeatureData. The card texts and the charge
         * warning use keys that differ from their property names.
         */
        const val FEATURE_SCREEN_DATA = "cards_texts"
        const val FEATURE_ACTIVATION_TIMINGS = "activation_timings"
        const val FEATURE_OUT_OF_ZONE_FINE = "out_of_zone_fine"
        const val FEATURE_CHARGE_FINISHING_LIMIT = "fix_tarif_charge_warning"
        const val FEATURE_LINKS = "legal_urls"
    }

}
