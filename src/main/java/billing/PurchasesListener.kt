/*
 * Acts as the purchases-updated listener given to the billing client builder in BillingConnector.
 */
package billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

class PurchasesListener : PurchasesUpdatedListener {
    // Purchase updates are ignored
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
    }
}
