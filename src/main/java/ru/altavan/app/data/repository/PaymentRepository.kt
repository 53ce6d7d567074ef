/*
 * Declares the payment operations for cards, deposits, bonus packets, transactions and debt, plus
 * a transaction cache. Every member except setTransactionCache returns an RxJava Single or
 * Completable, so results and errors arrive only when the caller subscribes.
 */
package ru.altavan.app.data.repository

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Path

import ru.altavan.app.data.api.model.BindCardResponse
import ru.altavan.app.data.api.model.BonusesProfileResponse
import ru.altavan.app.data.api.model.CardEntriesResponse
import ru.altavan.app.data.api.model.PackagesResponse
import ru.altavan.app.data.api.model.PaymentZoneEntriesResponse
import ru.altavan.app.data.api.model.RuleEndOrderResponse
import ru.altavan.app.data.api.model.Transaction
import ru.altavan.app.data.api.model.TransactionReceipt
import ru.altavan.app.data.api.model.TransactionsPageResponse
import ru.altavan.app.domain.entity.PacketBonusEntity

interface PaymentRepository {

    /**
     * Lists the four outcomes that determineSolvencyStatus can emit; callers that branch on it
     * must handle each constant.
     */
    enum class SolvencyStatus {
        Ok,
        NoDeposit,
        NoCard,
        NoCardNoDeposit
    }

    /**
     * Each constant carries a display name as text; for example, MIR maps to "MIR" and MASTER maps
     * to "MasterCard".
     */
    enum class CardType(val type: String) {
        MASTER("MasterCard"),
        VISA("Visa"),
        MIR("MIR")
    }

    fun determineSolvencyStatus(): Single<SolvencyStatus>

    fun getZones(): Single<PaymentZoneEntriesResponse>

    fun getCards(): Single<CardEntriesResponse>

    fun getDepositPackages(): Single<PackagesResponse>

    fun bindCard(cardCryptogramPacket: String, cardHolder: String): Single<BindCardResponse>

    fun putOnDeposit(cardId: String, depositPackageId: String): Single<BindCardResponse>

    fun cardDelete(id: String): Completable

    fun post3Ds(md: String, paRes: String): Completable

    /**
     * Omitting the argument requests page 1.
     */
    fun getTransactions(pageNumber: Int = 1): Single<TransactionsPageResponse>

    fun getProfile(): Single<BonusesProfileResponse>

    fun getTransactionReceipt(transactionReceipt: String): Single<TransactionReceipt>

    fun getRuleEndOrder(): Single<RuleEndOrderResponse>

    fun postDebt(cardId: String, accountId: String): Completable

    /**
     * This is the only synchronous member and it returns nothing, while getTransactionCache hands
     * a transaction back as a Single.
     */
    fun setTransactionCache(transaction: Transaction)

    fun getTransactionCache(): Single<Transaction>

    fun getBonusesPackets(): Single<PacketBonusEntity>

    fun doPurchase(cardId: String, bonusPacketId: String): Completable

    fun setDefaultCard(@Path("id") id: String): Completable
}
