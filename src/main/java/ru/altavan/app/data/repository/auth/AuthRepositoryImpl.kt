/*
 * Authenticates a user by phone number. requestCode sends device and locale details to the gateway
 * to trigger an SMS. auth then exchanges the phone and SMS code for tokens using the password
 * grant. On success the tokens are stored in TokenManager, main data is initialized, and true is
 * emitted on completeFlow. Both network calls run on the IO dispatcher.
 */
package ru.altavan.app.data.repository.auth

import android.os.Build

import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow

import ru.altavan.app.data.api.model.SmsResponse
import ru.altavan.app.data.api.service.AuthService
import ru.altavan.app.data.api.service.GatewayService
import ru.altavan.app.data.storage.SystemInfoRepository
import ru.altavan.app.data.token.TokenManager
import ru.altavan.app.domain.MainDataInitializerInteractor
import ru.altavan.app.data.api.model.GrantType
import ru.altavan.app.utils.UniqueIdUtil

class AuthRepositoryImpl(
    private val bikeSharingAuthService: GatewayService,
    private val authService: AuthService,
    private val mainDataInitializerInteractor: MainDataInitializerInteractor,
    private val tokenManager: TokenManager
) : AuthRepository {

    /**
     * Has no replay, so a collector must already be subscribed when auth finishes or the
     * completion signal is lost.
     */
    override val completeFlow = MutableSharedFlow<Boolean>()

    override suspend fun proceedAuth(phone: String, smsCode: String) {
        auth(phone, smsCode)
    }

    override suspend fun requestCode(phone: String): SmsResponse = withContext(Dispatchers.IO) {
        val body = HashMap<String, String>().apply {
            put("phoneNumber", phone)
            put("phoneModel", "${Build.MANUFACTURER} ${Build.BRAND} ${Build.DEVICE}")
            put("uniqueId", UniqueIdUtil.getUniqueId())
            put("osVersion", Build.VERSION.RELEASE)
            put("phoneCountryCode", SystemInfoRepository.getCountryCharCode())
        }

        bikeSharingAuthService.sendSms(body)
    }

    override suspend fun auth(phone: String, smsCode: String) {
        withContext(Dispatchers.IO) {
            // These are joined with spaces into the OAuth scope string; offline_access is the
            // standard scope that asks for a refresh token.
            val scopeList =
                mutableListOf(
                    "bike.api",
                    "ordering.api",
                    "location.api",
                    "customers.api",
                    "payment.api",
                    "maintenance.api",
                    "notification.api",
                    "log.api",
                    "ordering.scooter.api",
                    "driver.bike.lock.offo.api",
                    "driver.scooter.ninebot.api",
                    "offline_access"
                )

            // Starts from the client id and secret map, so the client credentials travel in the
            // same form body as the user credentials.
            val body = createMapWithIds().apply {
                put("username", phone)
                put("password", smsCode)
                put("scope", scopeList.joinToString(" "))
                put("grant_type", GrantType.PASSWORD.encodedValue)
            }

            val response = authService.auth(body)

            // If the response has no refresh token, the previously stored one is kept.
            if (response.refreshToken != null) {
                tokenManager.setUserRefreshToken(response.refreshToken)
            }

            tokenManager.setUserToken(response.token)

            tokenManager.setTokenExpired(response.expiresIn)

            // Runs only after the tokens are stored. An exception from the auth call or token
            // storage propagates out and skips both this step and the completion signal.
            mainDataInitializerInteractor.initializeData()
            completeFlow.emit(true)
        }
    }
}
