/*
 * Clears shared data by delegating to the store's clearPayment call.
 */
package app.payment2

import sharedstate.ShareDataStore

class ShareDataHandlerImpl(private val shareDataRepository: ShareDataStore) : ShareDataHandler {
    override fun clearShareData() {
        shareDataRepository.clearPayment()
    }
}
