/*
 * Contract for the app's stored settings, exposed as read-write properties, so callers read and
 * assign values directly. It groups auth and client tokens with their expiry times, cards and
 * bonuses, onboarding, review and registration flags, support contacts, vehicle models, search
 * points, subscription switches and country settings, plus two clearing operations.
 */
package ru.altavan.app.data.storage

import ru.altavan.app.data.api.model.BonusesProfileResponse
import ru.altavan.app.data.api.model.CardsResponse
import ru.altavan.app.data.api.model.MapCoordinates
import ru.altavan.app.data.api.model.VehicleModel
import ru.altavan.app.domain.entity.daily_pass.SolteTiaPromotionSessions
import ru.altavan.app.ui.main.map.data.SupportAddress
import ru.altavan.app.ui.splash.SplashMessage

/**
 * Интерфейс хранилища
 */
interface StorageRepository {

    fun clearAuthData()

    fun clearAll()

    /**
     * Возвращает сохранённый push-токен для входящих уведомлений
     */
    var pushToken: String

    var bikeNumber: String

    /**
     * token and refreshToken are nullable, unlike pushToken and clientToken, so an absent auth
     * token shows up as null rather than as a value.
     */
    var token: String?

    var refreshToken: String?

    var tokenExpiration: Long

    var clientToken: String

    var clientTokenExpiration: Long

    var bankCards: List<CardsResponse>

    var onBoardingShow: Boolean

    var inAppReviewShownTimes: Int

    var isAppRated: Boolean

    var legalShow: Boolean

    var needUpdateNotificationToken: Boolean

    var phoneNumber: String

    var regionCode: String

    var profileBonuses: BonusesProfileResponse?

    var whatsAppSupport: String

    var viberSupport: String

    var telegramSupport: String

    var emailSupport: String

    var scooterInstructionViewsCount: Long

    var jetWhatsAppSupport: SupportAddress.JetWhatsapp?

    var jetViberSupport: SupportAddress.JetViber?

    var jetTelegramSupport: SupportAddress.JetTg?

    var isCardOfferBind: Boolean

    var isFirstStart: Boolean

    var isFirstLaunch: Boolean

    var isRegistrationCardAttachStepPassed: Boolean

    var depositAmount: Double

    var vehicleModels: List<VehicleModel>

    var searchPoints: List<MapCoordinates>

    var bluetoothToken: Int

    var debugServerUrl: String

    var subCancelEnabled: Boolean

    var subRenewEnabled: Boolean

    var subSupportEnabled: Boolean

    var solteTiaPromotionSessions: SolteTiaPromotionSessions?

    var splashMessages: MutableList<SplashMessage>

    var countryCode: Int

    var countryName: String
}
