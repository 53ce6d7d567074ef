/*
 * Wraps one required Money balance; reading it throws when the JSON had no balance.
 */
package payment.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class WalletBalance : Serializable {
    @SerializedName("balance")
    lateinit var balance: Money
        private set
}
