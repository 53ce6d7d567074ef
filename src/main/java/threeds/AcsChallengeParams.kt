/*
 * Gson-read ACS URL and cReq strings, read-only to other Kotlin code.
 */
package threeds

import com.google.gson.annotations.SerializedName

class AcsChallengeParams {

    @SerializedName("acsUrl")
    lateinit var acsUrl: String
        private set

    @SerializedName("cReq")
    lateinit var cReq: String
        private set
}
