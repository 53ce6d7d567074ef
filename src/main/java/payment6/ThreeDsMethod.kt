/*
 * Method data from the "card3ds2" key of ConfirmTool. Unlike ThreeDsChallenge, all fields are
 * nullable and stay null when their keys are absent, so reading them never throws.
 */
package payment6

import com.google.gson.annotations.SerializedName

internal class ThreeDsMethod {
    @SerializedName("threeDsMethodData")
    var threeDsMethodData: String? = null
        private set
    @SerializedName("threeDsMethodUrl")
    var threeDsMethodUrl: String? = null
        private set
    @SerializedName("threeDsServerTransId")
    var threeDsServerTransId: String? = null
        private set
}
