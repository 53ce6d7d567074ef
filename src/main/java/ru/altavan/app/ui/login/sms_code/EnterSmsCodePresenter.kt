/*
 * Presenter for the SMS-code login screen: it forwards user actions to the auth repository and
 * turns the repository's completion, error, progress and call-UI flows into view updates. Each
 * flow is collected on the IO dispatcher, and the work moves to Main before touching the view.
 * `init` must run first, because it stores the phone and code time that the observers and timer
 * read. Login succeeds in one of two ways: a `true` from `completeFlow`, or a non-null result from
 * `listenLibverifyVerification`. Both paths log the login, save the phone, start the socket and
 * open the main screen. Errors appear in a placeholder that a delayed job later hides.
 */
package ru.altavan.app.ui.login.sms_code

import androidx.lifecycle.LifecycleCoroutineScope
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import ru.pelraro.libverify.api.VerificationApi
import ru.altavan.app.MainWithErrorHandling
import ru.altavan.app.analytics.AmplitudeLogger
import ru.altavan.app.data.repository.auth.AuthRepository
import ru.altavan.app.data.repository.socket.SocketRepository
import ru.altavan.app.data.storage.StorageRepositoryImpl
import ru.altavan.app.domain.GreylogEventUseCase
import ru.altavan.app.domain.feature_toggle.ConfigInteractor
import ru.altavan.app.domain.sms_timer.SmsTimerManager
import ru.altavan.app.utils.log

class EnterSmsCodePresenter(
    private val view: EnterSmsCodeContract.View,
    private val router: EnterSmsCodeContract.Router,
    private val repository: AuthRepository,
    private val timerManager: SmsTimerManager,
    private val configInteractor: ConfigInteractor,
    private val socketRepository: SocketRepository,
    private val lifecycleScope: LifecycleCoroutineScope,
) : EnterSmsCodeContract.Presenter, CoroutineScope {

    /**
     * Time in milliseconds that the error placeholder stays visible before the delayed job hides
     * it.
     */
    private val errorShowTime = 3500L
    /**
     * Holds the pending hide job so a newer start can cancel it; `onDestroy` cancels and clears
     * it.
     */
    private var errorTimerJob: Job? = null
    private var phone = ""
    private var extraPhoneIsChanged = false
    /**
     * Read once at construction, and a null `isEnabled` counts as disabled; the logging calls
     * below read the flag again each time.
     */
    private val isLibverifyEnabled =
        configInteractor.getFeatureFlag("libverify").isEnabled ?: false
    /**
     * Overwritten in `init` with `extraCodeTime`, so `startSmsTimer` counts from 59 only if `init`
     * has not yet run.
     */
    private var timerValue = 59L

    /**
     * Every `launch` here inherits the lifecycle scope's job, so the collectors and timers end
     * with that lifecycle.
     */
    override val coroutineContext: CoroutineContext
        get() = lifecycleScope.coroutineContext

    override fun init(phone: String, extraPhoneIsChanged: Boolean, extraCodeTime: Long, codeLength: Int) {
        this.phone = phone
        this.extraPhoneIsChanged = extraPhoneIsChanged

        timerValue = extraCodeTime

        // When the phone was changed, the countdown already running in the timer manager is
        // stopped.
        if(extraPhoneIsChanged){
            stopTimer()
        }


        view.init(this, phone, codeLength, isLibverifyEnabled)
        checkAuthState()
        // The call-UI observer is registered only when libverify is enabled.
        if (isLibverifyEnabled) {
            observeCallUiState(codeLength)
        }
        GreylogEventUseCase.sendEventLog("auth_method", if (isLibverifyEnabled) "libverify" else "sms", "auth")
        observeAuthCompletion()
        observeProgress()
    }

    /**
     * Only `true` emissions run the success path; `false` emissions are ignored.
     */
    private fun observeAuthCompletion() {
        launch(Dispatchers.IO) {
            repository.completeFlow
                .collect {
                    // The catch block hides loading before showing the error, so a failed step
                    // after auth does not leave the spinner up.
                    withContext(Dispatchers.Main) {
                        try {
                        if (it) {

                            AmplitudeLogger.successLoginLog(
                                configInteractor.getFeatureFlag("libverify").isEnabled ?: false
                            )
                            savePhoneNumberAndRegion()
                            GreylogEventUseCase.sendEventLog("success", phone, "auth")

                            socketRepository.startSocket()

                            view.startMainScreen()
                        }
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Throwable) {
                            view.hideLoading()
                            handleError(e)
                        }
                    }
                }
        }
    }

    /**
     * The first element of each pair is a fail-reason name and the second is a message.
     * Phone-number and rate-limit reasons send the user back to the phone screen, and the other
     * listed reasons show the placeholder. Any name not listed does nothing.
     */
    override fun listenLibverifyError() {
        launch(Dispatchers.IO) {
            repository.errorFlow
                .collect {
                    withContext(Dispatchers.Main) {
                        when (it.first) {
                            VerificationApi.FailReason.INCORRECT_PHONE_NUMBER.name,
                            VerificationApi.FailReason.UNSUPPORTED_NUMBER.name,
                            VerificationApi.FailReason.RATELIMIT.name
                            -> {
                                router.backToPhoneScreen(it.second)
                            }
                            VerificationApi.FailReason.GENERAL_ERROR.name,
                            VerificationApi.FailReason.INCORRECT_SMS_CODE.name,
                            VerificationApi.FailReason.NO_NETWORK.name,
                            VerificationApi.FailReason.NETWORK_ERROR.name
                            -> {
                                view.showErrorPlaceHolder(true, it.second)
                            }
                        }
                    }
                }
        }
    }

    /**
     * Loading is shown before `proceedAuth`, and the timer is stopped only if `proceedAuth`
     * returns without throwing. If it throws, the handler hides loading and shows the error.
     */
    override fun onCodeEntered(code: String, phone: String) {
        GreylogEventUseCase.sendEventLog("tap_send_smscode", phone, "auth")
        launch(Dispatchers.MainWithErrorHandling {
            view.hideLoading()
            handleError(it)
        }) {
            view.showLoading()
            repository.proceedAuth(phone, code)
            stopTimer()
        }
    }

    override fun onNewSmsRequested() {
        router.finish()
    }

    /**
     * Checks `message` but displays `localizedMessage`; an error whose message is null or empty
     * shows no placeholder.
     */
    private val showError: (Throwable) -> Unit = { error ->
        if (!error.message.isNullOrEmpty()) {
            view.showErrorPlaceHolder(true, error.localizedMessage)
        }
    }


    private fun handleError(error: Throwable) {
        showError(error)
        view.hideLoading()
    }

    /**
     * Both outcomes of the delayed job hide the placeholder with empty text.
     */
    override fun startErrorPlaceHolderTimer() {
        view.hideLoading()

        startErrorPlaceHolderTimer(
            successBlock = { view.showErrorPlaceHolder(false, "") },
            errorBlock = { view.showErrorPlaceHolder(false, "") }
        )
    }

    /**
     * Only `true` values show loading; hiding is done by the error handlers. A flow failure is
     * logged and ends collection.
     */
    private fun observeProgress() {
        launch(Dispatchers.IO) {
            repository.progressFlow
                .catch { log(it) }
                .collect {
                    withContext(Dispatchers.Main) {
                        if (it) {
                            view.showLoading()
                        }
                    }
                }
        }
    }

    /**
     * The emitted value is not used; every emission re-shows the call UI for the given code
     * length.
     */
    private fun observeCallUiState(codeLength: Int) {
        launch(Dispatchers.IO) {
            repository.callUiStateFlow
                .catch { log(it) }
                .collect {
                    withContext(Dispatchers.Main) {
                        view.showCallUiState(codeLength)
                    }
                }
        }
    }

    /**
     * A non-null result counts as an already finished verification. It runs the same success steps
     * as `observeAuthCompletion` and also stops the timer.
     */
    private fun checkAuthState() {
        launch(Dispatchers.MainWithErrorHandling { handleError(it) }) {
            val authState = repository.listenLibverifyVerification(phone)
            authState?.let {
                stopTimer()
                AmplitudeLogger.successLoginLog(
                    configInteractor.getFeatureFlag("libverify").isEnabled ?: false
                )
                savePhoneNumberAndRegion()
                GreylogEventUseCase.sendEventLog("success", phone, "auth")

                socketRepository.startSocket()

                view.startMainScreen()
            }
        }
    }

    /**
     * `successBlock` is always called with `0L`.
     */
    private fun startErrorPlaceHolderTimer(
        successBlock: (Long) -> Unit,
        errorBlock: (Throwable) -> Unit
    ) {
        // Cancelling the previous job first means only the latest call schedules the hide.
        errorTimerJob?.cancel()
        errorTimerJob = launch(
            block = {
                try {
                    withContext(Dispatchers.IO) { delay(errorShowTime) }
                    (successBlock(0L))
                } catch (e: CancellationException) {
                    withContext(Dispatchers.IO) { delay(errorShowTime) }
                    (successBlock(0L))
                } catch (throwable: Throwable) {
                    errorBlock(throwable)
                }
            }
        )
    }

    /**
     * The view is destroyed first, then the timer is stopped and the pending hide job is cancelled
     * and cleared.
     */
    override fun onDestroy() {
        view.onDestroy()
        stopTimer()
        errorTimerJob?.cancel()
        errorTimerJob = null
    }

    /**
     * The manager is set to `timerValue` before its flow is collected. If `timerFlow` is null, no
     * updates arrive. When the value reaches 0 the timer is stopped, and 0 is still passed to the
     * view.
     */
    override fun startSmsTimer() {
        launch {
            timerManager.setTimer(timerValue)
            timerManager.timerFlow?.collect {
                if (it == 0L) {
                    stopTimer()
                }
                view.updateSmsTime(it)
            }
        }
    }

    override fun stopTimer() {
        timerManager.stopTimer()
    }

    override fun onBackPressed() {
        router.onBackPressed()
    }

    /**
     * Here `== true` makes a null flag count as disabled.
     */
    override fun sendLoginFailEvent(error: String) {
        AmplitudeLogger.failLoginLog(
            error,
            configInteractor.getFeatureFlag("libverify").isEnabled == true
        )
    }

    /**
     * Only the phone number is written to the shared storage object.
     */
    private fun savePhoneNumberAndRegion() {
        StorageRepositoryImpl.phoneNumber = phone
    }

    override fun openMapScreen() {
        router.openMapScreen()
    }
}
