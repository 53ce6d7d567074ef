/*
 * Request wrapper that puts one ConfirmMethod under the JSON key confirmInput.
 */
package app.payment.confirm

import com.google.gson.annotations.SerializedName

internal class ConfirmInput(
    @SerializedName("confirmInput")
    private val confirmInput: ConfirmMethod
)
