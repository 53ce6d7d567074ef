/*
 * Wraps the bikesharing payment API behind the repository interface, mostly by passing arguments
 * into request bodies and returning the Retrofit Rx call from ApiFactory as is. A few calls
 * reshape the reply on the way through: bonus packets are mapped to PacketBonusEntity with a
 * status per packet, and profile and deposit packages go through mappers. Card fetching runs
 * bankCardsConsumer as a side effect, and solvency status is built on the card fetch of the
 * instance held by PaymentRepositoryProvider. The one piece of state is an in-memory transaction,
 * written by setTransactionCache and read by getTransactionCache.
 */
package ru.altavan.app.data.repository

import io.reactivex.Completable
import io.reactivex.Single
import ru.altavan.app.data.api.ApiFactory
import ru.altavan.app.data.api.model.BindCardResponse
import ru.altavan.app.data.api.model.BonusPurchaseRequestBody
import ru.altavan.app.data.api.model.BonusesProfileResponse
import ru.altavan.app.data.api.model.CardBodyRequest
import ru.altavan.app.data.api.model.CardEntriesResponse
import ru.altavan.app.data.api.model.CardRequestBody
import ru.altavan.app.data.api.model.DeptRequestBody
import ru.altavan.app.data.api.model.PackagesResponse
import ru.altavan.app.data.api.model.PaymentZoneEntriesResponse
import ru.altavan.app.data.api.model.Post3DsBody
import ru.altavan.app.data.api.model.RuleEndOrderResponse
import ru.altavan.app.data.api.model.Transaction
import ru.altavan.app.data.api.model.TransactionReceipt
import ru.altavan.app.data.api.model.TransactionsPageResponse
import ru.altavan.app.data.api.service.BikesharingPaymentService
import ru.altavan.app.domain.entity.PacketBonusEntity

/**
 * Holds no service reference, so every method asks ApiFactory for the BikesharingPaymentService
 * each time it is called.
 */
class PaymentRepositoryImpl : PaymentRepository {
    /**
     * Starts as null and lives only in this instance, so a new instance has no cached transaction.
     */
    private var cachedTransaction: Transaction? = null

    override fun getZones(): Single<PaymentZoneEntriesResponse> =
        ApiFactory.getRetrofit(BikesharingPaymentService::class.java).getZones()

    override fun getRuleEndOrder(): Single<RuleEndOrderResponse> =
        ApiFactory.getRetrofit(BikesharingPaymentService::class.java).getRuleEndOrder()

    override fun bindCard(cardCryptogramPacket: String, cardHolder: String): Single<BindCardResponse> =
        ApiFactory.getRetrofit(BikesharingPaymentService::class.java)
            .bindCard(CardRequestBody(cardCryptogramPacket, cardHolder))

    override fun post3Ds(md: String, paRes: String): Completable =
        ApiFactory.getRetrofit(BikesharingPaymentService::class.java)
            .post3ds(Post3DsBody(md, paRes))

    /**
     * Null fields in the reply become empty strings, 0.0 or false, and a missing entries list
     * gives a PacketBonusEntity with no bonuses.
     */
    override fun getBonusesPackets(): Single<PacketBonusEntity> =
        ApiFactory.getRetrofit(BikesharingPaymentService::class.java)
            .getBonusesPackets()
            .map { output ->
                val bonuses = output.entries?.map { eachBonus ->
                    PacketBonusEntity.Bonus(
                        name = eachBonus.name ?: "",
                        id = eachBonus.id ?: "",
                        cost = eachBonus.cost?.value ?: 0.0,
                        costFormated = eachBonus.cost?.getValueFormatted(true) ?: "",
                        bonusCharge = eachBonus.bonusCharge?.getValueFormatted(true) ?: "",
                        profit = if (eachBonus.profit?.value ?: 0.0 > 0) eachBonus.profit?.getValueFormatted(true) ?: "" else "",
                        emoji = eachBonus.emoji ?: "",
                        default = eachBonus.default ?: false,
                        hot = eachBonus.hot ?: false
                    )
                } ?: emptyList()

                // On equal costs maxByOrNull and minByOrNull each return the first match, so only
                // one packet is the reference for MAX and one for MINIMAL.
                val maxBonus = bonuses.maxByOrNull { it.cost }
                val minBonus = bonuses.minByOrNull { it.cost }

                // Order of checks sets priority: HOT, then MAX, then MINIMAL. With costs 100, 300
                // and 500 and none hot, the statuses are MINIMAL, MEDIUM and MAX; with a single
                // packet it is MAX, since that check comes first.
                bonuses.forEach { eachBonus ->
                    eachBonus.status = if (eachBonus.hot)
                        PacketBonusEntity.Status.HOT
                    else if (eachBonus == maxBonus)
                        PacketBonusEntity.Status.MAX
                    else if (eachBonus == minBonus)
                        PacketBonusEntity.Status.MINIMAL
                    else
                        PacketBonusEntity.Status.MEDIUM
                }

                PacketBonusEntity(bonuses)
            }

    override fun getProfile(): Single<BonusesProfileResponse> =
        ApiFactory.getRetrofit(BikesharingPaymentService::class.java)
            .getProfile()
            .map(profileMapper)

    override fun doPurchase(cardId: String, bonusPacketId: String): Completable =
        ApiFactory.getRetrofit(BikesharingPaymentService::class.java)
            .doPurchase(BonusPurchaseRequestBody(cardId, bonusPacketId))

    override fun postDebt(cardId: String, accountId: String): Completable =
        ApiFactory.getRetrofit(BikesharingPaymentService::class.java)
            .postDebt(DeptRequestBody(accountId, cardId))

    /**
     * The consumer runs on each successful reply before downstream subscribers get the list, and
     * is skipped on error.
     */
    override fun getCards(): Single<CardEntriesResponse> =
        ApiFactory.getRetrofit(BikesharingPaymentService::class.java)
            .getCards()
            .doOnSuccess(bankCardsConsumer)

    override fun cardDelete(id: String): Completable =
        ApiFactory.getRetrofit(BikesharingPaymentService::class.java).deleteCard(id)

    override fun getTransactions(pageNumber: Int): Single<TransactionsPageResponse> =
        ApiFactory.getRetrofit(BikesharingPaymentService::class.java)
            .getTransactions(pageNumber)

    /**
     * The field is read on subscription, not when this is called, so a later setTransactionCache
     * is seen. When it is still null, RxJava 2 ends the Single with a NullPointerException instead
     * of emitting.
     */
    override fun getTransactionCache(): Single<Transaction> = Single.fromCallable { cachedTransaction }
    override fun setTransactionCache(transaction: Transaction): Unit { this.cachedTransaction = transaction }

    override fun getTransactionReceipt(transactionId: String): Single<TransactionReceipt> =
        ApiFactory.getRetrofit(BikesharingPaymentService::class.java)
            .getTransactionReceipt(transactionId)

    override fun putOnDeposit(cardId: String, depositPackageId: String): Single<BindCardResponse> =
        ApiFactory.getRetrofit(BikesharingPaymentService::class.java)
            .putOnDeposit(CardBodyRequest(cardId, depositPackageId))

    override fun getDepositPackages(): Single<PackagesResponse> =
        ApiFactory.getRetrofit(BikesharingPaymentService::class.java)
            .getDepositPackages()
            .map(depositPackagesMapper)

    /**
     * Goes through the provider's instance rather than this one, so the card list passes through
     * its getCards, bankCardsConsumer included, before solvencyStatusMapper turns it into a
     * status.
     */
    override fun determineSolvencyStatus(): Single<PaymentRepository.SolvencyStatus> =
        PaymentRepositoryProvider.getInstance()
            .getCards()
            .map(solvencyStatusMapper)

    override fun setDefaultCard(id: String): Completable =
        ApiFactory.getRetrofit(BikesharingPaymentService::class.java)
            .setDefaultCard(id)

}
