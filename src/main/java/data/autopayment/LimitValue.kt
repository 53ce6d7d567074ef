/*
 * Holds a min and max bound as strings, not numbers.
 */
package data.autopayment

import com.google.gson.annotations.SerializedName

class LimitValue {

    @SerializedName("max")
    lateinit var max: String
        private set

    @SerializedName("min")
    lateinit var min: String
        private set
}
