/*
 * Declares the payment contract as suspend calls for cards, 3-D Secure confirmation, bonus packet
 * purchases, subscriptions, zones and end-of-order rules, together with two enums used by callers.
 * determineSolvencyStatusSuspend reduces the user's payment readiness to a single SolvencyStatus
 * value.
 */
package ru.altavan.app.data.repository.payment

import retrofit2.http.Path

import ru.altavan.app.data.api.model.BindCardResponse
import ru.altavan.app.data.api.model.BonusesProfileResponse
import ru.altavan.app.data.api.model.CardEntriesResponse
import ru.altavan.app.data.api.model.PaymentZoneEntriesResponse
import ru.altavan.app.data.api.model.RuleEndOrderResponse
import ru.altavan.app.data.api.model.plus.SubscribeAvailableResponse
import ru.altavan.app.data.api.model.plus.UserSubscriptionsResponse
import ru.altavan.app.domain.entity.PacketBonusEntity

interface PaymentRepository {

    suspend fun cardDelete(id: String)

    suspend fun getCards(): CardEntriesResponse

    suspend fun getRuleEndOrder(): RuleEndOrderResponse

    suspend fun getZones(): PaymentZoneEntriesResponse

    suspend fun bindCard(cardCryptogramPacket: String, cardHolder: String): BindCardResponse

    suspend fun post3Ds(md: String, paRes: String)

    suspend fun doPurchase(cardId: String, bonusPacketId: String)

    suspend fun getMySubscriptions(): UserSubscriptionsResponse

    suspend fun getAvailableSubscriptions(brand: String): SubscribeAvailableResponse

    suspend fun determineSolvencyStatusSuspend(): SolvencyStatus

    suspend fun getBonusesPackets(): PacketBonusEntity

    suspend fun getProfileBonuses(): BonusesProfileResponse

    suspend fun setDefaultCard(@Path("id") id: String)

    /**
     * Covers each combination of a missing card and a missing deposit, with Ok when neither is
     * missing.
     */
    enum class SolvencyStatus {
        Ok, NoDeposit, NoCard, NoCardNoDeposit
    }

    /**
     * type holds the brand spelling, such as "MasterCard" for MASTER, so any match against an
     * incoming string has to use that exact text.
     */
    enum class CardType(val type: String) {
        MASTER("MasterCard"), VISA("Visa"), MIR("MIR")
    }
}
