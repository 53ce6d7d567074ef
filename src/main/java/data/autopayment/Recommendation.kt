/*
 * Holds a recommended amount and date, reusing AmountField for both, plus a checkbox state.
 */
package data.autopayment

import com.google.gson.annotations.SerializedName

class Recommendation {

    @SerializedName("amount")
    var amount: AmountField? = null
        private set

    /**
     * The class has a no-argument constructor, so Gson keeps this false when the key is absent.
     */
    @SerializedName("checkboxIsSelected")
    var checkboxIsSelected: Boolean = false
        private set

    @SerializedName("date")
    var date: AmountField? = null
        private set

}
