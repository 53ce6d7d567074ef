package app.profile3

import app.auth2.AuthRepository
import app.common.UserSessionStore
import app.config.BatteryIconResources
import app.deeplink2.IconPicker
import app.deeplink2.ThemeStyle
import app.phone3.PhoneFormatter
import app.pricing.SubscriptionRepository2
import app.profile4.ProfileItem
import app.profile5.ProfileRepository2
import app.velvitix.domain.PlacesRepository
import app.resources2.ResourceIds
import app.result2.Result2
import app.result2.getOrNull
import app.ui.callbacks.SuspendBooleanCallback
import configuration.api.FlagrSettings
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import profile.ProfileLogger
import ru.altavan.base_profile.api.entity.Profile
import ru.altavan.base_verification_status.api.entity.VerificationStatus
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.ApplicationIconChangeConfiguration
import ru.altavan.core_flagr.api.entity.LinksConfig
import ru.altavan.core_flagr.api.entity.CyviRioConnectionConfig
import ru.altavan.core_flagr.api.entity.MtsIdConnectionConfig
import ru.altavan.core_flagr.api.entity.SubscriptionsConfig
import ru.altavan.core_flagr.api.entity.TaxIdentificationConfig
import ru.altavan.data_subscription.api.entity.response.UserSubscriptionsResponse
import subscriptions.SubscriptionStateMapper
import verification.status.VerificationStatusProvider

/**
 * Holds the last loaded profile and related data and turns them into the ordered list of profile
 * screen rows. reloadProfile fills the cached fields. The update methods send one changed field to
 * the repository and rebuild the rows. A single mutex serializes reloads, edits and setFirstLoad,
 * so each rebuild sees one consistent state.
 */
class ProfileScreenModel(
    private val subscriptionMapper: SubscriptionStateMapper,
    private val endpointResolver: AuthRepository,
    private val configurationRepository: FlagrSettings,
    private val flagrConfigRepository: FlagrConfigRepository,
    private val userRatingManager: SuspendBooleanCallback,
    internal val profileInteractor: ProfileRepository2,
    private val subscriptionInteractor: SubscriptionRepository2,
    private val placesRepository: PlacesRepository,
    private val profileLogger: ProfileLogger,
    private val pushWooshRepository: UserSessionStore,
    private val applicationIconsInteractor: IconPicker,
    internal val verificationInteractor: VerificationStatusProvider
) {

    /**
     * Stays null until a reload gets a Success profile. buildItems returns an empty list while it
     * is null, and every update method returns an error instead of saving.
     */
    private var profile: Profile? = null
    /**
     * Taken from the profile phone number on each successful reload. A null number is normalized
     * as an empty string, and the PersonalInfo row shows an empty string while this is null.
     */
    private var formattedPhone: String? = null
    /**
     * Written by fetchPixClarificationRequired during a reload and passed to PersonalInfo as
     * isPixClarificationRequired.
     */
    internal var consentGiven: Boolean = false
    /**
     * Null when the verification fetch gives no value. In that case none of the provider specific
     * rows can be chosen in buildItems.
     */
    internal var verificationStatus: VerificationStatus? = null
    /**
     * Kotlin's Mutex is not reentrant. Code that runs while it is held, such as buildItems and
     * saveProfile, must not try to lock it again, or the coroutine would suspend forever.
     */
    private val mutex = Mutex()
    /**
     * Holds only what survives the filter in loadActiveSubscriptions. It is replaced on every
     * reload, even when the profile request fails.
     */
    internal var subscriptions: List<UserSubscriptionsResponse.Subscription> = emptyList()
    /**
     * Starts true and changes only through setFirstLoad. It decides between the MTS ID connect row
     * and the CyviRio status row.
     */
    private var isFirstLoad: Boolean = true

    /**
     * Reads only cached fields and flag configs and does no locking itself, so callers must hold
     * the mutex. Rows come out in a fixed order: Avatar first, Legal last, with optional rows in
     * between.
     */
    private suspend fun buildItems(): List<ProfileItem> {
        val items = mutableListOf<ProfileItem>()
        val profile = profile ?: return items

        // Together with the next line, this separates the plain CyviRio connect row from the
        // region variant further down.
        val cyviRioEmpty = profile.cyviRioStatusDerivedFrom == null
        val cyviRioLinkRequired = profile.cyviRioStatus == Profile.CyviRioStatus.LinkRequired

        // All feature switches are read on every rebuild, so config changes take effect on the
        // next call without a reload. A null flag value counts as disabled.
        val ratingEnabled = userRatingManager.checkEnabled()
        val subscriptionsEnabled = flagrConfigRepository
            .getFlagrConfig(SubscriptionsConfig::class.java)
            .featureEnabled ?: false
        val taxIndConfig = flagrConfigRepository
            .getFlagrConfig(TaxIdentificationConfig::class.java)
        // True when the profile has a non-empty cpf. This same value picks CalneFen here and
        // CpfVerification further down.
        val rut = !profile.cpf.isNullOrEmpty()
        val cpfVerification = taxIndConfig.isCpfValidationEnabled ?: false
        val isMtsIdConnectionEnabled = flagrConfigRepository
            .getFlagrConfig(MtsIdConnectionConfig::class.java)
            .isEnabled ?: false

        val isCyviRioConnectionEnabled = flagrConfigRepository
            .getFlagrConfig(CyviRioConnectionConfig::class.java)
            .isEnabled ?: false

        val transportRulesEnabled = !flagrConfigRepository
            .getFlagrConfig(LinksConfig::class.java)
            .transportRulesUrl.isNullOrEmpty()

        val applicationIconChange = flagrConfigRepository
            .getFlagrConfig(ApplicationIconChangeConfiguration::class.java)
            .isEnabled

        val imagePath = profile.relativePhotoUrl
        val photoUrl = fetchPhotoUrl(imagePath)
        items += ProfileItem.Avatar(photoUrl)

        // The subscriptions row needs both the feature flag and at least one active subscription.
        // Each subscription is mapped to its own UI model.
        if (subscriptionsEnabled && subscriptions.isNotEmpty())
        {
            val uiModels = subscriptions.map { subscriptionMapper.toUiModel(it) }

            items += ProfileItem.Subscriptions(uiModels)
        }

        if (ratingEnabled) {
            items += ProfileItem.UserRating
        }

        // Copied into a local val so the smart casts in the branches below hold, because the field
        // is a mutable var.
        val verificationStatus = verificationStatus

        // At most one row of this chain is added, and the first matching branch wins. For example,
        // with cpf validation on and an empty cpf, CalneFen is added even if a BiometricKz
        // verification is also required.
        if (cpfVerification && !rut) {
            items += ProfileItem.CalneFen
        }
        else if( verificationStatus?.providerType == VerificationStatus.ProviderType.BiometricKz &&
                verificationStatus.isVerificationRequired)
        {
            items += ProfileItem.BribeZa
        }
        else if(verificationStatus?.providerType == VerificationStatus.ProviderType.EMongolia &&
                verificationStatus.isVerificationRequired)
        {
            items += ProfileItem.ConnectEMongolia(isEMongoliaRequired = !verificationStatus.isVerified)
        }
        else if(verificationStatus?.providerType == VerificationStatus.ProviderType.Max &&
                verificationStatus.isVerificationRequired)
        {
            items += ProfileItem.ConnectMax(verificationStatus.isVerified)
        }
        else if (isMtsIdConnectionEnabled && !isFirstLoad) {
            items += ProfileItem.ConnectMtsId
        }
        else if(isCyviRioConnectionEnabled && cyviRioLinkRequired && cyviRioEmpty )
        {
            items += ProfileItem.ConnectCyviRio
        }
        else if (isCyviRioConnectionEnabled && cyviRioLinkRequired) {
            items += ProfileItem.ConnectCyviRioRegion
        }

        // This row is always present once a profile is loaded. A null phone becomes an empty
        // string, while name, last name, email and cpf are passed as they are.
        items += ProfileItem.PersonalInfo(
            phone = profile.phoneNumber.orEmpty(),
            formattedPhone = formattedPhone.orEmpty(),
            name = profile.name,
            lastName = profile.lastName,
            email = profile.email,
            cpf = profile.cpf,
            isPixClarificationRequired = consentGiven
        )

        val cyviRio = mapCyviRioStatus(profile.cyviRioStatus)
        // The CyviRio status row appears only while isFirstLoad is true. The MTS ID connect row
        // above needs it false, so the flag passed to setFirstLoad decides between the two.
        if (isCyviRioConnectionEnabled && isFirstLoad && cyviRio != null) {
            items += cyviRio
        }

        // verifiedBy takes priority. The cpf row appears only when verifiedBy is empty, validation
        // is on and the cpf is non-empty.
        if (profile.verifiedBy.isNotEmpty()) {
            items += ProfileItem.Verifications(profile.verifiedBy)
        } else if (cpfVerification && rut) {
            items += ProfileItem.CpfVerification(profile.cpf.orEmpty())
        }

        // A null notification setting is shown as enabled. saveProfile uses the same default when
        // it sends the value back.
        items += ProfileItem.Notifications(
            isTripNotificationsEnabled = profile.rideNotification ?: true,
            isPromoNotificationsEnabled = profile.promotionNotification ?: true
        )

        // When the flag is on but the picker offers no styles, the icons row is left out.
        if(applicationIconChange)
        {
            val options = buildOptionList();

            if(options.isNotEmpty())
            {
                items += ProfileItem.ApplicationIcons(icons = options)
            }
        }

        // The first argument is the inverse of configurationRepository.isEnabled. The second is
        // true only when the transport rules URL is non-empty.
        items += ProfileItem.Legal(!configurationRepository.isEnabled, transportRulesEnabled)
        return items
    }

    /**
     * Forces a fresh places request. Any non-Success result, or a null flag in the data, gives
     * false.
     */
    internal suspend fun fetchPixClarificationRequired(): Boolean = when (val result = placesRepository.getMyPlaces(forceUpdate = true)) {
        is Result2.Success -> result.data.pixCustomerClarificationRequired == true
        else -> false
    }

    private companion object

    /**
     * Reads the cached profile without taking the mutex. It returns null before the first
     * successful reload.
     */
    fun getCyviRioStatus(): ru.altavan.base_profile.api.entity.Profile.CyviRioStatus? {
        return profile?.cyviRioStatus;
    }

    /**
     * Builds one option per style the picker offers, in the picker's order. Only an option whose
     * id equals the picker's subtitle is marked selected, and if no id matches, none is.
     */
    private fun buildOptionList() : List<ProfileApplicationIcon>
    {
        val chosenOption = applicationIconsInteractor.subtitle
        val items = applicationIconsInteractor.styles;

        val options = mutableListOf<ProfileApplicationIcon>();

        // The when below is used as a value, so it must cover every ThemeStyle. Adding a style
        // means adding a branch with its icon and name resources here.
        items.forEach() { item ->
            val (iconResId, textResId) = when (item) {
                ThemeStyle.Default -> BatteryIconResources.b2 to ResourceIds.Oe
                ThemeStyle.UrentStars -> BatteryIconResources.g2 to ResourceIds.Te
                ThemeStyle.UrentNeon -> BatteryIconResources.e2 to ResourceIds.Re
                ThemeStyle.UrentSpring -> BatteryIconResources.f2 to ResourceIds.Se
                ThemeStyle.UrentGlitch -> BatteryIconResources.d2 to ResourceIds.Qe
                ThemeStyle.UrentGame -> BatteryIconResources.c2 to ResourceIds.Pe
            }
            options += ProfileApplicationIcon(id = item.id, imageResId = iconResId, nameResId = textResId,isSelected = (item.id == chosenOption))
        }

        return options;
    }

    /**
     * Returns null for NoLinkRequired and LinkRequired, so no status row is shown for them. Every
     * other status yields a row, and only OK has no button or action and is not an error.
     */
    private fun mapCyviRioStatus(status: Profile.CyviRioStatus): ProfileItem.CyviRio? = when (status) {
        Profile.CyviRioStatus.NoLinkRequired, Profile.CyviRioStatus.LinkRequired -> null
        Profile.CyviRioStatus.OK -> ProfileItem.CyviRio(
            titleId = ResourceIds.gf,
            subtitleId = ResourceIds.ff,
            buttonTextId = null,
            action = null,
            isError = false,
        )
        Profile.CyviRioStatus.AgeRestricted -> ProfileItem.CyviRio(
            titleId = ResourceIds.df,
            subtitleId = ResourceIds.bf,
            buttonTextId = ResourceIds.of,
            action = ProfileItem.CyviRio.CyviRioAction.WRITE_TO_SUPPORT,
            isError = true,
        )

        Profile.CyviRioStatus.Syncing -> ProfileItem.CyviRio(
            titleId = ResourceIds.nf,
            subtitleId = ResourceIds.mf,
            buttonTextId = ResourceIds.lf,
            action = ProfileItem.CyviRio.CyviRioAction.VERIFICATION,
            isError = true,
        )

        Profile.CyviRioStatus.VerificationRequired -> ProfileItem.CyviRio(
            titleId = ResourceIds.jf,
            subtitleId = ResourceIds.hf,
            buttonTextId = ResourceIds.ef,
            action = ProfileItem.CyviRio.CyviRioAction.VERIFICATION,
            isError = true,
        )

        Profile.CyviRioStatus.Restricted ->ProfileItem.CyviRio(
            titleId = ResourceIds.df,
            subtitleId = ResourceIds.cf,
            buttonTextId = ResourceIds.of,
            action = ProfileItem.CyviRio.CyviRioAction.WRITE_TO_SUPPORT,
            isError = true,
        )
    }

    /**
     * A failed request gives an empty list, which hides the subscriptions row. It does not pass
     * the error on.
     */
    internal suspend fun loadActiveSubscriptions(): List<UserSubscriptionsResponse.Subscription> {
        val response = subscriptionInteractor.getUserSubscriptions()
        val list = (response as? Result2.Success)?.data ?: return emptyList()
        // Drops Expired and Inactive entries and those migrated to boost. A null isMigratedToBoost
        // is kept. For example, [Expired, Inactive, another status with isMigratedToBoost = null]
        // leaves only the last entry.
        return list.filter {
            it.status != UserSubscriptionsResponse.Subscription.Status.Expired &&
                    it.status != UserSubscriptionsResponse.Subscription.Status.Inactive &&
                    it.isMigratedToBoost != true
        }
    }

    /**
     * Holds the mutex for the whole reload, so updates and setFirstLoad wait until the rows are
     * built.
     */
    suspend fun reloadProfile(isReloadNeeded: Boolean): Result2<List<ProfileItem>> = mutex.withLock {

        // Rebuilds from cached state without any network call. Before the first successful load,
        // this returns Success with an empty list.
        if (!isReloadNeeded) {
            return@withLock Result2.Success(buildItems())
        }

        // Profile, places, subscriptions and verification status are loaded in parallel
        coroutineScope {
            val profileJob = async { profileInteractor.getProfile() }
            // The three side jobs write their results straight into the fields. These writes
            // happen whether or not the profile request succeeds.
            val placesJob = async { consentGiven = fetchPixClarificationRequired() }
            val subsJob = async { subscriptions = loadActiveSubscriptions() }
            val verificationJob = async { verificationStatus = verificationInteractor.fetchVerificationStatus().getOrNull() }

            // If any job throws, coroutineScope cancels the others and rethrows. In that case
            // profile is left unchanged.
            awaitAll(profileJob, placesJob, subsJob, verificationJob)
            val profileRes = profileJob.await()
            // On an Error, the profile, phone and rows stay as before and the error is returned as
            // it is.
            when (profileRes) {
                is Result2.Success -> {
                    val profileData  = profileRes.data
                    profile = profileData
                    formattedPhone = PhoneFormatter.normalizePhone(profileData.phoneNumber.orEmpty())

                    Result2.Success(buildItems())
                }
                is Result2.Error -> profileRes
            }
        }
    }

    /**
     * Returns null for a null or empty path, which gives the Avatar row a null URL.
     */
    private suspend fun fetchPhotoUrl(relativePhotoUrl: String?): String? {
        if (relativePhotoUrl.isNullOrEmpty()) return null
        val base = endpointResolver.getRefreshToken()
        return base + relativePhotoUrl
    }

    /**
     * The pattern here is shared by the other update methods. The save and rebuild run under the
     * mutex, then logging and session updates run after the lock is released.
     */
    suspend fun updateName(name: String): Result2<List<ProfileItem>> {
        val result = mutex.withLock {
            // The early return leaves the whole function with an error when no profile is loaded.
            // withLock still releases the mutex, and no logging happens.
            profile?.let { current ->
                val copy = current.copy(name = name)
                saveProfile(copy)
            } ?: return Result2.Error(message = "Profile is not initialized")
        }

        if (result is Result2.Success) {
            pushWooshRepository.saveUserName(name)
            profileLogger.onNameChanged(name)
        } else if (result is Result2.Error) {
            // A null status code is logged as an empty string.
            profileLogger.onNameChangeFailed(result.statusCode?.toString().orEmpty())
        }

        return result
    }

    suspend fun updateLastName(lastName: String): Result2<List<ProfileItem>> {
        val result = mutex.withLock {
            profile?.let { current ->
                val copy = current.copy(lastName = lastName)
                saveProfile(copy)
            } ?: return Result2.Error(message = "Profile is not initialized")
        }

        if (result is Result2.Success) {
            profileLogger.onLastNameChanged(lastName)
        } else if (result is Result2.Error) {
            profileLogger.onLastNameChangeFailed(result.statusCode?.toString().orEmpty())
        }

        return result
    }

    suspend fun updateEmail(email: String): Result2<List<ProfileItem>> {
        val result = mutex.withLock {
            profile?.let { current ->
                val copy = current.copy(email = email)
                saveProfile(copy)
            } ?: return Result2.Error(message = "Profile is not initialized")
        }

        if (result is Result2.Success) {
            pushWooshRepository.saveEmail(email)
            profileLogger.onEmailChanged(email)
        } else if (result is Result2.Error) {
            profileLogger.onEmailChangeFailed(result.statusCode?.toString().orEmpty())
        }

        return result
    }

    suspend fun updateCpf(cpf: String): Result2<List<ProfileItem>> {
        val result = mutex.withLock {
            profile?.let { current ->
                val copy = current.copy(cpf = cpf)
                saveProfile(copy)
            } ?: return Result2.Error(message = "Profile is not initialized")
        }

        if (result is Result2.Success) {
            profileLogger.onCpfChanged(cpf)
        } else if (result is Result2.Error) {
            profileLogger.onCpfChangeFailed(result.statusCode?.toString().orEmpty())
        }

        return result
    }

    /**
     * Unlike the text fields, neither toggle logs a failure. Only a success is logged.
     */
    suspend fun updateRideNotification(value: Boolean): Result2<List<ProfileItem>> {
        val result = mutex.withLock {
            profile?.let { current ->
                val copy = current.copy(rideNotification = value)
                saveProfile(copy)
            } ?: return Result2.Error(message = "Profile is not initialized")
        }

        if (result is Result2.Success) {
            profileLogger.onRideNotificationToggled(value)
        }

        return result
    }

    suspend fun updatePromotionNotification(value: Boolean): Result2<List<ProfileItem>> {
        val result = mutex.withLock {
            profile?.let { current ->
                val copy = current.copy(promotionNotification = value)
                saveProfile(copy)
            } ?: return Result2.Error(message = "Profile is not initialized")
        }

        if (result is Result2.Success) {
            profileLogger.onOffersNotificationToggled(value)
        }

        return result
    }

    /**
     * Takes the mutex so the change does not land in the middle of a reload or save. It does not
     * rebuild rows, so the new value shows on the next buildItems call.
     */
    suspend fun setFirstLoad(isMtsIdConnected: Boolean) = mutex.withLock {
        this.isFirstLoad = isMtsIdConnected
    }

    /**
     * Sends the full set of editable fields, not only the changed one, with null notification
     * settings sent as true. Callers must hold the mutex.
     */
    private suspend fun saveProfile(newProfile: Profile): Result2<List<ProfileItem>> {
        return when (val result = profileInteractor.updateProfile(
            email = newProfile.email,
            name = newProfile.name,
            lastName = newProfile.lastName,
            cpf = newProfile.cpf,
            rideNotification = newProfile.rideNotification ?: true,
            promotionNotification = newProfile.promotionNotification ?: true,
            rut = newProfile.rut,
        )) {
            is Result2.Success -> {
                // The cached profile is replaced only after the repository reports success. After
                // an error, later rebuilds still show the previous values.
                profile = newProfile
                Result2.Success(buildItems())
            }

            is Result2.Error -> result
        }
    }
}
