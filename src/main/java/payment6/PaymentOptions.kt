/*
 * Request body combining a PaymentTool with optional ObvimexInfo and TransferDetails. Private
 * fields are only for Gson serialization.
 */
package payment6

import com.google.gson.annotations.SerializedName
import payout.ObvimexInfo
import payout.TransferDetails

internal class PaymentOptions(

    @SerializedName("paymentTool")
    private val paymentTool: PaymentTool,


    @SerializedName("additionalProcess")
    private val additionalProcess: ObvimexInfo?,


    @SerializedName("loyalty")
    private val loyalty: TransferDetails?
)
