/*
 * Sets out what a session screen observes: read-only LiveData for progress, error, info, loading,
 * retry and processing values, plus three user and lifecycle calls.
 */
package session3

import androidx.lifecycle.LiveData
import app.payment.core.PayError
import app.progress.ProgressState

interface SessionViewModel {
    val sessionState: LiveData<ProgressState>
    val errorMessage: LiveData<PayError>
    val loadingState: LiveData<Boolean>
    val retryCount: LiveData<Int>
    val infoMessage: LiveData<PayError>
    val processingState: LiveData<Boolean>

    fun onStart()
    fun onBackClicked()
    fun cancel()
}
