/*
 * Declares a source that fetches SBP bank info for a session asynchronously.
 */
package app.analytics.events

import app.sbp.model.SbpBanksInfo
import io.reactivex.Single

interface AutoPaymentInfoSource {
    fun getAutoPaymentInfo(sessionId: String): Single<SbpBanksInfo>
}
