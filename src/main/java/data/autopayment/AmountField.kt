/*
 * Holds a hint and a value, filled by Gson through the serialized names and read-only to other
 * code.
 */
package data.autopayment

import com.google.gson.annotations.SerializedName

class AmountField {

    @SerializedName("hint")
    var hint: String? = null
        private set

    @SerializedName("value")
    lateinit var value: String
        private set

}
