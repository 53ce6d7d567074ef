/*
 * Wrapper that ConfirmTool exposes as sberPay, holding InvoiceData under "sdk".
 */
package payment6

import com.google.gson.annotations.SerializedName

internal class SdkHolder {
    @SerializedName("sdk")
    lateinit var sdk: InvoiceData
        private set
}
