/*
 * Invoice details that Gson reads from the "sdk" object of a SdkHolder. The four lateinit strings
 * throw when read if absent from the JSON, while phoneNumber simply stays null.
 */
package payment6

import com.google.gson.annotations.SerializedName

internal class InvoiceData {
    @SerializedName("apiKey")
    lateinit var apiKey: String
        private set
    @SerializedName("bankInvoiceId")
    lateinit var bankInvoiceId: String
        private set
    @SerializedName("merchantLogin")
    lateinit var merchantLogin: String
        private set
    @SerializedName("orderNumber")
    lateinit var orderNumber: String
        private set
    @SerializedName("phoneNumber")
    var phoneNumber: String? = null
        private set
}
