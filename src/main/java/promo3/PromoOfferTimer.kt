package promo3

import java.io.Serializable

/**
 * Таймер промоакции
 */
data class PromoOfferTimer(
    /* Текст таймера */
    val timerText: String,
    /* Текст, когда таймер истек */
    val timeoutText: String,
    /* Время */
    val time: Int,
    /* Оставшееся время */
    val remainingTime: Int,
    /* Нужно ли показывать прогресс */
    val hasProgress: Boolean,
) : Serializable
