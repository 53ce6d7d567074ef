package ui.auth

import androidx.lifecycle.z_2
import app.auth5.AuthorizationState
import app.payment.core.PayError
import app.payment.model4.PaymentResult

/**
 * This is the contract the auth UI drives, and each LiveData carries one kind of update for the
 * view.
 */
interface AuthScreen {
    val loadingLiveData: z_2<Boolean>
    val authStatusLiveData: z_2<AuthorizationState>
    val errorLiveData: z_2<String>
    val userInfoLiveData: z_2<PaymentResult>
    val screenStateLiveData: z_2<PayError>
    fun requestAuthStatus()
    fun closeSdkScreen()
    fun onFinish()
    fun onCloseClicked()
    fun onResume()
    fun onExitClicked()
    fun onBack()
}
