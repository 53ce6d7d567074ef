/*
 * Gson wrapper for the services array. The list is null when the JSON has no such key.
 */
package services

import com.google.gson.annotations.SerializedName

class CardServices {

    @SerializedName("services")
    var services: List<CardInfo>? = null
}
