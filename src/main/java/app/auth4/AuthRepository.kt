/*
 * Declares the suspend contract for phone sign-in: request an SMS code, then exchange that code
 * for an authorization response.
 */
package app.auth4

import app.result2.Result2
import ru.altavan.data_sms_auth.api.entity.AuthResponse
import ru.altavan.data_sms_auth.api.entity.SmsResponse

interface AuthRepository {
    suspend fun requestSmsCode(phone: String, hCaptchaToken: String?): Result2<SmsResponse>
    suspend fun authorize(phone: String, smsCode: String, clientId: String, clientSecret: String): Result2<AuthResponse>
}
