/*
 * Confirmation method holding the threeDS2 string, which Gson writes under the key 3ds2.
 */
package app.payment.confirm

import com.google.gson.annotations.SerializedName

internal class ThreeDs2Method(
    @SerializedName("3ds2")
    private val threeDS2: String
) : ConfirmMethod()
