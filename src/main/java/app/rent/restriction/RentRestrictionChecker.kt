/*
 * Decides whether renting is restricted and what the user sees about it. It combines two boolean
 * flags with the profile's CyviRio status, trip counters and derived-from field. Each public
 * method reads the flags it needs, then loads the profile. It returns null when a flag is off, the
 * profile result is not Success, or the status has no mapping. The age flag is checked before the
 * rent-start flag, so an AgeRestricted status is handled first. refresh is the only call that
 * passes true to getProfile.
 */
package app.rent.restriction

import app.resources2.DrawableIds
import app.resources2.ResourceIds
import app.result2.Result2
import restrictions.RentRestrictionsSource
import ru.altavan.base_rent_restrictions.api.entity.CyvoToScreenData
import ru.altavan.base_rent_restrictions.api.entity.RentBlockedScreenData
import ru.altavan.base_rent_restrictions.api.entity.RentRestrictionAlert
import ru.altavan.base_rent_restrictions.api.entity.RestrictionType
import ru.altavan.core_flagr.api.FlagrConfigRepository
import ru.altavan.core_flagr.api.entity.CyviRioAgeRestrictionsConfig
import ru.altavan.core_flagr.api.entity.CyviRioRentStartBlockingConfig
import ru.altavan.data_profile.api.entity.ProfileRepository
import ru.altavan.data_profile.api.entity.response.ProfileResponse

/**
 * Builds rent restriction alerts and screens from the profile's CyviRio status and two flag configs.
 * The flags are re-read on each call, never cached.
 */
internal class RentRestrictionChecker(
    private val profileRepository: ProfileRepository,
    private val flagrConfigRepository: FlagrConfigRepository,
) : RentRestrictionsSource {

    private suspend fun isRentStartBlockingEnabled(): Boolean {
        val flagrConfig: CyviRioRentStartBlockingConfig = this.flagrConfigRepository.getFlagrConfig(
            CyviRioRentStartBlockingConfig::class.java
        )
        // Comparing with true makes a null isEnabled count as disabled.
        return flagrConfig.isEnabled == true
    }

    private suspend fun isAgeRestrictionEnabled(): Boolean {
        val flagrConfig: CyviRioAgeRestrictionsConfig = this.flagrConfigRepository.getFlagrConfig(
            CyviRioAgeRestrictionsConfig::class.java
        )
        return flagrConfig.isEnabled == true
    }

    // The status was not derived from another source
    private fun ProfileResponse.hasNoDerivedStatus(): Boolean = this.cyviRioStatusDerivedFrom == null

    /**
     * With ||, the age flag is read only when rent-start blocking is off.
     */
    override suspend fun isRentRestricted(): Boolean {
        return this.isRentStartBlockingEnabled()
                || this.isAgeRestrictionEnabled()
    }

    override suspend fun getCyviRioStatus(): ProfileResponse.CyviRioStatus? {
        val isRestrictionEnabled = isRentStartBlockingEnabled()

        // Only the rent-start flag gates this, so with only the age flag on, no status is
        // returned.
        if (!isRestrictionEnabled) {
            return null
        }

        val result = profileRepository.getProfile()
        // A failed or non-Success profile load gives the same null as a disabled flag, so callers
        // cannot tell the two apart.
        return (result as? Result2.Success)?.data?.cyviRioStatus
    }

    /**
     * Unlike the other builders, no flag is checked here; only the profile load and the
     * derived-from field decide the result.
     */
    override suspend fun getAlertScreenData(): CyvoToScreenData? {
        val result = profileRepository.getProfile()
        val profile = (result as? Result2.Success)?.data ?: return null
        if (!profile.hasNoDerivedStatus()) {
            return null
        }
        // Only LinkRequired and VerificationRequired produce data; the trip counters are passed
        // through unchanged, so they may be null.
        return when (profile.cyviRioStatus) {
            ProfileResponse.CyviRioStatus.LinkRequired -> CyvoToScreenData(
                ResourceIds.cyviRioLinkRequiredAlertTitle,
                ResourceIds.cyviRioLinkRequiredAlertText,
                ResourceIds.cyviRioLinkAction,
                profile.cyviRioTripsRemained,
                profile.cyviRioTripsLimit
            )

            ProfileResponse.CyviRioStatus.VerificationRequired -> CyvoToScreenData(
                ResourceIds.pridaViaRequiredAlertTitle,
                ResourceIds.pridaViaRequiredAlertText,
                ResourceIds.cyviRioVerifyAction,
                profile.cyviRioTripsRemained,
                profile.cyviRioTripsLimit
            )

            else -> null
        }
    }

    override suspend fun getBlockedScreenData(): RentBlockedScreenData? {
        // The gate needs at least one flag on, and each flag is read again below to choose a
        // branch.
        if (!isRentRestricted()) {
            return null
        }
        val result = profileRepository.getProfile()
        val profile = (result as? Result2.Success)?.data ?: return null
        // A status derived from another source never produces a blocked screen.
        if (!profile.hasNoDerivedStatus()) {
            return null
        }
        val status = profile.cyviRioStatus
        // The age screen is chosen only when the age flag itself is on; with only rent-start
        // blocking on, AgeRestricted falls to the else branch below and yields null.
        if (isAgeRestrictionEnabled() && status === ProfileResponse.CyviRioStatus.AgeRestricted) return RentBlockedScreenData(
            ResourceIds.ageRestrictedBlockedTitle,
            ResourceIds.ageRestrictedBlockedText,
            DrawableIds.ageRestrictedImage,
            ResourceIds.blockedPrimaryAction,
            ResourceIds.blockedSecondaryAction
        )
        if (!isRentStartBlockingEnabled()) {
            return null
        }
        // The three CyviRio screens share the title and image and differ only in text and the two
        // action resources.
        return when (status) {
            ProfileResponse.CyviRioStatus.Restricted -> RentBlockedScreenData(
                ResourceIds.cyviRioBlockedTitle,
                ResourceIds.cyviRioRestrictedBlockedText,
                DrawableIds.cyviRioBlockedImage,
                ResourceIds.blockedSecondaryAction,
                ResourceIds.cyviRioRestrictedBlockedExtraAction,
            )

            ProfileResponse.CyviRioStatus.LinkRequired -> RentBlockedScreenData(
                ResourceIds.cyviRioBlockedTitle,
                ResourceIds.cyviRioLinkRequiredBlockedText,
                DrawableIds.cyviRioBlockedImage,
                ResourceIds.cyviRioLinkAction,
                ResourceIds.blockedPrimaryAction,
            )

            ProfileResponse.CyviRioStatus.VerificationRequired -> RentBlockedScreenData(
                ResourceIds.cyviRioBlockedTitle,
                ResourceIds.pridaViaRequiredBlockedText,
                DrawableIds.cyviRioBlockedImage,
                ResourceIds.cyviRioVerifyAction,
                ResourceIds.pridaViaBlockedExtraAction,
            )

            else -> null
        }
    }

    override suspend fun getRestrictionAlert(): RentRestrictionAlert? {
        if (!isRentRestricted()) {
            return null
        }
        val result = profileRepository.getProfile()
        val profile = (result as? Result2.Success)?.data ?: return null
        // Unlike the blocked screen, a derived status does not end the method here; it only turns
        // LinkRequired and VerificationRequired into info alerts, while Restricted and
        // AgeRestricted still need a non-derived status.
        val isBlocker = profile.hasNoDerivedStatus()
        val status = profile.cyviRioStatus
        if (isAgeRestrictionEnabled() && status === ProfileResponse.CyviRioStatus.AgeRestricted && isBlocker) return RentRestrictionAlert(
            ResourceIds.ageRestrictedAlertMessage,
            RestrictionType.Block,
            RentRestrictionAlert.DisplayType.WarningFringe,
        )
        if (!isRentStartBlockingEnabled()) {
            return null
        }
        // Null counters count as 0. Example: remained null gives hasTrips false, so it is a force
        // block; remained 3 with limit 0 is also a force block; remained 3 with limit 5 is not.
        val hasTrips = (profile.cyviRioTripsRemained ?: 0) > 0
        val isForceBlock = !hasTrips || (profile.cyviRioTripsLimit ?: 0) <= 0
        // For Restricted, a derived status skips every branch and reaches the final null.
        if (status === ProfileResponse.CyviRioStatus.Restricted && isBlocker) return RentRestrictionAlert(
            ResourceIds.cyviRioRestrictedAlertMessage,
            RestrictionType.Block,
            RentRestrictionAlert.DisplayType.WarningFringe,
        )
        else if (status === ProfileResponse.CyviRioStatus.LinkRequired) return RentRestrictionAlert(
            if (isBlocker) ResourceIds.cyviRioLinkRequiredAlertMessage else ResourceIds.cyviRioInfoAlertMessage,
            when {
                // A derived status always gives Empty, whatever the trip counters say.
                !isBlocker -> RestrictionType.Empty
                // A non-derived status with no trips or no limit becomes a hard Block; otherwise
                // it is only an Alert.
                isForceBlock -> RestrictionType.Block
                else -> RestrictionType.Alert
            },
            when {
                isBlocker -> RentRestrictionAlert.DisplayType.WarningFringe
                else -> RentRestrictionAlert.DisplayType.InfoFringe
            },
        )
        else if (status === ProfileResponse.CyviRioStatus.VerificationRequired) return RentRestrictionAlert(
            if (isBlocker) ResourceIds.pridaViaRequiredAlertMessage else ResourceIds.cyviRioInfoAlertMessage,
            when {
                !isBlocker -> RestrictionType.Empty
                isForceBlock -> RestrictionType.Block
                else -> RestrictionType.Alert
            },
            when {
                isBlocker -> RentRestrictionAlert.DisplayType.WarningFringe
                else -> RentRestrictionAlert.DisplayType.InfoFringe
            },
        ) else return null
    }

    /**
     * The reloaded profile is discarded here; later calls to getProfile() pick up the new data.
     */
    override suspend fun refresh() {
        profileRepository.getProfile(true)
    }
}
