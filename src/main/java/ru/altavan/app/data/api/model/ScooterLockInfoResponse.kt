/*
 * Lock credentials parsed by Gson, with the raw mac and token kept private and read only through
 * normalizing getters.
 */
package ru.altavan.app.data.api.model

import com.google.gson.annotations.SerializedName
import java.util.Locale

data class ScooterLockInfoResponse(
        @SerializedName("mac")
        private val _mac: String,
        @SerializedName("token")
        private val _token: String,
        @SerializedName("code")
        val code: String
) {
        /**
         * Uppercased with the default locale on every read, so "ab:cd" reads as "AB:CD".
         */
        val mac: String
                get() = _mac.uppercase(Locale.getDefault())

        /**
         * Drops every colon, so "12:34:56" reads as "123456".
         */
        val token: String
                get() = _token.replace(":", "")
}
