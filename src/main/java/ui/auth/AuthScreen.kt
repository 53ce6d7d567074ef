/*
 * Contract between the auth screen and its view model: observable streams for loading, auth state,
 * errors, user info and screen state, plus the lifecycle and button callbacks the view calls.
 */
package ui.auth

import androidx.lifecycle.LiveData
import app.auth5.AuthorizationState
import app.payment.core.PayError
import app.payment.model4.PaymentResult

interface AuthScreen {
    val loadingLiveData: LiveData<Boolean>
    val authStatusLiveData: LiveData<AuthorizationState>
    val errorLiveData: LiveData<String>
    val userInfoLiveData: LiveData<PaymentResult>
    val screenStateLiveData: LiveData<PayError>
    fun requestAuthStatus()
    fun closeSdkScreen()
    fun onFinish()
    fun onCloseClicked()
    fun onResume()
    fun onExitClicked()
    fun onBack()
}
