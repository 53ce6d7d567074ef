/*
 * Gson response with a lock's mac, token and code, where getters normalize mac and token.
 */
package ru.altavan.app.data.api.model

import com.google.gson.annotations.SerializedName
import java.util.Locale

data class OfoLockInfoResponse(
    @SerializedName("mac")
    private val _mac: String,
    @SerializedName("token")
    private val _token: String,
    @SerializedName("code")
    val code: String
){
    /**
     * Uppercased with the default locale.
     */
    val mac: String
        get() = _mac.uppercase(Locale.getDefault())
    /**
     * Colons are stripped, so "0a:1b" becomes "0a1b".
     */
    val token: String
        get() = _token.replace(":", "")
}
