/*
 * Wraps the gateway service's payment calls so each one runs on the IO dispatcher, and most
 * responses pass straight back to callers. Card binding and 3-DS confirmation first wrap their
 * arguments into request bodies. Two reads also store what they fetch: card lists go into the
 * injected storage repository, and profile bonuses go into a static field of the storage
 * implementation. Bonus packets are mapped to domain entities, and each one is given a display
 * status from its hot flag and cost.
 */
package ru.altavan.app.data.repository.payment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.altavan.app.data.api.model.BindCardResponse
import ru.altavan.app.data.api.model.BonusPurchaseRequestBody
import ru.altavan.app.data.api.model.BonusesPacketsResponse
import ru.altavan.app.data.api.model.BonusesProfileResponse
import ru.altavan.app.data.api.model.CardEntriesResponse
import ru.altavan.app.data.api.model.CardRequestBody
import ru.altavan.app.data.api.model.PaymentZoneEntriesResponse
import ru.altavan.app.data.api.model.Post3DsBody
import ru.altavan.app.data.api.model.RuleEndOrderResponse
import ru.altavan.app.data.api.model.plus.SubscribeAvailableResponse
import ru.altavan.app.data.api.model.plus.UserSubscriptionsResponse
import ru.altavan.app.data.api.service.GatewayService
import ru.altavan.app.data.storage.StorageRepository
import ru.altavan.app.data.storage.StorageRepositoryImpl
import ru.altavan.app.domain.entity.PacketBonusEntity
import ru.altavan.app.domain.entity.toBonusEntity

class PaymentRepositoryImpl(
        private val gatewayService: GatewayService,
        private val storageRepository: StorageRepository
) : PaymentRepository {

  override suspend fun getZones(): PaymentZoneEntriesResponse =
      withContext(Dispatchers.IO) {
        return@withContext gatewayService.getZones()
      }

  override suspend fun getRuleEndOrder(): RuleEndOrderResponse =
    withContext(Dispatchers.IO) {
      return@withContext gatewayService.getRuleEndOrder()
    }

  override suspend fun bindCard(
      cardCryptogramPacket: String,
      cardHolder: String
  ): BindCardResponse =
      withContext(Dispatchers.IO) {
        val request = CardRequestBody(cardCryptogramPacket, cardHolder)
        return@withContext gatewayService.bindCard(request)
      }

  override suspend fun post3Ds(md: String, paRes: String): Unit =
      withContext(Dispatchers.IO) {
        gatewayService.post3ds(Post3DsBody(md, paRes))
        // The gateway's result is dropped, so the function returns Unit.
        return@withContext
      }

  override suspend fun getBonusesPackets(): PacketBonusEntity =
      withContext(Dispatchers.IO) {
        val response = gatewayService.getBonusesPackets()

        // A null entry list from the gateway becomes an empty list, so the packet entity is built
        // with no entries instead of failing.
        val entries = response.entries?.map { it.toBonusEntity() } ?: listOf()

        val maxValueBonus = entries.maxByOrNull { it.cost }
        val minValueBonus = entries.minByOrNull { it.cost }

        entries.forEach {
          // Branch order sets the priority: HOT wins over cost, and MAX is checked before MINIMAL.
          // For costs 100, 200 and 300 with none hot, 300 gets MAX, 100 gets MINIMAL and 200 gets
          // MEDIUM. A lone entry is both max and min, so it gets MAX.
          when {
            it.hot -> it.status = PacketBonusEntity.Status.HOT
            !it.hot && it == maxValueBonus -> it.status = PacketBonusEntity.Status.MAX
            !it.hot && it == minValueBonus -> it.status = PacketBonusEntity.Status.MINIMAL
            else -> it.status = PacketBonusEntity.Status.MEDIUM
          }
        }

        return@withContext PacketBonusEntity(entries)
      }

  override suspend fun getProfileBonuses(): BonusesProfileResponse =
      withContext(Dispatchers.IO) {
        val response = gatewayService.getBonusesProfile()
        // The response is stored in the implementation's static field rather than the injected
        // storageRepository, so later reads of that field see this response.
        StorageRepositoryImpl.profileBonuses = response
        return@withContext response
      }

  override suspend fun doPurchase(cardId: String, bonusPacketId: String): Unit =
    withContext(Dispatchers.IO) {
      val request = BonusPurchaseRequestBody(cardId, bonusPacketId)
      gatewayService.doPurchase(request)
    }

  override suspend fun getCards(): CardEntriesResponse =
    withContext(Dispatchers.IO) {
      val response = gatewayService.getCards()
      // Each card fetch overwrites the stored card list with the gateway's entries.
      storageRepository.bankCards = response.entries
      return@withContext response
  }

  override suspend fun cardDelete(id: String): Unit =
    withContext(Dispatchers.IO) {
      gatewayService.deleteCard(id)
    }

  override suspend fun setDefaultCard(id: String): Unit =
    withContext(Dispatchers.IO) {
      gatewayService.setDefaultCard(id)
    }

  override suspend fun determineSolvencyStatusSuspend() =
    withContext(Dispatchers.IO) {
      // Going through getCards also refreshes the stored card list. The status depends only on
      // whether any card exists.
      val bankCards = getCards()

      if (bankCards.entries.isEmpty()) return@withContext PaymentRepository.SolvencyStatus.NoCard
      return@withContext PaymentRepository.SolvencyStatus.Ok
    }

  override suspend fun getMySubscriptions(): UserSubscriptionsResponse =
    withContext(Dispatchers.IO) {
      return@withContext gatewayService.getMySubscriptions()
    }

  override suspend fun getAvailableSubscriptions(brand: String): SubscribeAvailableResponse =
    withContext(Dispatchers.IO) {
      return@withContext gatewayService.getAvailableSubscriptions(brand)
    }
}
