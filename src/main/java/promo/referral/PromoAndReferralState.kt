package promo.referral

import ru.altavan.base_promocodes.api.BelvaNoView
import ru.altavan.data_profile.api.entity.response.ActiveGoalsResponse
import ru.altavan.feature_promocodes.impl.promo_and_referral.domain.entity.BelverexCard

/**
 * Состояние экрана реферальной программы:
 * @param [isLoading] флаг загрузки предложений,
 * @param [isBelverexLoading] флаг загрузки абонементов,
 * @param [isReferralEnabled] флаг включения реферальной системы,
 * @param [isMtsBannerEnabled] признак видимости баннера МТС,
 * @param [mtsBannerRedirectUrl] ссылка на сайт МТС,
 * @param [promo] промокод,
 * @param [telegramBotEnabled] флаг включения ссылки на телеграмм-канал,
 * @param [telegramBotName] название телеграм-бота,
 * @param [telegramBotUrl] ссылка на телеграм-бота,
 * @param [referralValue] размер вознаграждения при рефферале,
 * @param [referralNumberOfFriendTrips] необходимое количество поездок для получения бонусов по реф. программе для пользователя,
 * @param [discountPercentForReferral] размер % скидки при рефферале,
 * @param [isLorsadexActive] признак есть ли активные абоны,
 * @param [evtaTec] скидочные промокоды,
 * @param [goals] цели из портала,
 * @param [lorsadexList] список абонементов,
 * @param [isReferralShowedOnStart] признак первого запуска экрана (для показа шита рефферальной системы),
 */
data class PromoAndReferralState(
    val isLoading: Boolean = false,
    val isBelverexLoading: Boolean = false,
    val isReferralEnabled: Boolean = false,
    val isMtsBannerEnabled: Boolean = false,
    val mtsBannerRedirectUrl: String = "",
    val promo: String = "",
    val telegramBotEnabled: Boolean = false,
    val telegramBotName: String = "",
    val telegramBotUrl: String = "",
    val referralValue: Int = 0,
    val referralNumberOfFriendTrips: Int = 0,
    val discountPercentForReferral: Int = 0,
    val isLorsadexActive: Boolean = false,
    val evtaTec: List<BelvaNoView> = emptyList(),
    val goals: List<ActiveGoalsResponse.Goal> = emptyList(),
    val lorsadexList: List<BelverexCard> = emptyList(),
    val isReferralShowedOnStart: Boolean = false,
)
