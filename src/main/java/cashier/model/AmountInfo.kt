/*
 * Holds the initial and current amounts read from JSON, both kept as text.
 */
package cashier.model

import com.google.gson.annotations.SerializedName

class AmountInfo {

    @SerializedName("initialAmount")
    var initialAmount: String? = null
        private set
    @SerializedName("currentAmount")
    lateinit var currentAmount: String
        private set
}
