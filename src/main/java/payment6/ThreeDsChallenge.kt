/*
 * Challenge data from the "card3ds" key of ConfirmTool. Every field is lateinit, so reading one
 * missing from the JSON throws.
 */
package payment6

import com.google.gson.annotations.SerializedName

internal class ThreeDsChallenge {
    @SerializedName("acsUrl")
    lateinit var acsUrl: String
        private set
    @SerializedName("paReq")
    lateinit var paReq: String
        private set
    @SerializedName("termUrl")
    lateinit var termUrl: String
        private set

}
