/*
 * Hands ViewModelProvider an AuthViewModel built from the injected event and binding flow objects.
 */
package ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.analytics.events.BindingFlow
import app.analytics.events.PaymentView

internal class AuthViewModelFactory(private val metricPushEvent: PaymentView,
                                    private val authUseCase: BindingFlow): ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A class that is neither AuthViewModel nor one of its supertypes throws
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(AuthViewModel::class.java)) {
            return AuthViewModel(metricPushEvent, authUseCase) as T
        }
        throw IllegalArgumentException("Unknown ViewModel Class")
    }

}
