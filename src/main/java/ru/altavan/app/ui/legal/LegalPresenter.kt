/*
 * Serves the consent screen with thin pass-throughs: the two log methods send screen-view and
 * acceptance events to AmplitudeLogger, setLegalWasShow raises the legalShow flag, and
 * getLegalLink returns whatever LegalInteractor supplies.
 */
package ru.altavan.app.ui.legal

import androidx.lifecycle.LifecycleCoroutineScope
import moxy.InjectViewState
import ru.altavan.app.analytics.AmplitudeLogger
import ru.altavan.app.data.repository.analytic.AnalyticService
import ru.altavan.app.data.storage.StorageRepositoryImpl
import ru.altavan.app.ui.base.BasePresenter
import ru.altavan.app.ui.legal.domain.LegalInteractor

@InjectViewState
class LegalPresenter(
        analyticService : AnalyticService,
        private val legalInteractor : LegalInteractor,
        coroutineScope : LifecycleCoroutineScope) : BasePresenter<LegalView>(analyticService, coroutineScope) {

    fun logLegalShow() {
        AmplitudeLogger.viewLegalLog()
    }

    fun logLegalAccept() {
        AmplitudeLogger.successLegalLog()
    }

    /**
     * Writes the flag directly on StorageRepositoryImpl, not through legalInteractor, and only
     * ever sets it to true.
     */
    fun setLegalWasShow() {
        StorageRepositoryImpl.legalShow = true
    }

    fun getLegalLink(): String = legalInteractor.getLink()
}
