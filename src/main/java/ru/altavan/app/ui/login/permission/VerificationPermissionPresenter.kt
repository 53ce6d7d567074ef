/*
 * Runs the phone-verification permission step. init binds the view and stores the country code and
 * picked number. onSubmit drops verification permissions if they were declined, then requests an
 * SMS code in the lifecycle scope and passes the response to the router; a failure hides loading
 * and goes to the error handler.
 */
package ru.altavan.app.ui.login.permission

import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.altavan.app.MainWithErrorHandling
import ru.altavan.app.ui.base.ErrorHandler
import ru.altavan.app.data.repository.auth.AuthRepository
import ru.altavan.app.domain.libverify.LibverifyPermissionManager

class VerificationPermissionPresenter(
    private val view: VerificationPermissionContract.View,
    private val errorHandler: ErrorHandler,
    private val permissionManager: LibverifyPermissionManager,
    private val router: VerificationPermissionContract.Router,
    private val repository: AuthRepository,
    lifecycleScope: LifecycleCoroutineScope
) : VerificationPermissionContract.Presenter, CoroutineScope by lifecycleScope {

    /**
     * Set to true when a later submit finds a picked number different from the one submitted
     * before, and never reset to false.
     */
    private var phoneHasChanged: Boolean = false
    private var codeCountry: String = ""
    private var pickedPhoneNumber: String = ""
    private var phoneNumber: String = ""
    private var codeLength: Int = 4

    override fun onSubmit(isPermissionGranted: Boolean) {
        // On the first submit phoneNumber is empty, so no change is flagged; submitting A, then
        // calling init with B and submitting again sets the flag.
        phoneNumber.takeIf { it.isNotEmpty() }
            ?.also { if (it != pickedPhoneNumber) phoneHasChanged = true }
        phoneNumber = pickedPhoneNumber

        if (!isPermissionGranted) permissionManager.dropPermissions()

        // Errors thrown by requestCode end up here, so the loading indicator is cleared on failure
        // as well as on success.
        launch(Dispatchers.MainWithErrorHandling {
            view.hideLoading()
            handleError(it)
        }) {
            repository.requestCode(pickedPhoneNumber)
                .also { view.hideLoading() }
                .also { codeLength = it.codeLength }
                .also {
                    // A null isCallUIEnabled in the response counts as call verification being
                    // off.
                    router.showEnterSmsCodeScreen(
                        pickedPhoneNumber,
                        it,
                        it.isCallUIEnabled ?: false,
                        phoneHasChanged,
                        codeCountry
                    )
                }
        }
    }

    /**
     * Call this before onSubmit; otherwise the code is requested for an empty number.
     */
    override fun init(codeCountry: String, pickedPhoneNumber: String) {
        view.init(this)
        this.codeCountry = codeCountry
        this.pickedPhoneNumber = pickedPhoneNumber
    }

    override fun handleError(error: Throwable) {
        errorHandler.handleError(error)
    }
}
