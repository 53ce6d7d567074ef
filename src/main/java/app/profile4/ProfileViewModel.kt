/*
 * Drives the profile screen. onEvent routes each ProfileEvent to a private helper that launches a
 * coroutine in viewModelScope. Each helper either rewrites ProfileState through updateState or
 * emits one-shot side effects for navigation and toasts. Loading is a chain: FetchData runs
 * ContentLoader, which reloads the blocks through ProfileScreenModel and, on success, starts
 * StateCollectionJob, whose collector reloads the blocks again each time the registration flow
 * emits. Field edits go through the model's update calls and then refresh through ContentLoader
 * without the loading status, while toggle changes only replace the blocks. Many helpers read a
 * field from the first matching block in currentState.profileBlocks, so they get empty strings
 * until a load has filled the state.
 */
package app.profile4

import kotlinx.coroutines.flow.FlowCollector
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse
import app.subscription4.SubscriptionTier
import analytics.AnalyticsLogger
import androidx.lifecycle.viewModelScope
import app.mvi.BaseViewModel
import app.auth2.SessionManager
import app.auth3.MelsaLioService
import app.common.AnalyticsRepository
import app.deeplink2.DeeplinkHandler
import app.deeplink2.IconPicker
import app.deeplink2.PaymentFlow
import app.profile3.ProfileScreenModel
import feature.profile.presentation.ProfileSideEffect
import app.result2.Result2
import auth.navigation.AuthFlowType
import configuration.api.FlagrSettings
import gpspermission.GpsPermissionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import profile.ProfileLogger
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.LinksConfig
import ru.altavan.core_flagr.api.entity.CyviRioDeeplinkConfig
import ru.altavan.core_flagr.api.entity.MtsUrlsConfig
import ru.altavan.data_mts_auth.api.entity.MtsTokensResponse
import ru.altavan.feature_auth.api.PridaViaInfoArgument
import ru.altavan.feature_auth.api.MelsaLioArgument
import verification.VerificationProvider

/**
 * MVI view model for the profile screen. onEvent maps each ProfileEvent to a launch helper, and
 * each helper either updates ProfileState or emits a ProfileSideEffect side effect.
 */
class ProfileViewModel(
    private val profileBlocksInteractor: ProfileScreenModel,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val profileLogger: ProfileLogger,
    private val analyticsLogger: AnalyticsLogger,
    private val pushWooshEventsRepository: AnalyticsRepository,
    private val gpsPermissionInteractor: GpsPermissionHandler,
    private val appRepository: PaymentFlow,
    private val tokenManager: SessionManager,
    private val appDeeplinkHandler: DeeplinkHandler,
    private val melsaLioRepository: MelsaLioService,
    private val configurationRepository: FlagrSettings,
    private val applicationIconsInteractor: IconPicker,
) : BaseViewModel<
        ProfileState,
        ProfileSideEffect,
        ProfileEvent>(
    ProfileState()
) {

    /**
     * Holds the coroutine running StateCollectionJob so that a new load can cancel the previous
     * collection. It is read and replaced only inside launchLoadProfileData.
     */
    private var pendingJob: Job? = null
    /**
     * Reads the CPF from the first PersonalInfo block at the moment of the click. With no such
     * block, the editor opens with an empty string.
     */
    private fun launchSetCarrierName() {
        viewModelScope.launch {
            val cpf = firstBlockFieldA(currentState.profileBlocks)
            emitSideEffect(ProfileSideEffect.OpenCPFEditing(cpf))
            profileLogger.onCpfClicked()
        }
    }

    /**
     * Same pattern for the email field. Besides the click log, it calls reportSessionEnd on the
     * analytics repository before the profile logger runs.
     */
    private fun launchSetWidgetName() {
        viewModelScope.launch {
            val email = firstBlockFieldB(currentState.profileBlocks)
            emitSideEffect(ProfileSideEffect.OpenEmailEditing(email))
            pushWooshEventsRepository.reportSessionEnd()
            profileLogger.onEmailClicked()
        }
    }

    /**
     * Passes the current first name taken from the first PersonalInfo block, or an empty string if
     * there is none.
     */
    private fun launchSaveServiceName() {
        viewModelScope.launch {
            val name = firstBlockFieldE(currentState.profileBlocks)
            emitSideEffect(ProfileSideEffect.OpenNameEditing(name))
            profileLogger.onNameClicked()
        }
    }

    /**
     * Passes the current last name from the first PersonalInfo block, or an empty string if there
     * is none.
     */
    private fun launchSaveProfileName() {
        viewModelScope.launch {
            val lastName = firstBlockFieldD(currentState.profileBlocks)
            emitSideEffect(ProfileSideEffect.OpenLastNameEditing(lastName))
            profileLogger.onLastNameClicked()
        }
    }

    /**
     * Only whether an avatar URL exists is passed on. A missing block or an empty url gives false,
     * and any non-empty url gives true.
     */
    private fun launchSetDisplayedCount() {
        viewModelScope.launch {
            val avatar = firstProfileTextA(currentState.profileBlocks)
            emitSideEffect(ProfileSideEffect.OpenAvatarEditDialog(avatar.isNotEmpty()))
            profileLogger.onAvatarClicked()
        }
    }

    /**
     * Reached from CyviRioWriteToSupportClicked in onEvent. It touches no state and only emits
     * OpenSupport.
     */
    private fun launchTermsOpen() {
        viewModelScope.launch { emitSideEffect(ProfileSideEffect.OpenSupport) }
    }

    /**
     * First step of logout, which only emits Logout and logs the click. Tokens are cleared only
     * when LogoutConfirmed later reaches launchClearSession.
     */
    private fun launchSelectionStep() {
        viewModelScope.launch {
            emitSideEffect(ProfileSideEffect.Logout)
            profileLogger.onLogoutClicked()
        }
    }

    /**
     * The steps run in sequence inside one coroutine. Tokens are cleared and the confirmed logout
     * is logged before awaitConfirmation is called. OpenSplash is emitted last, after the deeplink
     * handler is reset, so navigation away happens only once the session data has been dropped.
     */
    private fun launchClearSession() {
        viewModelScope.launch {
            tokenManager.clearTokens()
            profileLogger.onLogoutConfirmed()
            appRepository.awaitConfirmation()
            appDeeplinkHandler.reset()
            emitSideEffect(ProfileSideEffect.OpenSplash)
        }
    }

    /**
     * Reached from EMongoliaConnectionClicked. It opens verification with the EMongolia provider.
     */
    private fun launchEMongolia() {
        viewModelScope.launch {
            emitSideEffect(ProfileSideEffect.OpenVerification(provider = VerificationProvider.EMongolia))
        }
    }

    /**
     * Reached from CpfConnectionClicked. It opens the CPF connection screen rather than a
     * verification provider.
     */
    private fun launchEMongoliaNoop() {
        viewModelScope.launch {
            emitSideEffect(ProfileSideEffect.OpenCpfConnection)
        }
    }

    /**
     * Reached from BiometricConnectionClicked. It opens verification with the BiometricKz
     * provider.
     */
    private fun launchBiometricKz() {
        viewModelScope.launch {
            emitSideEffect(
                ProfileSideEffect.OpenVerification(
                    provider = VerificationProvider.BiometricKz
                )
            )
        }
    }

    /**
     * Reached from MaxConnectionClicked. It opens verification with the Max provider, whatever the
     * method's name suggests.
     */
    private fun launchSubscriptionCheck() {
        viewModelScope.launch {
            emitSideEffect(
                ProfileSideEffect.OpenVerification(
                    provider = VerificationProvider.Max
                )
            )
        }
    }

    /**
     * The flag config is fetched on every click. Both effects get false, in contrast to
     * CyviRioVerifyClicked in onEvent, which emits OpenCyviRioConnection(true).
     */
    private fun launchCyviRioDeeplinkCheck() {
        viewModelScope.launch {
            val settings = flagrConfigRepository.getFlagrConfig(CyviRioDeeplinkConfig::class.java)
            // isEnabled is nullable, and null counts as disabled, which falls back to
            // OpenCyviRioConnection.
            if (settings.isEnabled == true) {
                emitSideEffect(ProfileSideEffect.OpenCyviRioBrowserConnection(false))
            } else {
                emitSideEffect(ProfileSideEffect.OpenCyviRioConnection(false))
            }
        }
    }

    /**
     * Passes the cyviRioStatus held in state. ContentLoader sets it after a successful load, so
     * before that the argument carries ProfileState's default.
     */
    private fun launchPridaVia() {
        viewModelScope.launch {
            emitSideEffect(ProfileSideEffect.OpenPridaViaInfo(
                PridaViaInfoArgument(
                    isFromProfile = true, cyviRioStatus = currentState.cyviRioStatus
                )
            ))
        }
    }

    /**
     * Uses the raw phone field, not formattedPhone. An empty value means there is no PersonalInfo
     * block or no phone, and then nothing is emitted.
     */
    private fun launchSelectServiceName() {
        viewModelScope.launch {
            val phoneState = firstBlockFieldF(currentState.profileBlocks)
            if (phoneState.isEmpty()) return@launch

            emitSideEffect(
                ProfileSideEffect.OpenMtsIdConnection(
                    MelsaLioArgument(
                        flow = AuthFlowType.MTS_ID_CONNECTION,
                        phoneNumber = phoneState
                    )
                )
            )
        }
    }

    /**
     * Compares the chosen id with the picker's subtitle. Example: saved "default", click "dark"
     * opens the confirm dialog and keeps "dark" as newApplicationIconId for launchAppIconChange.
     * Clicking "default" changes nothing, and no dialog opens.
     */
    private fun launchSetServiceName(iconId: String) {
        viewModelScope.launch {
            val savedIconName = applicationIconsInteractor.subtitle
            val hasChanges = (iconId != savedIconName)

            if (hasChanges) {
                updateState {
                    it.copy(
                        isConfirmIconChangeDialogVisible = true, newApplicationIconId = iconId
                    )
                }
            }
        }
    }

    /**
     * Runs when the dialog is accepted and uses the id stored by launchSetServiceName. An
     * unavailable icon logs an error, shows a toast and resets the dialog state. An available one
     * logs success and requests a restart, leaving the state as it is.
     */
    private fun launchAppIconChange() {
        viewModelScope.launch {
            val newIconId = currentState.newApplicationIconId
            val savedIconId = applicationIconsInteractor.subtitle
            val hasChanges = (newIconId != savedIconId)

            if (!hasChanges) return@launch

            val isAvailable = applicationIconsInteractor.isIconAvailable(newIconId)
            if (!isAvailable) {
                analyticsLogger.logEvent("app_icon_change_error")
                emitSideEffect(ProfileSideEffect.ShowChangeApplicationIconFailedToast)
                // The reset runs in its own coroutine, started from this one.
                launchResetAppIcon()
                return@launch
            }

            analyticsLogger.logEvent("app_icon_change_success")
            emitSideEffect(ProfileSideEffect.RestartApplication)
        }
    }

    /**
     * Clears both dialog fields. It serves the deny button and a failed change, so afterwards no
     * icon change is pending.
     */
    private fun launchResetAppIcon() {
        viewModelScope.launch {
            updateState {
                it.copy(
                    isConfirmIconChangeDialogVisible = false, newApplicationIconId = ""
                )
            }
        }
    }

    /**
     * A null legalUrl is folded into an empty string, which suppresses the side effect, so the
     * click has no visible result.
     */
    private fun launchLegalLink() {
        viewModelScope.launch {
            val url = flagrConfigRepository.getFlagrConfig(LinksConfig::class.java).legalUrl ?: ""
            if (url.isNotEmpty()) emitSideEffect(ProfileSideEffect.OpenAccessionAgreementUrl(url))
        }
    }

    /**
     * Unlike the other legal links, this address is fixed in code and not read from LinksConfig.
     */
    private fun launchNotificationConsentLink() {
        viewModelScope.launch {
            emitSideEffect(
                ProfileSideEffect.OpenWebView(
                    url = "https://company.example/docs/notification-consent.html"
                )
            )
        }
    }

    /**
     * Same null-to-empty guard as launchLegalLink, applied to privacyUrl.
     */
    private fun launchPrivacyLink() {
        viewModelScope.launch {
            val url = flagrConfigRepository.getFlagrConfig(LinksConfig::class.java).privacyUrl ?: ""
            if (url.isNotEmpty()) emitSideEffect(ProfileSideEffect.OpenPrivacyPolicyUrl(url))
        }
    }

    /**
     * Same null-to-empty guard as launchLegalLink, applied to transportRulesUrl.
     */
    private fun launchTransportRulesLink() {
        viewModelScope.launch {
            val rulesUrl =
                flagrConfigRepository.getFlagrConfig(LinksConfig::class.java).transportRulesUrl
                    ?: ""
            if (rulesUrl.isNotEmpty()) emitSideEffect(
                ProfileSideEffect.OpenTransportRulesUrl(
                    rulesUrl
                )
            )
        }
    }

    /**
     * Handles AvatarUpdated. The event's errorMessage goes to CodeSubmitter, which chooses between
     * a silent refresh with a success toast and an error toast.
     */
    private fun launchShowErrorMessage(errorMessage: String) {
        viewModelScope.launch { CodeSubmitter(code = errorMessage, viewModel = this@ProfileViewModel).submit() }
    }

    /**
     * Screen-open bookkeeping run alongside the load on FetchData. It reports to both analytics
     * sinks and never changes state.
     */
    private fun launchLoadAnalyticsFlag() {
        viewModelScope.launch {
            pushWooshEventsRepository.completeRateFlow()
            analyticsLogger.logEvent("shown_screen_profile")
            profileLogger.onProfileScreenOpened()
        }
    }

    // Cancels the previous collection before starting a new one.
    private fun launchLoadProfileData() {
        // previousJob is captured before pendingJob is replaced, and the new job waits for the old
        // collection to finish cancelling before it subscribes. ContentLoader calls this after
        // every successful load, so without the cancel each refresh would leave one more collector
        // reloading blocks.
        viewModelScope.launch {
            val previousJob = pendingJob
            pendingJob = viewModelScope.launch {
                previousJob?.cancelAndJoin()
                StateCollectionJob(viewModel = this@ProfileViewModel).run()
            }
        }
    }

    /**
     * Reached from BackClicked. It only emits Back.
     */
    private fun launchRefreshProfile() {
        viewModelScope.launch { emitSideEffect(ProfileSideEffect.Back) }
    }

    /**
     * Marks the screen as loading before the request. On success, handleBlocksWithRefresh shows
     * the returned blocks and starts a background reload.
     */
    private fun launchUpdateNameChange(name: String) {
        viewModelScope.launch {
            updateState { it.copy(status = ProfileState.LoadStatus.LOADING) }
            when (val result = profileBlocksInteractor.updateName(name)) {
                is Result2.Success -> handleBlocksWithRefresh(updatedBlocks = result.data)
                is Result2.Error -> {
                    // Shows the status code toast if there is one, then returns the status to
                    // CONTENT so the loading indicator does not stay on.
                    showResultError(result = result)
                    updateState { it.copy(status = ProfileState.LoadStatus.CONTENT) }
                }
            }
        }
    }

    /**
     * Email counterpart of launchUpdateNameChange. The status is not set to LOADING first, but an
     * error still sets it to CONTENT.
     */
    private fun launchSetContentState(email: String) {
        viewModelScope.launch {
            when (val result = profileBlocksInteractor.updateEmail(email)) {
                is Result2.Success -> handleBlocksWithRefresh(updatedBlocks = result.data)
                is Result2.Error -> {
                    showResultError(result = result)
                    updateState { it.copy(status = ProfileState.LoadStatus.CONTENT) }
                }
            }
        }
    }

    /**
     * Last-name counterpart of launchUpdateNameChange, with the same success and error handling as
     * the email update.
     */
    private fun launchSetContentStateAlt(lastName: String) {
        viewModelScope.launch {
            when (val result = profileBlocksInteractor.updateLastName(lastName)) {
                is Result2.Success -> handleBlocksWithRefresh(updatedBlocks = result.data)
                is Result2.Error -> {
                    showResultError(result = result)
                    updateState { it.copy(status = ProfileState.LoadStatus.CONTENT) }
                }
            }
        }
    }

    /**
     * CPF counterpart of launchUpdateNameChange, with the same success and error handling as the
     * email update.
     */
    private fun launchSetErrorState(cpf: String) {
        viewModelScope.launch {
            when (val result = profileBlocksInteractor.updateCpf(cpf)) {
                is Result2.Success -> handleBlocksWithRefresh(updatedBlocks = result.data)
                is Result2.Error -> {
                    showResultError(result = result)
                    updateState { it.copy(status = ProfileState.LoadStatus.CONTENT) }
                }
            }
        }
    }

    /**
     * Promotions toggle. Success replaces the blocks through handleBlocks, with no reload. An
     * error only shows the status code toast and leaves the status unchanged.
     */
    private fun launchSubscriptionsFetch(value: Boolean) {
        viewModelScope.launch {
            when (val result = profileBlocksInteractor.updatePromotionNotification(value)) {
                is Result2.Success -> handleBlocks(updatedBlocks = result.data)
                is Result2.Error -> showResultError(result = result)
            }
        }
    }

    /**
     * Reached from DeleteAccountClicked. It logs the opening of the delete flow before the
     * deleting sheet is emitted.
     */
    private fun launchSetVersionName() {
        viewModelScope.launch {
            profileLogger.onDeleteProfileScreenOpened()
            emitSideEffect(ProfileSideEffect.OpenDeletingSheet)
        }
    }

    /**
     * Wraps ContentLoader in a coroutine. With true, the screen shows LOADING first. With false,
     * it reloads in the background and the current content stays until the result arrives.
     */
    private fun launchLoaderState(value: Boolean) {
        viewModelScope.launch {
            ContentLoader(
                showLoading = value, viewModel = this@ProfileViewModel
            ).load()
        }
    }

    /**
     * Entry point for FetchData. Both helpers launch their own coroutines, so analytics and the
     * load run independently of each other.
     */
    private fun launchRefreshAndLoader() {
        launchLoadAnalyticsFlag()
        launchLoaderState(value = true)
    }

    /**
     * Ride notifications toggle, with the same handling as launchSubscriptionsFetch but calling
     * updateRideNotification.
     */
    private fun launchSubscriptionsFetchAlt(value: Boolean) {
        viewModelScope.launch {
            when (val result = profileBlocksInteractor.updateRideNotification(value)) {
                is Result2.Success -> handleBlocks(updatedBlocks = result.data)
                is Result2.Error -> showResultError(result = result)
            }
        }
    }

    /**
     * The routing coroutine is started from the callback handed to onPermissionGranted, not
     * directly. Whether and when routing happens depends on that handler calling the callback.
     */
    private fun openSubscription(item: UserSubscriptionsResponse.Subscription) {
        gpsPermissionInteractor.onPermissionGranted {
            viewModelScope.launch {
                SubscriptionCodeRouter(
                    subscription = item, viewModel = this@ProfileViewModel
                ).route()
            }
        }
    }

    /**
     * Used by the notification toggles. It stores the new blocks, logs the shown profile with the
     * subscriptions and formatted phone taken from them, then shows the success toast. The load
     * status is not changed.
     */
    private suspend fun handleBlocks(updatedBlocks: List<ProfileItem>) {
        updateState { it.copy(profileBlocks = updatedBlocks) }
        profileLogger.onProfileShown(
            subscriptionsFromBlocks(updatedBlocks), firstBlockFieldC(updatedBlocks)
        )
        emitSideEffect(ProfileSideEffect.ShowProfileUpdateSuccessToast)
    }

    /**
     * Used by the field edits. It stores the returned blocks at once, then
     * launchLoaderState(false) starts a reload whose result later overwrites them without showing
     * LOADING.
     */
    private suspend fun handleBlocksWithRefresh(updatedBlocks: List<ProfileItem>) {
        updateState { it.copy(profileBlocks = updatedBlocks) }
        launchLoaderState(value = false)
        emitSideEffect(ProfileSideEffect.ShowProfileUpdateSuccessToast)
    }

    // The toast is shown only when a message is given (an empty one means success, see CodeSubmitter).
    private suspend fun showError(errorMessage: String) {
        if (errorMessage.isEmpty()) return
        emitSideEffect(
            ProfileSideEffect.ShowProfileUpdateErrorToast(errorMessage)
        )
    }

    /**
     * The toast text is the numeric status code as a string. Example: statusCode 409 shows "409",
     * and a null statusCode shows no toast at all.
     */
    private suspend fun showResultError(result: Result2.Error) {
        val msg = result.statusCode?.toString()
        if (!msg.isNullOrEmpty()) {
            emitSideEffect(
                ProfileSideEffect.ShowProfileUpdateErrorToast(msg)
            )
        }
    }

    /**
     * All firstBlockField helpers follow one rule: take the first PersonalInfo block, ignore any
     * later ones, and return an empty string when the block or field is missing. This one returns
     * cpf.
     */
    private fun firstBlockFieldA(blocks: List<ProfileItem>): String {
        val personalInfoBlock = blocks.filterIsInstance<ProfileItem.PersonalInfo>().firstOrNull()
        return personalInfoBlock?.cpf.orEmpty()
    }

    /**
     * Returns the email from the first PersonalInfo block, which feeds the email editor.
     */
    private fun firstBlockFieldB(blocks: List<ProfileItem>): String {
        val personalInfoBlock = blocks.filterIsInstance<ProfileItem.PersonalInfo>().firstOrNull()
        return personalInfoBlock?.email.orEmpty()
    }

    /**
     * Returns formattedPhone, used only for the onProfileShown logging calls.
     */
    private fun firstBlockFieldC(blocks: List<ProfileItem>): String {
        val personalInfoBlock = blocks.filterIsInstance<ProfileItem.PersonalInfo>().firstOrNull()
        return personalInfoBlock?.formattedPhone.orEmpty()
    }

    /**
     * Returns the last name from the first PersonalInfo block.
     */
    private fun firstBlockFieldD(blocks: List<ProfileItem>): String {
        val personalInfoBlock = blocks.filterIsInstance<ProfileItem.PersonalInfo>().firstOrNull()
        return personalInfoBlock?.lastName.orEmpty()
    }

    /**
     * Returns the first name from the first PersonalInfo block.
     */
    private fun firstBlockFieldE(blocks: List<ProfileItem>): String {
        val personalInfoBlock = blocks.filterIsInstance<ProfileItem.PersonalInfo>().firstOrNull()
        return personalInfoBlock?.name.orEmpty()
    }

    /**
     * Returns the raw phone, which launchSelectServiceName needs to be non-empty before it emits
     * OpenMtsIdConnection.
     */
    private fun firstBlockFieldF(blocks: List<ProfileItem>): String {
        val personalInfoBlock = blocks.filterIsInstance<ProfileItem.PersonalInfo>().firstOrNull()
        return personalInfoBlock?.phone.orEmpty()
    }

    /**
     * Same first-block rule, applied to the Avatar block's url.
     */
    private fun firstProfileTextA(blocks: List<ProfileItem>): String {
        val avatarBlock = blocks.filterIsInstance<ProfileItem.Avatar>().firstOrNull()
        return avatarBlock?.url.orEmpty()
    }

    /**
     * Most branches only launch coroutines, so onEvent returns before the work is done. Two quick
     * events may therefore finish in either order.
     */
    override fun onEvent(event: ProfileEvent) {
        when (event) {
            ProfileEvent.FetchData -> launchRefreshAndLoader()
            is ProfileEvent.AvatarUpdated -> launchShowErrorMessage(errorMessage = event.errorMessage)
            ProfileEvent.DeleteAccountClicked -> {
                launchSetVersionName()
            }

            is ProfileEvent.UpdateName -> launchUpdateNameChange(name = event.name)
            is ProfileEvent.UpdateEmail -> launchSetContentState(email = event.email)
            is ProfileEvent.UpdateLastName -> launchSetContentStateAlt(lastName = event.lastName)
            is ProfileEvent.UpdateCpf -> launchSetErrorState(cpf = event.cpf)
            is ProfileEvent.RideNotificationsToggleChanged -> launchSubscriptionsFetchAlt(value = event.value)
            is ProfileEvent.PromotionsNotificationsToggleChanged -> launchSubscriptionsFetch(value = event.value)
            ProfileEvent.AdNotificationConsentClicked -> launchNotificationConsentLink()
            ProfileEvent.AccessionAgreementClicked -> launchLegalLink()
            ProfileEvent.PrivacyPolicyClicked -> launchPrivacyLink()
            ProfileEvent.TransportRulesClicked -> launchTransportRulesLink()
            ProfileEvent.AvatarClicked -> launchSetDisplayedCount()
            ProfileEvent.EmailClicked -> launchSetWidgetName()
            ProfileEvent.NameClicked -> launchSaveServiceName()
            ProfileEvent.LastNameClicked -> launchSaveProfileName()
            ProfileEvent.CpfClicked -> launchSetCarrierName()
            ProfileEvent.BackClicked -> launchRefreshProfile()
            ProfileEvent.Logout -> launchSelectionStep()
            is ProfileEvent.SubscriptionClicked -> openSubscription(item = event.subscription)
            ProfileEvent.LogoutConfirmed -> launchClearSession()
            ProfileEvent.CpfConnectionClicked -> launchEMongoliaNoop()
            ProfileEvent.MtsIdConnectionClicked -> launchSelectServiceName()
            // Both connect events share the flag-based choice of connection screen.
            ProfileEvent.CyviRioConnectionClicked, ProfileEvent.CyviRioConnectClicked -> launchCyviRioDeeplinkCheck()
            // The CyviRio block's verify button opens the same connection flow at its verify stage.
            ProfileEvent.CyviRioVerifyClicked -> viewModelScope.launch {
                emitSideEffect(ProfileSideEffect.OpenCyviRioConnection(true))
            }
            // The legal block offers it, but the program has no about screen to open.
            ProfileEvent.AboutAppClicked -> Unit
            ProfileEvent.PridaViaClicked -> launchPridaVia()
            ProfileEvent.CyviRioWriteToSupportClicked -> launchTermsOpen()
            is ProfileEvent.ApplicationIconClick -> launchSetServiceName(iconId = event.iconId)
            ProfileEvent.ApplicationIconChangeAccept -> launchAppIconChange()
            ProfileEvent.ApplicationIconChangeDeny -> launchResetAppIcon()
            ProfileEvent.BiometricConnectionClicked -> launchBiometricKz()
            ProfileEvent.EMongoliaConnectionClicked -> launchEMongolia()
            ProfileEvent.MaxConnectionClicked -> launchSubscriptionCheck()
        }
    }

    /**
     * Flattens the first Subscriptions block into its inner subscription entries. With no block,
     * or a null list, the result is empty.
     */
    private fun subscriptionsFromBlocks(blocks: List<ProfileItem>): List<UserSubscriptionsResponse.Subscription> {
        val subscriptionsBlock = blocks
            .filterIsInstance<ProfileItem.Subscriptions>()
            .firstOrNull()
        return subscriptionsBlock?.subscriptions
            ?.map { it.subscription } ?: emptyList()
    }

    /**
     * Substitutes the token for the literal "<access_token>" placeholder in premiumUrl. Example:
     * "p?t=<access_token>" with token "abc" gives "p?t=abc". A blank url, a blank token or a
     * non-Success token result yields null.
     */
    private suspend fun loadMtsAccessUrl(): String? {
        val config = flagrConfigRepository.getFlagrConfig(MtsUrlsConfig::class.java)
        val url = config.premiumUrl
        val tokensResult = melsaLioRepository.getMtsTokens()
        // Any result other than Success leaves mtsData null, which makes the token null as well.
        val mtsData = (tokensResult as? Result2.Success<*>)?.data as MtsTokensResponse?
        val token = mtsData?.mtsAccessToken

        return if (!url.isNullOrBlank() && !token.isNullOrBlank()) url.replace("<access_token>", token)
        else null
    }

    companion object
    /** An empty code only hides the loader and confirms the update. */
    private class CodeSubmitter(
        private val code: String,
        private val viewModel: ProfileViewModel
    ) {
        /**
         * The non-empty branch only shows the message and leaves status and blocks untouched. The
         * empty branch starts a background reload before the toast is emitted.
         */
        suspend fun submit() {
            if (code.isEmpty()) {
                viewModel.launchLoaderState(false)
                viewModel.emitSideEffect(ProfileSideEffect.ShowProfileUpdateSuccessToast)
            } else {
                viewModel.showError(code)
            }
        }
    }

    private class StateCollectionJob(
        private val viewModel: ProfileViewModel
    ) {
        /**
         * Collection runs until this coroutine is cancelled by the next launchLoadProfileData.
         * Every value from the flow, null included, goes to the collector.
         */
        suspend fun run() {
            viewModel.melsaLioRepository.isUserRegistered().collect(
                PremiumStateCollector(viewModel)
            )
        }

        /** Reloads the profile blocks whenever the registration flag changes. */
        private class PremiumStateCollector(
            private val viewModel: ProfileViewModel
        ) : FlowCollector<Boolean?> {
            /**
             * Null and false both count as not registered. setFirstLoad gets the flag before the
             * reload is requested. A failed reload gives an empty list, which clears the blocks on
             * screen. Example: registered with isEnabled false shows the icon, and registered with
             * isEnabled true hides it.
             */
            suspend fun emitFlag(b: Boolean?) {
                val isRegistered = b == true
                val isBonusConfirmed = viewModel.configurationRepository.isEnabled

                viewModel.profileBlocksInteractor.setFirstLoad(isRegistered)
                val blocks = viewModel.profileBlocksInteractor.reloadProfile(isReloadNeeded = false)
                val profileBlocks = (blocks as? Result2.Success)?.data.orEmpty()

                viewModel.updateState {
                    it.copy(
                        profileBlocks = profileBlocks,
                        isMtsIconVisible = isRegistered && !isBonusConfirmed,
                    )
                }
            }

            /**
             * The FlowCollector entry point, which passes each value straight to emitFlag.
             */
            override suspend fun emit(value: Boolean?) {
                emitFlag(value)
            }
        }

    }

    /** Opens the management screen that matches the subscription's tier. */
    private class SubscriptionCodeRouter(
        private val subscription: UserSubscriptionsResponse.Subscription,
        private val viewModel: ProfileViewModel
    ) {
        /**
         * Cases are checked top to bottom and the first match wins. When none match, nothing is
         * emitted. Example: MTS_PRIME with outside billing but no token gets a null URL, and since
         * the second case requires inside billing, no screen opens.
         */
        suspend fun route() {
            val isBrabeRo = subscription.code == SubscriptionTier.MTS_PRIME
            val isBoost = subscription.code == SubscriptionTier.BOOST
            val isPlus = subscription.code == SubscriptionTier.PLUS

            // A null billingOnTheOutside counts as inside billing.
            val isBillingOutside = subscription.billingOnTheOutside == true
            // The config and tokens are fetched for every subscription, before the tier decides
            // whether the URL is used.
            val accessMtsUrl = viewModel.loadMtsAccessUrl()
            val id = subscription.id

            when {
                isBrabeRo && isBillingOutside && accessMtsUrl != null -> {
                    viewModel.emitSideEffect(ProfileSideEffect.OpenWebViewSheet(accessMtsUrl))
                }

                isBrabeRo && !isBillingOutside && id != null -> {
                    viewModel.emitSideEffect(ProfileSideEffect.OpenBrabeRoSubscriptionManagement(id))
                }

                // Requires an id even though the emitted effect does not carry it.
                isBoost && id != null -> {
                    viewModel.emitSideEffect(ProfileSideEffect.OpenObdaTiaManagement)
                }

                isPlus && id != null -> {
                    viewModel.emitSideEffect(ProfileSideEffect.OpenPlusSubscriptionManagement(id))
                }
            }
        }
    }

    private class ContentLoader(
        private val showLoading: Boolean,
        private val viewModel: ProfileViewModel
    ) {
        /**
         * Optionally shows LOADING, then reloads with isReloadNeeded = true. Success starts
         * collection, sets CONTENT with the blocks and cyviRioStatus, then logs. An error sets
         * only ERROR and keeps the previous blocks in state.
         */
        suspend fun load() {
            if (showLoading) viewModel.updateState { it.setLoading() }

            val result = viewModel.profileBlocksInteractor.reloadProfile(isReloadNeeded = true)

            when (result) {
                is Result2.Success -> {
                    // launchLoadProfileData only launches the collection, so the collector's first
                    // reload may land before or after the state write below.
                    viewModel.launchLoadProfileData()
                    viewModel.updateState {
                        it.copy(
                            status = ProfileState.LoadStatus.CONTENT,
                            profileBlocks = result.data,
                            cyviRioStatus = viewModel.profileBlocksInteractor.getCyviRioStatus()
                        )
                    }

                    val subscriptions = viewModel.subscriptionsFromBlocks(result.data)
                    val firstBlock = viewModel.firstBlockFieldC(result.data)
                    viewModel.profileLogger.onProfileShown(subscriptions, firstBlock)
                }

                is Result2.Error -> viewModel.updateState {
                    it.setError()
                }
            }

        }

        /**
         * Changes only the status field, leaving the blocks and other fields as they were.
         */
        private fun ProfileState.setError(): ProfileState = copy(status = ProfileState.LoadStatus.ERROR)

        /**
         * Changes only the status field, so the old blocks stay in state while loading.
         */
        private fun ProfileState.setLoading(): ProfileState = copy(status = ProfileState.LoadStatus.LOADING)
    }
}
