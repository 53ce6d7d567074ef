/*
 * Defines the phone-and-SMS authentication contract: requesting a code, authenticating with it,
 * and exposing progress, errors, call UI and completion as flows. Defaults let implementations
 * skip the verification hooks; only completeFlow, requestCode, proceedAuth and auth must be
 * provided.
 */
package ru.altavan.app.data.repository.auth

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

import ru.altavan.app.data.api.model.SmsResponse
import ru.altavan.app.domain.libverify.AuthState

interface AuthRepository {

    suspend fun proceedAuth(phone: String, smsCode: String)

    // No-op by default.
    fun clearVerification() {

    }

    // No-op by default.
    fun cancelVerification() {

    }

    /**
     * Builds a new mutable map on each call, so callers can add request fields without affecting
     * one another.
     */
    fun createMapWithIds(): MutableMap<String, String> = mutableMapOf<String, String>().apply {
        put("client_id", "YOUR_CLIENT_ID")
        put("client_secret", "YOUR_CLIENT_SECRET")
    }

    suspend fun requestCode(phone: String): SmsResponse

    suspend fun listenLibverifyVerification(phone: String): AuthState? = null

    suspend fun auth(phone: String, smsCode: String)

    val callUiStateFlow: Flow<Boolean>
        get() = flow { emit(false) }

    val completeFlow: Flow<Boolean>

    /**
     * The default emits one pair of empty strings rather than completing empty.
     */
    val errorFlow: Flow<Pair<String, String>>
        get() = flow { emit("" to "") }

    val progressFlow: Flow<Boolean>
        get() = flow { emit(false) }
}
