/*
 * Keeps a billing client, a handler on the main looper by default, and a set of observers.
 */
package billing

import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.BillingClient

class BillingClientHolder @JvmOverloads constructor(
    private val billingClient: BillingClient,
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
) {

    private val observers = mutableSetOf<Any>()
}
