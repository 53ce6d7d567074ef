/*
 * Gson model nesting an optional ContactInfo under "obvimex".
 */
package payout

import com.google.gson.annotations.SerializedName

class ObvimexInfo(
    @SerializedName("obvimex")
    private val obvimex: ContactInfo? = null
)
