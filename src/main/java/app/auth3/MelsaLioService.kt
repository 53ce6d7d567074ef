package app.auth3

import kotlinx.coroutines.flow.StateFlow
import app.result2.Result2
import ru.altavan.data_mts_auth.api.entity.AuthResponse
import ru.altavan.data_mts_auth.api.entity.MtsTokensResponse
import ru.altavan.data_mts_auth.api.entity.SocialResponse

/**
 * Every call suspends and wraps its outcome in Result2, except isUserRegistered, which uses StateFlow and
 * may carry a null Boolean.
 */
interface MelsaLioService {

    suspend fun login(
        username: String,
        password: String,
        clientId: String,
        clientSecret: String,
    ): Result2<AuthResponse>

    suspend fun socialLogin(
        phoneNumber: String?,
        authorizationCode: String?,
    ): Result2<SocialResponse>

    suspend fun getMtsTokens(): Result2<MtsTokensResponse>

    suspend fun resolveRedirect(url: String): Result2<String>

    suspend fun submitAuthorizationCode(authorizationCode: String): Result2<Unit>

    suspend fun isUserRegistered(): StateFlow<Boolean?>
}
