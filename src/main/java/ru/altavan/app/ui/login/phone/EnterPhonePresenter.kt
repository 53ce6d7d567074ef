/*
 * Runs the phone-number step of login. onNext logs the tap and saves the region code, then either
 * shows permission onboarding or submits the number. When the "libverify" feature flag's
 * attachment enables "permissionOnboarding", it shows onboarding; otherwise it submits. onSubmit
 * records the number and whether it differs from an earlier non-empty one, then requests a code in
 * the lifecycle scope and opens the SMS-code screen on success. An SmsCodeSentException's message
 * is parsed as SmsResponse JSON and also opens that screen. Other errors are logged and shown in a
 * placeholder, which a restartable timer hides. The fields phoneNumber, codeCountry, codeLength
 * and phoneHasChanged carry values from onSubmit and earlier responses to the error handlers.
 */
package ru.altavan.app.ui.login.phone

import androidx.lifecycle.LifecycleCoroutineScope
import com.google.gson.GsonBuilder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ru.altavan.app.analytics.AmplitudeLogger
import ru.altavan.app.data.api.exception.SmsCodeSentException
import ru.altavan.app.data.api.model.SmsResponse
import ru.altavan.app.data.repository.auth.AuthRepository
import ru.altavan.app.data.storage.StorageRepository
import ru.altavan.app.domain.AuthorizationInteractor
import ru.altavan.app.domain.GreylogEventUseCase
import ru.altavan.app.domain.feature_toggle.ConfigInteractor
import ru.altavan.app.domain.libverify.LibverifyPermissionManager

/**
 * Milliseconds the error placeholder stays visible before the timer hides it.
 */
private const val ERROR_SHOW_TIME = 3500L
/**
 * Used until a successful response supplies a length. So an SmsCodeSentException before any
 * success yields a response with length 4.
 */
private const val DEFAULT_CODE_LENGTH = 4

class EnterPhonePresenter(private val view: EnterPhoneContract.View,
                          private val router: EnterPhoneContract.Router,
                          private val repository: AuthRepository,
                          private val configInteractor: ConfigInteractor,
                          private val libverifyPermissionManager: LibverifyPermissionManager,
                          private val interactor: AuthorizationInteractor,
                          private val storageRepository: StorageRepository,
                          lifecycleScope: LifecycleCoroutineScope) : EnterPhoneContract.Presenter, CoroutineScope by lifecycleScope {

    /**
     * Holds at most one pending hide timer; starting a new one cancels the previous.
     */
    private var errorTimerJob: Job? = null
    /**
     * Becomes true once a different number follows a non-empty one and is never reset here; both
     * the SMS-code and permission screens receive it.
     */
    private var phoneHasChanged: Boolean = false
    private var codeLength: Int = DEFAULT_CODE_LENGTH
    /**
     * Last submitted number, used by handleSmsCodeError because the exception carries no phone.
     */
    private var phoneNumber: String = ""
    private var codeCountry: String = ""

    override fun onNext(phone: String, codeCountry: String, countryNameCode: String) {
        GreylogEventUseCase.sendEventLog(
            "tap_get_smscode",
            "$codeCountry$phone",
            "auth")
        storageRepository.regionCode = countryNameCode
        // Libverify can ask to show the permission onboarding before the code request
        if (configInteractor.getFeatureFlag("libverify").attachment?.get("permissionOnboarding") == true) {
            onPermissionOnboardingClick()
        } else {
            onSubmit(phone, codeCountry)
        }
    }

    override fun openWebScreen(url: String) = router.openWebScreen(url)

    override fun openVerificationPermissionsScreen(fullNumber: String, codeCountry: String) {
        router.openVerificationPermissionsScreen(fullNumber, phoneHasChanged, codeCountry)
    }

    override fun onSubmit(phone: String, codeCountry: String) {
        this.codeCountry = codeCountry
        // Example: first submit "9001112233" leaves it false, since phoneNumber was empty.
        // Submitting "9004445566" next sets it true, while resubmitting the same number changes
        // nothing.
        if (phoneNumber.isNotEmpty() && phoneNumber != phone) phoneHasChanged = true
        phoneNumber = phone
        makeCodeRequest(phone)
    }

    override fun init() {
        view.init(this)
        // Stored auth data is cleared every time the screen initialises.
        clearAuthData()
        AmplitudeLogger.viewPhoneScreenLog(configInteractor.getFeatureFlag("libverify").isEnabled == true)
    }

    override fun clearAuthData() {
        storageRepository.clearAuthData()
    }

    /**
     * Hides the placeholder, passing false and an empty text, after ERROR_SHOW_TIME.
     */
    override fun startErrorPlaceHolderTimer() =
        startErrorPlaceHolderTimer {
            view.showErrorPlaceHolder(false, "")
        }

    override fun sendLoginFailEvent(error: String) {
        AmplitudeLogger.failLoginLog(error, configInteractor.getFeatureFlag("libverify").isEnabled == true)
    }

    private fun startErrorPlaceHolderTimer(block: () -> Unit) {
        // Cancelling first means a newer error gets a full 3500 ms instead of being hidden early
        // by an older timer.
        errorTimerJob?.cancel()
        errorTimerJob = launch {
            delay(ERROR_SHOW_TIME)
            block()
        }
    }

    private fun handleError(rootError: Throwable) = when (rootError) {
        is SmsCodeSentException -> handleSmsCodeError(rootError)
        else -> handleCurrentError(rootError)
    }

    private fun makeCodeRequest(phone: String) {
        view.showLoading()
        launch {
            try {
                val response = repository.requestCode(phone)
                // Kept so a later SmsCodeSentException response can reuse the server's code
                // length.
                codeLength = response.codeLength
                router.openEnterSmsCodeScreen(phone, response, response.isCallUIEnabled ?: false, phoneHasChanged, codeCountry)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                handleError(e)
            } finally {
                // Runs on success, error or cancellation, so the loading state started before
                // launch always ends.
                view.hideLoading()
            }
        }
    }

    private fun handleSmsCodeError(error: SmsCodeSentException) {
        // The exception message is expected to contain SmsResponse JSON, parsed with a default
        // Gson instance.
        val smsResponse = GsonBuilder().create().fromJson(error.message, SmsResponse::class.java)
        // The parsed code length is replaced by the last successful one, or DEFAULT_CODE_LENGTH.
        smsResponse.copy(codeLength = codeLength).let { response ->
            router.openEnterSmsCodeScreen(phoneNumber, response, smsResponse.isCallUIEnabled
                    ?: false, phoneHasChanged, codeCountry)
        }

    }

    private fun handleCurrentError(error: Throwable) {
        // Analytics depend on localizedMessage while the placeholder depends on message; each is
        // skipped when its text is null or empty.
        if (!error.localizedMessage.isNullOrEmpty()) {
            AmplitudeLogger.failLoginLog(error.message ?: "", configInteractor.getFeatureFlag("libverify").isEnabled == true)
        }
        if (!error.message.isNullOrEmpty()) view.showErrorPlaceHolder(true, error.localizedMessage)
    }

    fun getPrivacyLink() = interactor.getPrivacyLink()

    fun getEulaLink() = interactor.getEulaLink()

    private fun onPermissionOnboardingClick() {
        // Only shows the onboarding with the currently allowed permissions; the permission screen
        // is opened later through openVerificationPermissionsScreen.
        view.showVerificationPermissionsScreen(libverifyPermissionManager.getAllowedPermissions())
    }

}
