/*
 * SberPay payload whose flowType is "android" unless another value is given.
 */
package payment6

import com.google.gson.annotations.SerializedName

internal class SberPayData(
    @SerializedName("flowType")
    private val flowType: String = "android"
)
