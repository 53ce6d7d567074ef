/*
 * Gson response holding a mac and token that getters normalize from the raw strings.
 */
package ru.altavan.app.data.api.model

import com.google.gson.annotations.SerializedName
import java.util.Locale

data class NinebotInfoResponse(
    @SerializedName("mac")
    private val _mac: String,
    @SerializedName("token")
    private val _token: String
){
    /**
     * Uppercases with the default locale, so "ab:cd" reads as "AB:CD".
     */
    val mac: String
        get() = _mac.uppercase(Locale.getDefault())

    /**
     * Removes every colon, so "a1:b2" becomes "a1b2".
     */
    val token: String
        get() = _token.replace(":", "")
}
