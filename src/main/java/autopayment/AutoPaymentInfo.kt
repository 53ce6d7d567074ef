/*
 * Gson-filled auto-payment id and URL; both are lateinit, so calling a getter whose field the JSON
 * never set throws.
 */
package autopayment

import com.google.gson.annotations.SerializedName

class AutoPaymentInfo {
    @SerializedName("autoPaymentId")
    private lateinit var autoPaymentId: String
    @SerializedName("autoPaymentUrl")
    private lateinit var autoPaymentURL: String

    fun getAutoPaymentId(): String = autoPaymentId

    fun getAutoPaymentURL(): String = autoPaymentURL
}
