package session3

import androidx.lifecycle.z_2
import app.payment.core.PayError
import app.progress.ProgressState

/**
 * The state the screen observes. Calling onStart begins session loading.
 */
interface SessionViewModel {
    val sessionState: z_2<ProgressState>
    val errorMessage: z_2<PayError>
    val loadingState: z_2<Boolean>
    val retryCount: z_2<Int>
    val infoMessage: z_2<PayError>
    val processingState: z_2<Boolean>

    fun onStart()
    fun onBackClicked()
    fun cancel()
}
